package com.valrerex.musicvideomaker.phototemplate.bean;

import java.io.Serializable;

/**
 * The base type of the template list's entries.
 */
public abstract class TemplateAll implements Serializable {
}
