package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * The base type of the store's frame list entries.
 */
public abstract class StoreFrameAll implements Serializable {
}
