/*
 * Holds one music track's id, name, file path, preview and its play and download states, which the
 * list adapters read to choose row icons. The cloud adapter also writes downloadState. Equality
 * and hashing depend on the id alone.
 */
package com.valrerex.musicvideomaker.photomodule.music.bean;

import utils.LogUtils;
import download.MaterialServer;

import java.io.Serializable;
import java.util.Objects;

public class Music implements Serializable {

    private String id;
    private String name;
    private String path;
    private String preview;
    // 1 = stopped, 2 = playing
    private int playState = 1;
    // 1 = not downloaded, 2 = downloaded, 3 = downloading
    private int downloadState = 1;

    public int getDownloadState() {
        return downloadState;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getPlayState() {
        return playState;
    }

    public String getPreview() {
        return preview;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Music music = (Music) obj;
        // Two tracks with the same id are equal even if their name or path differ, and two tracks
        // with null ids are also equal.
        return Objects.equals(id, music.id);
    }

    public String getDownloadUrl() {
        try {
            // The name with spaces turned to underscores fills both the folder and the file name,
            // so "Happy Day" gives Happy_Day/Happy_Day.mp3 before MaterialServer.url is applied.
            // Any exception, including one from a null name, is logged and yields an empty string.
            String resPath = getName().replace(" ", "_");
            return MaterialServer.url(String.format("https://music-cdn.example/musics/%1$s/%2$s.mp3", resPath, resPath));
        }catch (Exception e){
            LogUtils.logException(e);
            return "";
        }
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Hashes only the id so it stays consistent with equals.
        return Objects.hash(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

}
