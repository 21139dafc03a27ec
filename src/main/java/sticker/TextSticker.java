/*
 * Keeps one text and two paints, a filled one and a stroked outline one, and builds a StaticLayout
 * of the same text from each. Setters that can change the measured size or the gradient height
 * call relayout, which rebuilds both layouts and refits any gradient. The colour, transparency and
 * rotation setters only change paint or field state that draw reads. draw applies the sticker
 * matrix, turns about the centre, shifts by the padding, then paints the outline under the fill.
 * The reported size is the text layout plus padding on each side.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A text sticker with an id: the text is laid out line by line and drawn through the sticker's
 * matrix, with the choices of the text panel: colour or top-to-bottom gradient, outline (colour or
 * gradient, thickness in px), shadow colour, transparency (0 opaque .. 100 invisible), rotation in
 * degrees about its centre, alignment, letter spacing (em) and line spacing (multiplier), font.
 */
public class TextSticker extends Sticker {

    /**
     * Both paints share this size, so the outline layout lines up with the text layout glyph for
     * glyph.
     */
    private static final float TEXT_SIZE = 64f;
    /**
     * Margin on each side of the text layout, counted in getWidth and getHeight and applied by
     * draw; a 200x80 layout gives a 232x112 sticker.
     */
    private static final float PADDING = 16f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float lineSpacing = 1f;
    private int degree;
    /**
     * Start and end colours of the fill gradient, or null for a plain colour; relayout rebuilds
     * the shader from them at the new height.
     */
    private int[] textGradient;
    private int[] outlineGradient;
    /**
     * Built from the same text, width, alignment and spacing as the outline layout so the two stay
     * aligned; only relayout replaces them.
     */
    private StaticLayout textLayout;
    private StaticLayout outlineLayout;

    public TextSticker(String id, String text) {
        setId(id);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(Color.BLACK);
        outlinePaint.setTextSize(TEXT_SIZE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        // A zero stroke width makes draw skip the outline layout entirely.
        outlinePaint.setStrokeWidth(0);
        // setText runs relayout, so both layouts exist before any getWidth or draw call.
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        relayout();
    }

    public void setTextColor(int color) {
        // Clearing the stored gradient keeps a later relayout from putting the shader back.
        textGradient = null;
        textPaint.setShader(null);
        textPaint.setColor(color);
    }

    public void setTextGradient(int startColor, int endColor) {
        textGradient = new int[]{startColor, endColor};
        relayout();
    }

    public void setOutlineColor(int color) {
        outlineGradient = null;
        outlinePaint.setShader(null);
        outlinePaint.setColor(color);
    }

    public void setOutlineGradient(int startColor, int endColor) {
        outlineGradient = new int[]{startColor, endColor};
        relayout();
    }

    public void setOutlineThickness(int thickness) {
        outlinePaint.setStrokeWidth(thickness);
        relayout();
    }

    public void setShadowColor(int color) {
        // Shadow with an 8 px blur, offset 4 px right and down; only its colour varies.
        textPaint.setShadowLayer(8f, 4f, 4f, color);
        relayout();
    }

    public void setTransparency(int transparency) {
        // Maps 0..100 onto alpha 255..0 with integer division, so 30 gives 255*70/100 = 178.
        int alpha = 255 * (100 - transparency) / 100;
        textPaint.setAlpha(alpha);
        outlinePaint.setAlpha(alpha);
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        relayout();
    }

    public void setLetterSpacing(float letterSpacing) {
        textPaint.setLetterSpacing(letterSpacing);
        outlinePaint.setLetterSpacing(letterSpacing);
        relayout();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        relayout();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        outlinePaint.setTypeface(typeface);
        relayout();
    }

    /**
     * Lays the text out at the width of its longest line and refits the gradients to its height.
     */
    private void relayout() {
        int width = 1;
        // Limit -1 keeps trailing empty lines; width starts at 1 so an empty text still gets a
        // positive layout width.
        for (String line : text.split("\n", -1)) {
            // Adding the stroke width leaves room for the widest line's outline: a line measuring
            // 120.4 px with thickness 6 gives 127.
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line) + outlinePaint.getStrokeWidth()));
        }
        // Spacing is the lineSpacing multiplier with no extra pixels and no font padding.
        textLayout = new StaticLayout(text, textPaint, width, alignment, lineSpacing, 0f, false);
        outlineLayout = new StaticLayout(text, outlinePaint, width, alignment, lineSpacing, 0f, false);
        if (textGradient != null) {
            // The gradient runs top to bottom over the layout's full height, so it is refitted
            // whenever the text's height changes; CLAMP holds the end colours beyond the ends.
            textPaint.setShader(new LinearGradient(0, 0, 0, textLayout.getHeight(),
                    textGradient[0], textGradient[1], Shader.TileMode.CLAMP));
        }
        if (outlineGradient != null) {
            outlinePaint.setShader(new LinearGradient(0, 0, 0, outlineLayout.getHeight(),
                    outlineGradient[0], outlineGradient[1], Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        // Rotation happens inside the sticker's own frame, about the centre of the padded box.
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        canvas.translate(PADDING, PADDING);
        // The outline goes first so the fill covers the inner half of the stroke.
        if (outlinePaint.getStrokeWidth() > 0) {
            outlineLayout.draw(canvas);
        }
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return textLayout.getWidth() + (int) (2 * PADDING);
    }

    @Override
    public int getHeight() {
        return textLayout.getHeight() + (int) (2 * PADDING);
    }
}
