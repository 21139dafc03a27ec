package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.MaterialServer;

import java.util.List;

/**
 * A background pack of the store catalogue (id, cover, zip URL) with its local state: status (1 =
 * not downloaded, 2 = downloaded, 3 = downloading), the folder it was unzipped into, whether it is
 * usable for free and until when (epoch ms). Equality uses the id alone.
 */
public class StoreBackground extends StoreBackgroundAll {

    private int id;
    private String coverUrl;
    private String downloadUrl;
    private int status;
    private String localPath;
    private boolean use;
    private long freeUseEndTime;
    private List<String> imageUrls;

    public String getCoverUrl() {
        return MaterialServer.url(coverUrl);
    }

    public String getDownloadUrl() {
        return MaterialServer.url(downloadUrl);
    }

    public long getFreeUseEndTime() {
        return freeUseEndTime;
    }

    public int getId() {
        return id;
    }

    /**
     * The images of the pack as the catalogue gives them, shown on its details screen.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getStatus() {
        return status;
    }

    public boolean use() {
        return use;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((StoreBackground) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setFreeUseEndTime(long freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
