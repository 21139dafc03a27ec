package com.valrerex.musicvideomaker.materiallibrary.bean;

/**
 * One image of a background pack in its details list.
 */
public class StoreBackgroundDetailsItem extends StoreBackgroundDetails {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
