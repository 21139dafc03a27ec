/*
 * Holds one entry of the single list: an icon drawable id and a name string id that the adapter
 * shows, plus the event that is triggered when the entry is tapped.
 */
package com.valrerex.musicvideomaker.photomodule.single.bean;

import eventbus.SingleEvent;

import java.io.Serializable;

public class Single implements Serializable {
    private int icon;
    private int name;
    private SingleEvent event;

    public SingleEvent getEvent() {
        return event;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public void setEvent(SingleEvent event) {
        this.event = event;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(int name) {
        this.name = name;
    }
}
