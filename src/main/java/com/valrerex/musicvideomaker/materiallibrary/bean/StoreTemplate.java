package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.MaterialServer;

/**
 * A template of the store catalogue (id, name, category, slot config, size in px, icon, PNG URL)
 * with its local state: downloadState (1 = not downloaded, 2 = downloaded, 3 = downloading),
 * whether it is unlocked for free use and until when (epoch ms). Equality uses the id alone.
 */
public class StoreTemplate extends StoreTemplateAll {

    private int id;
    private String name;
    private String category;
    private String config;
    private int width;
    private int height;
    private String iconUrl;
    private String downloadUrl;
    private int downloadState;
    private boolean unlocked;
    private long unlockExpireTime;

    public String getCategory() {
        return category;
    }

    public String getConfig() {
        return config;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getDownloadUrl() {
        return MaterialServer.url(downloadUrl);
    }

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return MaterialServer.url(iconUrl);
    }

    public int getId() {
        return id;
    }

    public long getUnlockExpireTime() {
        return unlockExpireTime;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((StoreTemplate) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setUnlockExpireTime(long unlockExpireTime) {
        this.unlockExpireTime = unlockExpireTime;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
