package com.valrerex.musicvideomaker.photomodule.sticker.bean;

import java.io.Serializable;

/**
 * A page of the sticker panel: its tab icon, the folder its stickers are read from, the grid's
 * column count and item size in px, whether it is a free download, and state (1 = the folder is
 * missing or empty, 2 = available).
 */
public class StickerCategory implements Serializable {

    private int id;
    private String name;
    private String iconPath;
    private String path;
    private int spanCount;
    private int width;
    private int height;
    private boolean free;
    private int state;

    public int getHeight() {
        return height;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFree() {
        return free;
    }

    public int getState() {
        return state;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
