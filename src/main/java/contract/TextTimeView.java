package contract;

/**
 * The time panel of a text on the music video: places the two thumbs at the text's start and end.
 */
public interface TextTimeView {

    void setRange(int min, int max);
}
