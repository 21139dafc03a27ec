package com.valrerex.musicvideomaker.photomodule.frame.bean;

import java.io.Serializable;

/**
 * An entry of the frame strip. The "none" and "add" entries use the ids Integer.MAX_VALUE and
 * Integer.MIN_VALUE and a drawable icon; the others an icon path. state: 1 = the frame file must
 * be downloaded, 2 = available, 3 = downloading. Equality uses the id alone.
 */
public class Frame implements Serializable {

    private int id;
    private String name;
    private int iconResId;
    private String iconPath;
    private String framePath;
    private boolean pro;
    /**
     * 1 means the frame is not locked behind the rating unlock.
     */
    private int unlockType;
    private int state;
    private boolean selected;

    public String getFramePath() {
        return framePath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Frame) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setState(int state) {
        this.state = state;
    }
}
