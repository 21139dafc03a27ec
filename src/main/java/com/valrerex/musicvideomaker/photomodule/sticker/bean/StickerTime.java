package com.valrerex.musicvideomaker.photomodule.sticker.bean;

import java.io.Serializable;

/**
 * When a sticker of the music video shows: its id (the id of the sticker on the canvas), its
 * image, and the start and end of its range as the range seek bar gives them.
 */
public class StickerTime implements Serializable {

    private String id;
    private String imageUrl;
    private float start;
    private float end;

    public float getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getStart() {
        return start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStart(float start) {
        this.start = start;
    }
}
