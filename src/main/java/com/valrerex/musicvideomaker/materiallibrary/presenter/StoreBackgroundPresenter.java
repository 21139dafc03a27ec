package com.valrerex.musicvideomaker.materiallibrary.presenter;

import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundAll;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import contract.StoreBackgroundView;
import files.FileUtils;
import preferences.AppPreferences;

/**
 * Feeds the background tab from the catalogue asset store/backgrounds.json, each background with
 * its download status and free use read from the device.
 */
public class StoreBackgroundPresenter {

    private static final Type LIST_TYPE = new TypeToken<List<StoreBackground>>() {
    }.getType();

    private StoreBackgroundView view;

    public StoreBackgroundPresenter(StoreBackgroundView view) {
        this.view = view;
    }

    public void loadData() {
        List<StoreBackground> backgrounds = StoreCatalogue.readList(StoreCatalogue.readAsset("store/backgrounds.json"), LIST_TYPE);
        for (StoreBackground background : backgrounds) {
            checkState(background);
        }
        view.showList(new ArrayList<StoreBackgroundAll>(backgrounds));
    }

    /**
     * Downloaded (2, with its folder as local path) when its folder holds unzipped files beside the
     * zip, otherwise 1. A background in the stored free list is usable while its free period runs
     * or for pro users; one not in that list keeps what the catalogue says.
     */
    static void checkState(StoreBackground background) {
        String dir = FileUtils.getBackgroundDir(background.getId());
        String[] names = new File(dir).list();
        boolean downloaded = false;
        if (names != null) {
            for (String name : names) {
                // The zip and the downloader's partial file are not the background's images
                downloaded |= !name.startsWith("background.zip");
            }
        }
        background.setLocalPath(downloaded ? dir : "");
        background.setStatus(downloaded ? 2 : 1);
        List<StoreBackground> free = StoreCatalogue.readList(AppPreferences.getInstance().getFreeStoreBackgrounds(), LIST_TYPE);
        int index = free.indexOf(background);
        if (index > -1) {
            background.setUse(StoreCatalogue.isFree(free.get(index).getFreeUseEndTime()));
        }
    }
}
