package com.valrerex.musicvideomaker.photomodule.transition.bean;

import java.io.Serializable;

/**
 * An entry of the music video transition list: its id, icon drawable, whether it is locked behind
 * the rating unlock, and whether it is the selected one.
 */
public class Transition implements Serializable {

    private int id;
    private int iconResId;
    private boolean locked;
    private boolean selected;

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
