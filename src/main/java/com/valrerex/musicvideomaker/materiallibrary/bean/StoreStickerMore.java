package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The "more" entry at the end of the home screen's sticker list.
 */
public class StoreStickerMore extends StoreStickerAll {
}
