package sticker;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import editor.EditorState;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextColorEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextFontEvent;
import textevent.SelectTextGradientEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineColorEvent;
import textevent.SelectTextOutlineGradientEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTransparencyEvent;

/**
 * Applies the text panel's choices to EditorState's selected text, when there is one, then
 * redraws the canvas's stickers. A canvas fragment registers it on the bus while its view lives; a
 * presenter hands it the events its view receives. Colours come as colour resources; a font
 * without a path is the default typeface.
 */
public class TextStyler {

    private final Context context;
    private final Runnable redraw;

    /**
     * A change to the selected text sticker.
     */
    private interface TextChange {
        void apply(TextSticker text);
    }

    public TextStyler(Context context, Runnable redraw) {
        this.context = context;
        this.redraw = redraw;
    }

    private void changeText(TextChange change) {
        TextSticker text = EditorState.getInstance().getSelectedText();
        if (text != null) {
            change.apply(text);
            redraw.run();
        }
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
        changeText(text -> text.setTransparency(event.getTransparency()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextColorEvent(SelectTextColorEvent event) {
        changeText(text -> text.setTextColor(color(event.getColor().getColorRes())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextFontEvent(SelectTextFontEvent event) {
        String path = event.getFont().getPath();
        Typeface typeface = path == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), path);
        changeText(text -> text.setTypeface(typeface));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
        changeText(text -> text.setAlignment(event.getAlignment()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
        changeText(text -> text.setDegree(event.getDegree()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextGradientEvent(SelectTextGradientEvent event) {
        Gradient gradient = event.getGradient();
        changeText(text -> text.setTextGradient(color(gradient.getStartColor()), color(gradient.getEndColor())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineColorEvent(SelectTextOutlineColorEvent event) {
        changeText(text -> text.setOutlineColor(color(event.getColor().getColorRes())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineThicknessEvent(SelectTextOutlineThicknessEvent event) {
        changeText(text -> text.setOutlineThickness(event.getThickness()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineGradientEvent(SelectTextOutlineGradientEvent event) {
        Gradient gradient = event.getGradient();
        changeText(text -> text.setOutlineGradient(color(gradient.getStartColor()), color(gradient.getEndColor())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextShadowEvent(SelectTextShadowEvent event) {
        changeText(text -> text.setShadowColor(color(event.getColor().getColorRes())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextLetterSpacingEvent(SelectTextLetterSpacingEvent event) {
        changeText(text -> text.setLetterSpacing(event.getLetterSpacing()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextLineSpacingEvent(SelectTextLineSpacingEvent event) {
        changeText(text -> text.setLineSpacing(event.getLineSpacing()));
    }
}
