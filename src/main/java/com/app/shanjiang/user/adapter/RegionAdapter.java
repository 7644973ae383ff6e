/*
 * Feeds a list of regions to a wheel picker, one row per region, using city_layout rows with each
 * region's name shown through the text_name view.
 */
package com.app.shanjiang.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.dao.CbdChinaRegion;
import com.app.shanjiang.wheel.AbstractWheelTextAdapter;

import java.util.List;

public class RegionAdapter extends AbstractWheelTextAdapter {

    private List<CbdChinaRegion> regionList;

    public RegionAdapter(Context context, List<CbdChinaRegion> regionList) {
        super(context, R.layout.city_layout, 0);
        this.regionList = regionList;
        setItemTextResource(R.id.text_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        // The list is kept by reference, so its current size is read on every call; a null list
        // fails here.
        return regionList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return regionList.get(index).getRegionName();
    }
}
