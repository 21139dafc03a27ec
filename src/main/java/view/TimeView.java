package view;

/**
 * The time panel as its presenter sees it: the two time texts and the seek bar position.
 */
public interface TimeView {

    void showStartTime(String startTime);

    void setSeekProgress(int progress);

    void showEndTime(String endTime);
}
