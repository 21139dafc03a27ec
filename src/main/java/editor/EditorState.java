package editor;

import android.graphics.Color;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.layout.bean.Layout;
import com.valrerex.musicvideomaker.photomodule.music.bean.Music;
import com.valrerex.musicvideomaker.photomodule.ratio.bean.Ratio;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;
import com.xiaopo.flying.sticker.Sticker;
import com.yinghe.whiteboardlib.bean.StrokeRecord;

import java.util.ArrayList;
import java.util.List;

import layoutevent.LayoutChangedEvent;
import photoselection.PhotoSelection;
import sticker.TextSticker;

/**
 * What the open editor shares between its panels: the selected list positions (frame, layout,
 * ratio, sticker page, transition), the selected text and sticker, the chosen layout and template,
 * the ratio list, the sticker time entries and the initial doodle pen. The photos are the ones in
 * PhotoSelection. clear() resets everything when the editor closes.
 */
public class EditorState {

    private static EditorState instance;

    private TextSticker selectedText;
    private Sticker selectedSticker;
    private Layout selectedLayout;
    private Template template;
    private int frameSelectedPosition;
    private int layoutSelectedPosition;
    private int ratioSelectedPosition;
    private int stickerSelectedIndex;
    private int transitionIndex;
    /**
     * The photo the panels preview; -1 while none is selected.
     */
    private int selectedIndex = -1;
    private final List<Ratio> ratios = new ArrayList<>();
    private final List<StickerTime> stickerTimes = new ArrayList<>();
    // The pen the doodle view starts with: a black freehand stroke of size 10.
    private int doodleStrokeType = StrokeRecord.STROKE_TYPE_DRAW;
    private int doodleStrokeColor = Color.BLACK;
    private int doodleSize = 10;
    // Border width and corner of the collage cells or freestyle photos, each 0..100.
    private int borderWidth;
    private int borderCorner;
    /**
     * The video's music track; null for none.
     */
    private Music music;
    /**
     * Music video photos: true fits each photo into the frame, false shows it at its original
     * scale (cropped to fill).
     */
    private boolean fit = true;
    /**
     * How long each photo of the music video shows, in ms.
     */
    private int photoDuration = DEFAULT_PHOTO_DURATION;
    /**
     * The background the background panel chose: one of the BACKGROUND_* types, with its colour
     * (an ARGB int), gradient or texture image path (asset URI or file path).
     */
    private int backgroundType = BACKGROUND_WHITE;
    private int backgroundColor;
    private Gradient backgroundGradient;
    private String backgroundTexture;

    public static final int DEFAULT_PHOTO_DURATION = 3000;
    public static final int BACKGROUND_WHITE = 1;
    public static final int BACKGROUND_COLOR = 2;
    public static final int BACKGROUND_GRADIENT = 3;
    public static final int BACKGROUND_TEXTURE = 4;
    public static final int BACKGROUND_BLUR = 5;

    private EditorState() {
    }

    public static synchronized EditorState getInstance() {
        if (instance == null) {
            instance = new EditorState();
        }
        return instance;
    }

    public TextSticker getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(TextSticker selectedText) {
        this.selectedText = selectedText;
    }

    public Sticker getSelectedSticker() {
        return selectedSticker;
    }

    public void setSelectedSticker(Sticker selectedSticker) {
        this.selectedSticker = selectedSticker;
    }

    public Layout getSelectedLayout() {
        return selectedLayout;
    }

