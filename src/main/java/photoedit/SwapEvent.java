package photoedit;

import eventbus.SingleEvent;

/**
 * The Swap entry of the single-item bar was tapped.
 */
public class SwapEvent extends SingleEvent {
}
