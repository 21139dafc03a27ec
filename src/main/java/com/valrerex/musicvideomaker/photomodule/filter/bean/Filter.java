/*
 * Holds one filter entry: an id, a name held as an int, the effect whose source feeds the
 * adapter's preview transformation, a pro flag and a mutable selected flag that the adapter
 * toggles.
 */
package com.valrerex.musicvideomaker.photomodule.filter.bean;

import R5.FilterEffect;

import java.io.Serializable;
import java.util.Objects;

public class Filter implements Serializable {

    private long id;
    private int name;
    private FilterEffect effect;
    private boolean pro;
    private boolean selected;

    public FilterEffect getEffect() {
        return effect;
    }

    public long getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Equality and hashCode use only the id, so two entries with the same id are equal even if
     * their selected or pro flags differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Filter filter = (Filter) o;
        return id == filter.id;
    }

    public void setEffect(FilterEffect effect) {
        this.effect = effect;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(int name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
