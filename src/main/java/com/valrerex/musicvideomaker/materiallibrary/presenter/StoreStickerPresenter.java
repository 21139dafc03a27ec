package com.valrerex.musicvideomaker.materiallibrary.presenter;

import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerAll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contract.StoreStickerView;
import files.FileUtils;
import preferences.AppPreferences;

/**
 * Feeds the sticker tab from the sticker catalogue asset M/S/X.json (the one the home screen
 * lists), each pack with its download status and unlock read from the device.
 */
public class StoreStickerPresenter {

    private StoreStickerView view;

    public StoreStickerPresenter(StoreStickerView view) {
        this.view = view;
    }

    public void loadData() {
        List<StoreSticker> stickers = StoreCatalogue.readStickers();
        for (StoreSticker sticker : stickers) {
            checkState(sticker);
        }
        view.showList(new ArrayList<StoreStickerAll>(stickers));
    }

    /**
     * Downloaded (2, with its folder as path) when its folder holds more than 5 files, as on the
     * home screen, otherwise 1. A pack in the stored free list is unlocked while its free period
     * runs or for pro users; one not in that list keeps what the catalogue says.
     */
    static void checkState(StoreSticker sticker) {
        String dir = FileUtils.getStickerDirectory(sticker.getId());
        String[] names = new File(dir).list();
        boolean downloaded = names != null && names.length > 5;
        sticker.setPath(downloaded ? dir : "");
        sticker.setStatus(downloaded ? 2 : 1);
        List<StoreSticker> free = StoreCatalogue.readList(AppPreferences.getInstance().getFreeStickersJson(),
                new TypeToken<List<StoreSticker>>() {
                }.getType());
        int index = free.indexOf(sticker);
        if (index > -1) {
            sticker.setUnlocked(StoreCatalogue.isFree(free.get(index).getExpireTime()));
        }
    }
}
