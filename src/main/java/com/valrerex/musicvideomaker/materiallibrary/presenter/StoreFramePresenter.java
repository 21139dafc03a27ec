package com.valrerex.musicvideomaker.materiallibrary.presenter;

import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrame;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreFrameAll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contract.StoreFrameView;
import files.FileUtils;
import preferences.AppPreferences;

/**
 * Feeds the frame tab from the catalogue asset store/frames.json, each frame with its download
 * state and free use read from the device.
 */
public class StoreFramePresenter {

    private StoreFrameView view;

    public StoreFramePresenter(StoreFrameView view) {
        this.view = view;
    }

    /**
     * Downloaded (2, with the file as path) when its frame.png exists, otherwise 1. A frame in the
     * stored free list is free while its free period runs or for pro users; one not in that list
     * keeps what the catalogue says.
     */
    public void loadData() {
        List<StoreFrame> frames = StoreCatalogue.readList(StoreCatalogue.readAsset("store/frames.json"),
                new TypeToken<List<StoreFrame>>() {
                }.getType());
        List<StoreFrame> free = StoreCatalogue.readList(AppPreferences.getInstance().getFreeStoreFrames(),
                new TypeToken<List<StoreFrame>>() {
                }.getType());
        for (StoreFrame frame : frames) {
            String path = FileUtils.getFrameFilePath(frame.getId(), "frame.png");
            boolean downloaded = new File(path).exists();
            frame.setPath(downloaded ? path : "");
            frame.setState(downloaded ? 2 : 1);
            int index = free.indexOf(frame);
            if (index > -1) {
                frame.setFree(StoreCatalogue.isFree(free.get(index).getFreeExpireTime()));
            }
        }
        view.showList(new ArrayList<StoreFrameAll>(frames));
    }
}
