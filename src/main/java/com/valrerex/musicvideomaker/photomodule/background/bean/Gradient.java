package com.valrerex.musicvideomaker.photomodule.background.bean;

import java.io.Serializable;

/**
 * A gradient swatch: two colour resource ids and the type, 2 for radial, anything else for linear
 * from top to bottom.
 */
public class Gradient implements Serializable {

    private int id;
    private int type;
    private int startColor;
    private int endColor;
    private boolean selected;

    public int getEndColor() {
        return endColor;
    }

    public int getId() {
        return id;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setType(int type) {
        this.type = type;
    }
}
