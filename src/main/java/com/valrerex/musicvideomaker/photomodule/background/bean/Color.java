/*
 * Plain bean for a colour swatch: an index id, a colour resource id and a selected flag, with
 * getters and setters; it is Serializable.
 */
package com.valrerex.musicvideomaker.photomodule.background.bean;

import java.io.Serializable;

/**
 * A colour swatch: its id and a colour resource id.
 */
public class Color implements Serializable {

    private int id;
    /**
     * A resource id, not a colour value; callers resolve it through Resources.
     */
    private int colorRes;
    private boolean selected;

    public int getColorRes() {
        return colorRes;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
