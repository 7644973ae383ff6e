/*
 * Combines a single MallHotBrandListBean and a list of MallHotCatTypeListBean entries into one
 * BaseBean. Both start null and are stored and returned by reference, with no checks.
 */
package com.app.shanjiang.mall.model;

import com.app.shanjiang.model.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MallClassifyBean extends BaseBean implements Serializable {
    private MallHotBrandListBean hotBrands;
    private List<MallHotCatTypeListBean> hotCatTypes;

    public MallHotBrandListBean getHotBrands() {
        return hotBrands;
    }

    public void setHotBrands(MallHotBrandListBean hotBrands) {
        this.hotBrands = hotBrands;
    }

    public List<MallHotCatTypeListBean> getHotCatTypes() {
        return hotCatTypes;
    }

    public void setHotCatTypes(List<MallHotCatTypeListBean> hotCatTypes) {
        this.hotCatTypes = hotCatTypes;
    }
}
