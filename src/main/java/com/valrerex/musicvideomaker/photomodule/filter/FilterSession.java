package com.valrerex.musicvideomaker.photomodule.filter;

import android.graphics.Bitmap;

import com.valrerex.musicvideomaker.photomodule.adjust.SelectedPhotoEditor;

import Q5.SelectFilterEvent;
import editor.EditorState;
import filterevent.FilterFinishEvent;
import filterevent.FilterStartEvent;

/**
 * The filter panel's work on a canvas's photo: each filter picked is applied to the selected
 * photo, or to the first photo when the strip's filter opened the panel with none selected, always
 * starting from the photo as it was when the panel opened, so a later pick replaces an earlier
 * one. FilterStartEvent and FilterFinishEvent frame each edit.
 */
public class FilterSession {

    private SelectedPhotoEditor filterEditor;

    /**
     * The filter panel opens: its choices start again from the photo as it is now.
     */
    public void restart() {
        filterEditor = null;
    }

    public void apply(final SelectFilterEvent event) {
        EditorState state = EditorState.getInstance();
        if (filterEditor == null) {
            int selected = state.getSelectedIndex();
            state.setSelectedIndex(Math.max(selected, 0));
            filterEditor = new SelectedPhotoEditor();
            state.setSelectedIndex(selected);
        }
        new FilterStartEvent().post();
        filterEditor.edit(new SelectedPhotoEditor.Edit() {
            @Override
            public Bitmap apply(Bitmap source) {
                return event.getFilter().getEffect().getSource().apply(source);
            }
        }, new Runnable() {
            @Override
            public void run() {
                new FilterFinishEvent().post();
            }
        });
    }
}
