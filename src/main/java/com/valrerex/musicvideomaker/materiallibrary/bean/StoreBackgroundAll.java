package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * The base type of the store's background list entries.
 */
public abstract class StoreBackgroundAll implements Serializable {
}
