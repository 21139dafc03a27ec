package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * The base type of the sticker list entries on the home screen and in the store.
 */
public abstract class StoreStickerAll implements Serializable {
}
