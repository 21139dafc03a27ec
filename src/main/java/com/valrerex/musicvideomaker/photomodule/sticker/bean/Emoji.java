package com.valrerex.musicvideomaker.photomodule.sticker.bean;

import java.io.Serializable;

/**
 * A row of the emoji list. type 1 is a category title (name holds the category), type 2 an emoji
 * image (path holds its asset path, relative to the assets root).
 */
public class Emoji implements Serializable {

    private int type;
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}
