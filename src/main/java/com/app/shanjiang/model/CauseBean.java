/*
 * Describes one selectable cause with its text, a description, a default marker, and flags for
 * whether text or an image must accompany it.
 */
package com.app.shanjiang.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CauseBean implements Serializable {

    private String desc;
    private String cause;
    /**
     * "default" is a Java keyword, so fastjson binds that JSON key to this field through the
     * annotated name.
     */
    @JSONField(name = "default")
    private String isDefault;
    private boolean mustTxt;
    private boolean mustImg;

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * Returns the raw String despite the is-prefix, so callers must compare its content
     * themselves.
     */
    public String isDefault() {
        return isDefault;
    }

    public void setDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isMustTxt() {
        return mustTxt;
    }

    public void setMustTxt(boolean mustTxt) {
        this.mustTxt = mustTxt;
    }

    public boolean isMustImg() {
        return mustImg;
    }

    public void setMustImg(boolean mustImg) {
        this.mustImg = mustImg;
    }


}
