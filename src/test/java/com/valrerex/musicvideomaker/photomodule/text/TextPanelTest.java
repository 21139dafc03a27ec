/*
 * Robolectric tests of the text panel and its input dialog. TextFragment is opened in a PanelHost
 * and each option is clicked through the click helper. That helper idles and returns the last
 * event the host recorded, so each step both acts and checks what was posted. The dialog tests
 * create TextInputDialog on a bare FragmentActivity and only ask the host to listen. The last test
 * runs the dialog over a full CollageActivity to check that keyboard-driven size changes move that
 * editor's title and tool bar.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.photocollage.CollageActivity;
import com.valrerex.musicvideomaker.photomodule.PanelHost;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import editor.EditorState;
import picker.PickerSettings;
import util.ScreenUtils;
import sticker.TextSticker;
import text.ConfirmTextEvent;
import text.HideTextInputEvent;
import text.ShowTextDetailsEvent;
import textedit.EditTextEvent;
import textevent.InputTextEvent;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextColorEvent;
import textevent.SelectTextFontEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineGradientEvent;
import textevent.SelectTextTransparencyEvent;

@RunWith(RobolectricTestRunner.class)
public class TextPanelTest {

    private final PanelHost host = new PanelHost();
    private View root;
    /**
     * Only the keyboard test sets this; tearDown then takes it through pause, stop and destroy
     * before closing the host.
     */
    private ActivityController<CollageActivity> editor;

    @After
    public void tearDown() {
        if (editor != null) {
            editor.pause().stop().destroy();
        }
        host.close();
    }

    /** Clicks a view and lets the panel settle; returns the last event posted. */
    private Object click(View view) {
        view.performClick();
        PanelHost.idle();
        return last();
    }

    private Object last() {
        // Last recorded event; this throws if nothing has been posted yet.
        return host.events.get(host.events.size() - 1);
    }

    private View item(int listId, int position) {
        // Row at a position in the list with the given id, looked up inside the panel root.
        return PanelHost.item(root.findViewById(listId), position);
    }

    @Test
    public void optionsPostTheirEvents() {
        root = host.open(TextFragment.newInstance());
        // No mode is set here, and the time option stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.time_layout).getVisibility());
        // The input option posts an EditTextEvent carrying the current text, which is empty for a
        // new text.
        assertEquals("", ((EditTextEvent) click(root.findViewById(R.id.input_layout))).getText());
        assertTrue(click(root.findViewById(R.id.font_layout)) instanceof ShowTextDetailsEvent);
        // The click target is the font view inside row 1, not the row itself, and it selects the
        // second font.
        SelectTextFontEvent font = (SelectTextFontEvent) click(item(R.id.font_list_view, 1).findViewById(R.id.font_view));
        assertEquals("fonts/DejaVuSansMono-Oblique.ttf", font.getFont().getPath());

        click(root.findViewById(R.id.color_layout));
        // Row 2 of the colour list carries the third text colour resource.
        SelectTextColorEvent color = (SelectTextColorEvent) click(item(R.id.color_list_view, 2));
        assertEquals(R.color.text_color_3, color.getColor().getColorRes());
        click(root.findViewById(R.id.outline_tab_view));
        // The outline tab swaps in the gradient list, whose row 1 starts at that same third
        // colour.
        SelectTextOutlineGradientEvent gradient = (SelectTextOutlineGradientEvent) click(item(R.id.gradient_list_view, 1));
        assertEquals(R.color.text_color_3, gradient.getGradient().getStartColor());

        click(root.findViewById(R.id.edit_layout));
        SelectTextAlignmentEvent alignment = (SelectTextAlignmentEvent) click(root.findViewById(R.id.align_right_view));
        // Right alignment maps to the platform's ALIGN_OPPOSITE.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, alignment.getAlignment());
        ((SeekBar) root.findViewById(R.id.transparency_seek_bar)).setProgress(30);
        // setProgress calls the listener at once, so last() can be read without idling. A progress
        // of 30 passes through as a transparency of 30.
        assertEquals(30, ((SelectTextTransparencyEvent) last()).getTransparency());
        ((SeekBar) root.findViewById(R.id.line_spacing_seek_bar)).setProgress(50);
        // Progress 50 on the spacing bar comes out as a line-spacing factor of 2.
        assertEquals(2f, ((SelectTextLineSpacingEvent) last()).getLineSpacing(), 0.001f);

        assertTrue(click(root.findViewById(R.id.confirm_view)) instanceof ConfirmTextEvent);
    }

    @Test
    public void timeOptionEditsTheSelectedTextsRange() {
        // Mode 4 shows the time option. The selected text's id, t1, ties it to the StickerTime
        // entry with the same id, whose bounds the bar edits in place.
        PickerSettings.getInstance().setMode(4);
        EditorState.getInstance().setSelectedText(new TextSticker("t1", "Hi"));
        StickerTime time = new StickerTime();
        time.setId("t1");
        time.setStart(20);
        time.setEnd(80);
        EditorState.getInstance().getStickerTimes().add(time);
        root = host.open(TextFragment.newInstance());
        click(root.findViewById(R.id.time_layout));
        // drags the start thumb from the left end to the middle
        View bar = root.findViewById(R.id.range_seek_bar);
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down at x=1 grabs the start thumb and the up at half width drops it there, moving
        // the start from 20 to about 50 while the end stays at 80.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        assertEquals(50f, time.getStart(), 1f);
        assertEquals(80f, time.getEnd(), 0.01f);
    }

    @Test
    public void inputDialogPostsTheTypedTextOnConfirm() {
        // Records posted events without opening a panel, since the dialog is shown on its own
        // activity.
        host.listen();
        TextInputDialog dialog = new TextInputDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "");
        dialog.show();
        ((EditText) dialog.findViewById(R.id.text_view)).setText(" Hello ");
        dialog.findViewById(R.id.confirm_view).performClick();
        assertFalse(dialog.isShowing());
        // Confirm posts two events in order: first the text, then a HideTextInputEvent with hidden
        // false.
        assertEquals("Hello", ((InputTextEvent) host.events.get(host.events.size() - 2)).getText());
        assertFalse(((HideTextInputEvent) last()).isHidden());
    }

    @Test
    public void inputDialogCancelPostsNoText() {
        host.listen();
        TextInputDialog dialog = new TextInputDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "Old");
        dialog.show();
        dialog.findViewById(R.id.back_view).performClick();
        // Back posts only the hide event, with hidden true, and no text event at all.
        assertEquals(1, host.events.size());
        assertTrue(((HideTextInputEvent) last()).isHidden());
    }

    @Test
    public void theKeyboardMovesTheEditorsBarsAwayAndClosingItEndsTheInput() {
        host.listen();
        editor = Robolectric.buildActivity(CollageActivity.class).setup();
        View title = editor.get().findViewById(R.id.title_layout);
        View bar = editor.get().findViewById(R.id.effect_layout);
        // Starting offset of the tool bar, compared again after the keyboard opens and after it
        // closes.
        float barY = bar.getTranslationY();
        TextInputDialog dialog = new TextInputDialog(editor.get(), "");
        dialog.show();
        PanelHost.idle();
        // the window shrinks above the keyboard: the title fades and the tool bar slides down by its height
        View layout = dialog.findViewById(R.id.text_layout);
        // The dialog treats a layout 300 pixels shorter than the screen as the keyboard opening.
        layout.getLayoutParams().height = ScreenUtils.getScreenHeight() - 300;
        layout.requestLayout();
        PanelHost.idle();
        assertEquals(0f, title.getAlpha(), 0.01f);
        assertEquals(barY + bar.getHeight(), bar.getTranslationY(), 1f);
        // it grows back when the keyboard closes: the input ends and the bars return
        layout.getLayoutParams().height = ScreenUtils.getScreenHeight();
        layout.requestLayout();
        PanelHost.idle();
        assertFalse(dialog.isShowing());
        assertFalse(((HideTextInputEvent) last()).isHidden());
        assertEquals(1f, title.getAlpha(), 0.01f);
        assertEquals(barY, bar.getTranslationY(), 1f);
    }
}
