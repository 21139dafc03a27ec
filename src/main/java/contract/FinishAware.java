package contract;

/**
 * Something tied to a screen that can tell whether the screen is finishing, so work done for it
 * can stop.
 */
public interface FinishAware {

    boolean isFinishing();
}
