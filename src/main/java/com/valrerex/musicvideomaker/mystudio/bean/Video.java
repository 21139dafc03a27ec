/*
 * Serializable record of a video file's path and last-modified value, with date and time text
 * produced from that value each time a getter is called.
 */
package com.valrerex.musicvideomaker.mystudio.bean;

import java.io.Serializable;

import timeutils.TimeFormatUtils;

public class Video implements Serializable {
    /**
     * Stays 0 until setLastModified runs; both formatted getters read this field.
     */
    private long lastModified;
    private String path;

    public String getFormattedDate() {
        return TimeFormatUtils.formatDate(lastModified);
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getPath() {
        return path;
    }
    public String getFormattedTime() {
        return TimeFormatUtils.formatTime(lastModified);
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
