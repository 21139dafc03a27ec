/*
 * Lists fonts by name, each drawn in its own typeface, and tracks which one is picked. bind gives
 * each row's text view its position tag and this adapter as click listener, so onClick resolves
 * the font through getFont and passes it to selectFont. selectFont moves the selected flag to the
 * tapped font, taking it from the previously tracked font or, when none is tracked, from whichever
 * list item is flagged. It then redraws all rows so the highlight color follows.
 */
package com.valrerex.musicvideomaker.photomodule.text.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.text.bean.Font;
import com.sunfire.collagemaker.R;

import textevent.SelectTextFontEvent;

import java.util.List;

/**
 * Font picker. A selection is announced with a SelectTextFontEvent, not a listener, after the
 * selected flags are updated.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;

    private List<Font> fonts;
    /**
     * Font picked through this adapter. It stays null until the first tap, so a font already
     * flagged in the list has to be found and cleared by scanning.
     */
    private Font selectedFont;

    public FontListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private void selectFont(Font font) {
        if (font == null) {
            return;
        }

        if (selectedFont == null) {
            // Nothing tracked yet: clear the item that the list itself marks as selected.
            for (Font item : fonts) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    break;
                }
            }
        } else {
            // Same id means a repeat tap on the current font: no event is posted and nothing is
            // redrawn.
            if (selectedFont.getId() == font.getId()) {
                return;
            }
            selectedFont.setSelected(false);
        }
        font.setSelected(true);
        selectedFont = font;

        new SelectTextFontEvent(font).post();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fonts == null ? 0 : fonts.size();
    }

    public Font getFont(int position) {
        return fonts == null ? null : fonts.get(position);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.text_font_list_item, parent, false);

        return new FontViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        selectFont(getFont((Integer) v.getTag()));
    }

    public void setFonts(List<Font> fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        private TextView fontView;

        public FontViewHolder(View itemView) {
            super(itemView);

            fontView = itemView.findViewById(R.id.font_view);
        }

        public void bind(int position) {
            // Unlike the other two adapters, the tag and click listener sit on the text view, not
            // on itemView, so the text view is the click target.
            fontView.setTag(position);
            fontView.setOnClickListener(FontListAdapter.this);

            Font font = getFont(position);

            fontView.setText(font.getName());
            // Integer.MAX_VALUE id uses the default typeface instead of an asset font.
            if (font.getId() == Integer.MAX_VALUE) {
                fontView.setTypeface(null);
            } else {
                // Each bind reads the font file at the font's asset path again through the
                // application's asset manager.
                Typeface typeface = Typeface.createFromAsset(MusicVideoMakerApplication.getInstance().getAssets(), font.getPath());
                fontView.setTypeface(typeface);
            }
            // Selected fonts are shown in the primary color and others in the dark text color,
            // both read from the application's resources.
            if (font.isSelected()) {
                fontView.setTextColor(MusicVideoMakerApplication.getInstance().getResources().getColor(R.color.primary_color));
            } else {
                fontView.setTextColor(MusicVideoMakerApplication.getInstance().getResources().getColor(R.color.black_dd_color));
            }
        }
    }
}
