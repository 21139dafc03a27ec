package com.valrerex.musicvideomaker.pickphotos.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo album of the device: its name, the path of the photo shown as its cover and how many
 * photos it holds, and those photos, newest first.
 */
public class Album implements Serializable {

    private String name;
    private String coverPath;
    private int count;
    private final List<Photo> photos = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setName(String name) {
        this.name = name;
    }
}
