package sketch;

import com.yinghe.whiteboardlib.bean.StrokeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes of one doodle session, given to the SketchView: the drawn strokes in order and the
 * undone ones that redo can bring back. A new instance starts an empty doodle.
 */
public class SketchData {

    public final List<StrokeRecord> strokeRecordList = new ArrayList<>();
    public final List<StrokeRecord> strokeRedoList = new ArrayList<>();
}
