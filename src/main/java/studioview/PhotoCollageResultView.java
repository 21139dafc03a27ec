package studioview;

import java.io.Serializable;
import java.util.List;

/**
 * The My Studio tab of the saved collages: date headers, each followed by that day's works.
 */
public interface PhotoCollageResultView {

    void showResults(List<Serializable> items);
}
