/*
 * Builds the frame list in display order: a "none" entry that starts selected, sixteen bundled
 * asset frames with ids 1 to 16, the store frames that may be listed, and a trailing "add" entry.
 * Store frames come from the free-list JSON kept in preferences, merged with the bundled catalogue
 * asset. While building, it finds the list index of the frame held by the store selection manager
 * and saves it in EditorState.
 */
package com.valrerex.musicvideomaker.photomodule.frame.model;

import editor.EditorState;

import preferences.AppPreferences;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreCatalogue;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import com.sunfire.collagemaker.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import membership.MembershipUtils;

import selection.StoreSelectionManager;

import files.FileUtils;

public class FrameListLoader {

    public List<Frame> getFrameList() {
        List<Frame> frames = new ArrayList<>();

        // Defaults to 0, the index of the "none" entry, when no store frame matches the store
        // selection.
        int frameSelectedPosition = 0;

        Frame none = new Frame();
        none.setId(Integer.MAX_VALUE);

        none.setIconResId(R.drawable.frame_none);
        none.setName(MusicVideoMakerApplication.getInstance().getString(R.string.frame_none));
        none.setPro(false);
        none.setState(2);
        none.setSelected(true);
        frames.add(none);

        for (int i = 1; i <= 8; i++) {
            // Locale.ENGLISH keeps the formatted number in ASCII digits whatever the device
            // locale, so the asset paths built from the name stay the same.
            String name = String.format(Locale.ENGLISH, MusicVideoMakerApplication.getInstance().getString(R.string.frame_name), i);
            Frame frame = new Frame();
            frame.setId(i);
            frame.setIconPath("file:///android_asset/Frames/" + name + "/icon.png");
            frame.setName(name);
            frame.setFramePath("file:///android_asset/Frames/" + name + "/frame.png");
            frame.setPro(false);
            frame.setState(2);
            frames.add(frame);
        }
        // Same as the loop above, but ids 9 to 16 are flagged pro, which the adapter gates behind
        // rating.
        for (int i = 9; i <= 16; i++) {
            String name = String.format(Locale.ENGLISH, MusicVideoMakerApplication.getInstance().getString(R.string.frame_name), i);
            Frame frame = new Frame();
            frame.setId(i);
            frame.setIconPath("file:///android_asset/Frames/" + name + "/icon.png");
            frame.setName(name);
            frame.setFramePath("file:///android_asset/Frames/" + name + "/frame.png");
            frame.setPro(true);
            frame.setState(2);
            frames.add(frame);
        }

        String frameListJson = AppPreferences.getInstance().getFreeStoreFrames();
        Log.i("myc", "getFrameList, freeStoreFrames: " + frameListJson);
        Type type = new TypeToken<List<StoreFrame>>() {
        }.getType();
        List<StoreFrame> storeFrames = StoreCatalogue.readList(frameListJson, type);
        // The free list's frames, then the catalogue's others, under TemplateListPresenter's rule
        int freeCount = storeFrames.size();
        List<StoreFrame> catalogue = StoreCatalogue.readList(StoreCatalogue.readAsset("store/frames.json"), type);
        for (StoreFrame storeFrame : catalogue) {
            if (!storeFrames.contains(storeFrame)) {
                storeFrames.add(storeFrame);
            }
        }
        for (int i = 0; i < storeFrames.size(); i++) {
            StoreFrame storeFrame = storeFrames.get(i);
            // The same path is checked twice, once to decide whether the frame is listed and once
            // to set its state.
            String path = FileUtils.getFrameFilePath(storeFrame.getId(), "frame.png");
            // A free-list frame is listed only for members or until freeExpireTime, compared in
            // epoch milliseconds; expired ones are left out entirely. Any other is listed once
            // downloaded, when the catalogue marks it free (free for everyone) or for members.
            if (i < freeCount ? StoreCatalogue.isFree(storeFrame.getFreeExpireTime())
                    : new File(path).exists() && (storeFrame.isFree() || MembershipUtils.isPro())) {
                // Before any store frame, frames already holds 17 entries ("none" plus 16
                // bundled), so the first store frame listed gets index 17.
                if (StoreSelectionManager.getInstance().getSelectedFrame() != null &&
                        StoreSelectionManager.getInstance().getSelectedFrame().equals(storeFrame)) {
                    // Position the frame takes in the list
                    frameSelectedPosition = frames.size();
                }
                Frame frame = storeFrame.toFrame();
                // State 2: the frame file is available, 1: it still has to be downloaded
                if (new File(path).exists()) {
                    frame.setFramePath(path);
                    frame.setState(2);
                } else {
                    frame.setFramePath("");
                    frame.setState(1);
                }
                frames.add(frame);
            }
        }
        // Saved even when it is 0, so a stale position from an earlier build is overwritten.
        EditorState.getInstance().setFrameSelectedPosition(frameSelectedPosition);
        Log.i("myc", "getFrameList, frameSelectedPosition: " + frameSelectedPosition);

        // The "add" entry is always last; the adapter recognizes its MIN_VALUE id and opens the
        // frame store instead of applying it.
        Frame frame = new Frame();
        frame.setId(Integer.MIN_VALUE);
        frame.setIconResId(R.drawable.common_add);
        frame.setName(MusicVideoMakerApplication.getInstance().getString(R.string.effect_add));
        frame.setPro(false);
        frame.setState(2);
        frames.add(frame);

        return frames;
    }
}
