package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * The base type of the store's template list entries.
 */
public abstract class StoreTemplateAll implements Serializable {
}
