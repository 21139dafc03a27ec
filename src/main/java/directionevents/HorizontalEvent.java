package directionevents;

import eventbus.SingleEvent;

/**
 * The Horizontal entry of the single-item bar was tapped.
 */
public class HorizontalEvent extends SingleEvent {
}
