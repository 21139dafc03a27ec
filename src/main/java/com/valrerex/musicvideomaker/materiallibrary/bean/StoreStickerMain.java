package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The header entry at the top of the home screen's sticker list.
 */
public class StoreStickerMain extends StoreStickerAll {
}
