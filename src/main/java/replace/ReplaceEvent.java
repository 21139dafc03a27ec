package replace;

import eventbus.SingleEvent;

/**
 * The Replace entry of the single-item bar was tapped.
 */
public class ReplaceEvent extends SingleEvent {
}
