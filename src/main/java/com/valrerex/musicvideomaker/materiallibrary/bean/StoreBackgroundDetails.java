package com.valrerex.musicvideomaker.materiallibrary.bean;

import java.io.Serializable;

/**
 * The base type of the entries of a background's details list: a header, then the images.
 */
public abstract class StoreBackgroundDetails implements Serializable {
}
