package directionevents;

import eventbus.SingleEvent;

/**
 * The Vertical entry of the single-item bar was tapped.
 */
public class VerticalEvent extends SingleEvent {
}
