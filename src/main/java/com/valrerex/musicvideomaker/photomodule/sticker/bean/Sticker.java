package com.valrerex.musicvideomaker.photomodule.sticker.bean;

import java.io.Serializable;

/**
 * One sticker image of a category: an asset URL (file:///android_asset/...) or a file path.
 */
public class Sticker implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
