/*
 * Builds the font list each time the view is created: the default entry, then one entry per file
 * found in the fonts asset folder, with ids 0, 1, ... in listing order, and shows it in a
 * three-column grid. The fragment posts nothing itself and keeps no reference to the adapter.
 */
package com.valrerex.musicvideomaker.photomodule.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.text.adapter.FontListAdapter;
import com.valrerex.musicvideomaker.photomodule.text.bean.Font;

import java.util.ArrayList;
import java.util.List;

import utils.LogUtils;

/**
 * Font panel of the text: the default typeface (selected at first) and every font file under
 * assets/fonts, each name shown in its own font. A pick is posted by the adapter.
 */
public class TextFontFragment extends BaseFragment {

    private static final String FONT_FOLDER = "fonts";

    public static TextFontFragment newInstance() {
        return new TextFontFragment();
    }

    private List<Font> loadFonts() {
        List<Font> fonts = new ArrayList<>();
        Font defaultFont = new Font();
        // Integer.MAX_VALUE keeps the default entry's id apart from the asset fonts' ids, which
        // start at 0.
        defaultFont.setId(Integer.MAX_VALUE);
        defaultFont.setName(getString(R.string.text_font_default));
        defaultFont.setSelected(true);
        fonts.add(defaultFont);
        try {
            // AssetManager.list gives names relative to the folder, which is why the path below
            // adds the folder back in front.
            String[] files = getResources().getAssets().list(FONT_FOLDER);
            for (int i = 0; i < files.length; i++) {
                Font font = new Font();
                font.setId(i);
                // The shown name drops the extension: "Script.ttf" becomes "Script"; a name with
                // no dot makes lastIndexOf return -1, substring throws, and the catch ends the
                // list at that file, keeping the entries added before it.
                font.setName(files[i].substring(0, files[i].lastIndexOf('.')));
                font.setPath(FONT_FOLDER + "/" + files[i]);
                fonts.add(font);
            }
        } catch (Exception e) {
            // Whatever fails, the list still holds at least the default entry.
            LogUtils.logException(e);
        }
        return fonts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_font, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontListAdapter adapter = new FontListAdapter(getContext());
        adapter.setFonts(loadFonts());
        RecyclerView fontListView = view.findViewById(R.id.font_list_view);
        fontListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        fontListView.setAdapter(adapter);
    }
}
