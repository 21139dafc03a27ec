package studioview;

import java.io.Serializable;
import java.util.List;

/**
 * The My Studio tab of the saved music videos: date headers, each followed by that day's works.
 */
public interface MusicVideoResultView {

    void showResults(List<Serializable> items);
}
