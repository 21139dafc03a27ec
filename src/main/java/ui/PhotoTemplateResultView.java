package ui;

import java.io.Serializable;
import java.util.List;

/**
 * The My Studio tab of the saved template photos: date headers, each followed by that day's
 * works.
 */
public interface PhotoTemplateResultView {

    void showResults(List<Serializable> items);
}
