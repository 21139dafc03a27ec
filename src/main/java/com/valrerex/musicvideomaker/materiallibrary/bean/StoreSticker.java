package com.valrerex.musicvideomaker.materiallibrary.bean;

import download.MaterialServer;

import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;

import java.util.List;

import util.ScreenUtils;

/**
 * A sticker pack of the catalogue (id, cover, zip URL, column count of its grid) with its local
 * state: status (1 = not downloaded, 2 = downloaded, 3 = downloading), the folder it was unzipped
 * into, whether it is unlocked for free use and until when (epoch ms). Equality uses the id alone,
 * so copies read back from the saved free list match the catalogue's entries.
 */
public class StoreSticker extends StoreStickerAll {

    private int id;
    private String coverUrl;
    private String downloadUrl;
    private int spanCount;
    private int status;
    private String path;
    private boolean unlocked;
    private long expireTime;
    private List<String> imageUrls;

    public String getCoverUrl() {
        return MaterialServer.url(coverUrl);
    }

    public String getDownloadUrl() {
        return MaterialServer.url(downloadUrl);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    /**
     * The stickers of the pack as the catalogue gives them, shown on its details screen.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getStatus() {
        return status;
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
        return id == ((StoreSticker) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * The sticker panel page of this pack. Its name is the id, the key FileUtils names the pack's
     * folder by. The pack's columns share the 270 dp of the bundled packs' three 90 dp columns.
     */
    public StickerCategory toStickerCategory() {
        StickerCategory category = new StickerCategory();
        category.setId(id);
        category.setName(String.valueOf(id));
        category.setIconPath(getCoverUrl());
        category.setSpanCount(spanCount);
        category.setWidth(ScreenUtils.dpToPx(270.0F / spanCount));
        category.setHeight(ScreenUtils.dpToPx(270.0F / spanCount));
        category.setFree(true);
        return category;
    }
}
