package studioview;

import java.io.Serializable;
import java.util.List;

/**
 * The My Studio tab of the saved freestyle photos: date headers, each followed by that day's works.
 */
public interface PhotoFreestyleResultView {

    void showResults(List<Serializable> items);
}
