package R5;

import java.io.Serializable;

import f8.FilterSource;

/**
 * A filter definition held by the Filter bean: its colour matrix, applied through getSource().
 */
public class FilterFilter implements Serializable {

    private final FilterSource source;

    public FilterFilter(float[] matrix) {
        source = new FilterSource(matrix);
    }

    public FilterSource getSource() {
        return source;
    }
}
