package crop;

import eventbus.SingleEvent;

/**
 * The Crop entry of the single-item bar was tapped.
 */
public class CropEvent extends SingleEvent {
}
