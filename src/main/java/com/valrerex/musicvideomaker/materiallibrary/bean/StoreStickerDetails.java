package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * An entry of a sticker pack's details grid: one sticker image.
 */
public class StoreStickerDetails implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
