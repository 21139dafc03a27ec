package com.valrerex.musicvideomaker.language.bean;

import java.io.Serializable;

/**
 * An app language, known by its locale code: a language ("en") or a language and region joined by
 * an underscore ("pt_BR").
 */
public class Language implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
