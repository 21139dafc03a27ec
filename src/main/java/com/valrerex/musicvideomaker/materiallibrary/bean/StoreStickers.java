package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.util.List;

/**
 * The sticker catalogue as Gson reads it: {"stickers": [ ... ]}.
 */
public class StoreStickers {

    private List<StoreSticker> stickers;

    public List<StoreSticker> getStickers() {
        return stickers;
    }
}
