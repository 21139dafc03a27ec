package filter;

import eventbus.SingleEvent;

/**
 * The Filter tool or the Filter entry of the single-item bar was tapped.
 */
public class FilterEvent extends SingleEvent {
}
