package R5;

import java.io.Serializable;

import f8.FilterSource;

/**
 * A filter definition held by the Filter bean: its colour matrix, applied through getSource().
 */
public class FilterEffect implements Serializable {

    private final FilterSource source;

    public FilterEffect(float[] matrix) {
        source = new FilterSource(matrix);
    }

    public FilterSource getSource() {
        return source;
    }
}
