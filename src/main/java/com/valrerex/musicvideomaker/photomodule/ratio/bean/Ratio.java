package com.valrerex.musicvideomaker.photomodule.ratio.bean;

import java.io.Serializable;

/**
 * An entry of the ratio list. name is a string resource id; the item and icon sizes are in px. An
 * entry without an icon has iconResId 0.
 */
public class Ratio implements Serializable {

    private int id;
    private int name;
    private int layoutWidth;
    private int layoutHeight;
    private int iconWidth;
    private int iconHeight;
    private int iconResId;
    private boolean selected;

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getId() {
        return id;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getName() {
        return name;
    }

    public boolean hasIcon() {
        return iconResId != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
