package adjust;

import eventbus.SingleEvent;

/**
 * The Adjust entry of the single-item bar was tapped.
 */
public class AdjustEvent extends SingleEvent {
}
