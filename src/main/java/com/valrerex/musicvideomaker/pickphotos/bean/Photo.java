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
}
