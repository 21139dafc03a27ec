package com.valrerex.musicvideomaker.pickphotos.bean;

import java.io.Serializable;

/**
 * A device photo picked for editing, known by its file path. Serializable so it can travel as an
 * Intent extra.
 */
public class Photo implements Serializable {

    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Two Photo objects of the same file are the same photo, so a reloaded list finds the chosen
     * ones in PhotoSelection.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
