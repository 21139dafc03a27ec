/*
 * Turns text panel events into calls on the TextSticker that EditorState holds as selected, each
 * followed by the redraw callback the owning canvas supplies. Every handler looks the selection up
 * afresh and does nothing when there is none. inputText is called directly rather than through the
 * bus and is the one path that creates a text: it returns the new sticker for the caller to add to
 * its view. Colour events carry colour resource ids resolved through the context, while font
 * events carry an asset path.
 */
package sticker;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import editor.EditorState;
import textevent.InputTextEvent;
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

    /**
     * Resolves colour resources and opens font assets.
     */
    private final Context context;
    /**
     * Run after each change to the selected text so the canvas shows its new look.
     */
    private final Runnable redraw;

    public TextStyler(Context context, Runnable redraw) {
        this.context = context;
        this.redraw = redraw;
    }

    /**
     * The selected text, or null when none is selected.
     */
    private TextSticker text() {
        // Read on each call rather than cached, because the selection changes as texts are
        // touched, typed or deleted.
        return EditorState.getInstance().getSelectedText();
    }

    /**
     * The typed text goes into the selected text, which is redrawn; without one it becomes a new
     * text sticker, selected and returned for the canvas to add (else null is returned).
     */
    public TextSticker inputText(InputTextEvent event) {
        if (text() != null) {
            text().setText(event.getText());
            redraw.run();
            return null;
        }
        // The nanoTime suffix gives each newly created text its own id.
        TextSticker text = new TextSticker("text" + System.nanoTime(), event.getText());
        // Selecting the new text here means the next input event edits it instead of creating
        // another one.
        EditorState.getInstance().setSelectedText(text);
        return text;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * MAIN delivers the event on the UI thread, where the sticker and its view are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
        if (text() != null) {
            text().setTransparency(event.getTransparency());
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextColorEvent(SelectTextColorEvent event) {
        if (text() != null) {
            // The event carries a colour resource id; color turns it into an ARGB value through
            // the context.
            text().setTextColor(color(event.getColor().getColorRes()));
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextFontEvent(SelectTextFontEvent event) {
        String path = event.getFont().getPath();
        // The typeface is built before the selection check; a null path falls back to
        // Typeface.DEFAULT.
        Typeface typeface = path == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), path);
        if (text() != null) {
            text().setTypeface(typeface);
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
        if (text() != null) {
            text().setAlignment(event.getAlignment());
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
        if (text() != null) {
            // The degree is only a field read by draw, so it is the redraw that makes the turn
            // show.
            text().setDegree(event.getDegree());
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextGradientEvent(SelectTextGradientEvent event) {
        Gradient gradient = event.getGradient();
        if (text() != null) {
            // Both ends are colour resources; setTextGradient stores them and relayout sizes the
            // gradient to the text's height.
            text().setTextGradient(color(gradient.getStartColor()), color(gradient.getEndColor()));
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineColorEvent(SelectTextOutlineColorEvent event) {
        if (text() != null) {
            text().setOutlineColor(color(event.getColor().getColorRes()));
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineThicknessEvent(SelectTextOutlineThicknessEvent event) {
        if (text() != null) {
            // Thickness is a stroke width in px; relayout widens the layout by it, so the sticker
            // grows.
            text().setOutlineThickness(event.getThickness());
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextOutlineGradientEvent(SelectTextOutlineGradientEvent event) {
        Gradient gradient = event.getGradient();
        if (text() != null) {
            text().setOutlineGradient(color(gradient.getStartColor()), color(gradient.getEndColor()));
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextShadowEvent(SelectTextShadowEvent event) {
        if (text() != null) {
            // Only the shadow colour comes from the panel; blur and offset are fixed in
            // TextSticker.
            text().setShadowColor(color(event.getColor().getColorRes()));
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextLetterSpacingEvent(SelectTextLetterSpacingEvent event) {
        if (text() != null) {
            // Applied to both paints, so the outline keeps following the glyphs.
            text().setLetterSpacing(event.getLetterSpacing());
            redraw.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTextLineSpacingEvent(SelectTextLineSpacingEvent event) {
        if (text() != null) {
            // A multiplier of the normal line height, passed to both layouts on relayout.
            text().setLineSpacing(event.getLineSpacing());
            redraw.run();
        }
    }
}
