package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * The first entry of a background's details list: the background's cover.
 */
public class StoreBackgroundDetailsHeader extends StoreBackgroundDetails {

    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