    /**
     * Keeps the chosen collage layout and tells the collage canvas, which shows it.
     */
    public void setSelectedLayout(Layout selectedLayout) {
        this.selectedLayout = selectedLayout;
        new LayoutChangedEvent().post();
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public int getFrameSelectedPosition() {
        return frameSelectedPosition;
    }

    public void setFrameSelectedPosition(int frameSelectedPosition) {
        this.frameSelectedPosition = frameSelectedPosition;
    }

    public int getLayoutSelectedPosition() {
        return layoutSelectedPosition;
    }

    public void setLayoutSelectedPosition(int layoutSelectedPosition) {
        this.layoutSelectedPosition = layoutSelectedPosition;
    }

    public int getRatioSelectedPosition() {
        return ratioSelectedPosition;
    }

    public void setRatioSelectedPosition(int ratioSelectedPosition) {
        this.ratioSelectedPosition = ratioSelectedPosition;
    }

    public int getStickerSelectedIndex() {
        return stickerSelectedIndex;
    }

    public void setStickerSelectedIndex(int stickerSelectedIndex) {
        this.stickerSelectedIndex = stickerSelectedIndex;
    }

    public int getTransitionIndex() {
        return transitionIndex;
    }

    public void setTransitionIndex(int transitionIndex) {
        this.transitionIndex = transitionIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The same list as PhotoSelection.getPhotos(), so every editor sees the picked photos.
     */
    public List<Photo> getPhotos() {
        return PhotoSelection.getInstance().getPhotos();
    }

    public List<Ratio> getRatios() {
        return ratios;
    }

    /**
     * The time ranges of the stickers and texts on the music video, in the order they were added.
     */
    public List<StickerTime> getStickerTimes() {
        return stickerTimes;
    }

    /**
     * The editor's own entry with the same id as the given one, or null when it has none.
     */
    public StickerTime findStickerTime(StickerTime time) {
        for (StickerTime stickerTime : stickerTimes) {
            if (stickerTime.getId().equals(time.getId())) {
                return stickerTime;
            }
        }
        return null;
    }

    public int getDoodleStrokeType() {
        return doodleStrokeType;
    }

    public int getDoodleStrokeColor() {
        return doodleStrokeColor;
    }

    public int getDoodleSize() {
        return doodleSize;
    }

    public void setDoodleStrokeType(int doodleStrokeType) {
        this.doodleStrokeType = doodleStrokeType;
    }

    public void setDoodleStrokeColor(int doodleStrokeColor) {
        this.doodleStrokeColor = doodleStrokeColor;
    }

    public void setDoodleSize(int doodleSize) {
        this.doodleSize = doodleSize;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderCorner() {
        return borderCorner;
    }

    public void setBorderCorner(int borderCorner) {
        this.borderCorner = borderCorner;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public int getPhotoDuration() {
        return photoDuration;
    }

    public void setPhotoDuration(int photoDuration) {
        this.photoDuration = photoDuration;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Gradient getBackgroundGradient() {
        return backgroundGradient;
    }

    public void setBackgroundGradient(Gradient backgroundGradient) {
        this.backgroundGradient = backgroundGradient;
    }

    public String getBackgroundTexture() {
        return backgroundTexture;
    }

    public void setBackgroundTexture(String backgroundTexture) {
        this.backgroundTexture = backgroundTexture;
    }

    /**
     * Forgets the selections, positions and lists of the closed editor. The photos stay in
     * PhotoSelection.
     */
    public void clear() {
        selectedText = null;
        selectedSticker = null;
        selectedLayout = null;
        template = null;
        frameSelectedPosition = 0;
        layoutSelectedPosition = 0;
        ratioSelectedPosition = 0;
        stickerSelectedIndex = 0;
        transitionIndex = 0;
        selectedIndex = -1;
        borderWidth = 0;
        borderCorner = 0;
        doodleStrokeType = StrokeRecord.STROKE_TYPE_DRAW;
        doodleStrokeColor = Color.BLACK;
        doodleSize = 10;
        ratios.clear();
        stickerTimes.clear();
        music = null;
        fit = true;
        photoDuration = DEFAULT_PHOTO_DURATION;
        backgroundType = BACKGROUND_WHITE;
        backgroundColor = 0;
        backgroundGradient = null;
        backgroundTexture = null;
    }
}
