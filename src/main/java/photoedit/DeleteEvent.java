package photoedit;

import eventbus.SingleEvent;

/**
 * The Delete entry of the single-item bar was tapped, to delete a collage cell.
 */
public class DeleteEvent extends SingleEvent {
}
