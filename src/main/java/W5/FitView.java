package W5;

/**
 * The fit panel as its presenter sees it: the chosen option is highlighted.
 */
public interface FitView {

    void selectOriginal();

    void selectFit();
}
