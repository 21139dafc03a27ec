package com.valrerex.musicvideomaker.phototemplate.bean;

/**
 * A photo template for the template editor: its size, name, category and slot config, where it
 * came from (origin 1 = the store), and its local image (downloadState 1 = not downloaded, 2 =
 * downloaded).
 */
public class Template extends TemplateAll {

    private int id;
    private int width;
    private int height;
    private String name;
    private String category;
    private String config;
    private int origin;
    private String localPath;
    private int downloadState;

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    /**
     * The photo slots, each "left,top,right,bottom" in template pixels, separated by ";".
     */
    public String getConfig() {
        return config;
    }

    /**
     * The template image (see-through where the photos show): a file path, or an asset as
     * file:///android_asset/....
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
