package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.MaterialServer;

import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;

/**
 * A frame of the store catalogue (id, name, icon, PNG URL) with its local state: state (1 = not
 * downloaded, 2 = downloaded, 3 = downloading), the downloaded file, whether it is usable for free
 * and until when (epoch ms). Equality uses the id alone.
 */
public class StoreFrame extends StoreFrameAll {

    private int id;
    private String name;
    private String iconUrl;
    private String downloadUrl;
    private int state;
    private String path;
    private boolean free;
    private long freeExpireTime;

    public String getDownloadUrl() {
        return MaterialServer.url(downloadUrl);
    }

    public long getFreeExpireTime() {
        return freeExpireTime;
    }

    public String getIconUrl() {
        return MaterialServer.url(iconUrl);
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public boolean isFree() {
        return free;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((StoreFrame) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setFreeExpireTime(long freeExpireTime) {
        this.freeExpireTime = freeExpireTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The frame strip's entry for this frame: same id, name and icon. The caller sets its frame
     * path and state.
     */
    public Frame toFrame() {
        Frame frame = new Frame();
        frame.setId(id);
        frame.setName(name);
        frame.setIconPath(iconUrl);
        return frame;
    }
}
