/*
 * Adds a list of MallCatTypeBean entries to BaseBean; the list is held by reference and is null
 * until setCatTypes is called.
 */
package com.app.shanjiang.mall.model;

import com.app.shanjiang.model.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MallCatTypeListBean extends BaseBean implements Serializable {
    private List<MallCatTypeBean> catTypes;

    public List<MallCatTypeBean> getCatTypes() {
        return catTypes;
    }

    public void setCatTypes(List<MallCatTypeBean> catTypes) {
        this.catTypes = catTypes;
    }
}
