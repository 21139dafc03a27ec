/*
 * Serializable record of a media file's path and last-modified value; the date and time strings
 * are formatted from that value on every call rather than stored.
 */
package com.valrerex.musicvideomaker.mystudio.bean;

import java.io.Serializable;

import timeutils.TimeFormatUtils;

public class Photo implements Serializable {
    /**
     * Starts at 0 until setLastModified is called, and 0 is still passed to the formatter.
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
