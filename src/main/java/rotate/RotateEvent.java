package rotate;

import eventbus.SingleEvent;

/**
 * The Rotate entry of the single-item bar was tapped.
 */
public class RotateEvent extends SingleEvent {
}
