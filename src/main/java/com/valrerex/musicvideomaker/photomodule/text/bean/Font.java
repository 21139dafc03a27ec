package com.valrerex.musicvideomaker.photomodule.text.bean;

import java.io.Serializable;

/**
 * An entry of the text font list: its name and the asset path of its typeface. The entry with id
 * Integer.MAX_VALUE stands for the default typeface and has no path.
 */
public class Font implements Serializable {

    private int id;
    private String name;
    private String path;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
