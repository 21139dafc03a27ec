package com.valrerex.musicvideomaker.mystudio.bean;

import java.io.Serializable;

import timeutils.TimeFormatUtils;

/**
 * A day header in the My Studio lists, formatted like the date of Photo and Video. lastModified
 * is 0 until set.
 */
public class Date implements Serializable {
    private long lastModified;

    public String getFormattedDate() {
        return TimeFormatUtils.formatDate(lastModified);
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
