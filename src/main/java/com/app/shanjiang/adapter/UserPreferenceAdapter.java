/*
 * Abstract grid adapter for choosing category preferences, where each cell shows a category icon
 * and swaps it for a pressed icon when the cell is checked in the GridView. Subclasses supply the
 * grid through getGridView and decide through download() whether icons are remote URLs or local
 * drawable ids stored as strings. The same download() flag also picks the row layout. Categories
 * already marked selected are disabled, so the user cannot check them again.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.shanjiang.R;
import com.app.shanjiang.model.CatsResponce;
import com.app.shanjiang.net.APIManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UserPreferenceAdapter extends CommonAdapter<CatsResponce> {

    /**
     * Maps a category id to a pair of drawables, normal first and pressed second, used as
     * placeholders before a remote icon loads; ids 11, 12, 13 and 16 use the same drawable for
     * both.
     */
    private Map<String, int[]> catsMap = new HashMap();

    public UserPreferenceAdapter(Context context, List<CatsResponce> listData) {
        super(context, listData);
        catsMap.put("11", new int[]{R.drawable.icon_cllothes_l, R.drawable.icon_cllothes_l});
        catsMap.put("12", new int[]{R.drawable.icon_sport_l, R.drawable.icon_sport_l});
        catsMap.put("13", new int[]{R.drawable.icon_shoes_l, R.drawable.icon_shoes_l});
        catsMap.put("16", new int[]{R.drawable.icon_digital_l, R.drawable.icon_digital_l});
        catsMap.put("14", new int[]{R.drawable.icon_glass_n, R.drawable.icon_glass_l});
        catsMap.put("17", new int[]{R.drawable.icon_house_n, R.drawable.icon_house_l});
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int position) {
        return download() ? layoutInflater.inflate(R.layout.cats_preference_item, null) : layoutInflater.inflate(R.layout.preference_item, null);
    }

    @Override
    public Object buildHolder(View parentView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) parentView.findViewById(R.id.icon);
        return holder;
    }

    @Override
    public boolean isEnabled(int position) {
        CatsResponce catsResponce = (CatsResponce) getItem(position);
        // Disables items whose category is already selected; a null item stays enabled.
        return catsResponce != null ? !catsResponce.isSelected() : true;
    }

    @Override
    public void bindViewData(Object holder, List<CatsResponce> listData, int position) {
        ViewHolder h = (ViewHolder) holder;
        ImageView imageView = h.icon;
        CatsResponce responce = listData.get(position);
        String imgUrl = "";
        // In download mode, icons come from URLs; the placeholder drawable is chosen from catsMap
        // when the category id has an entry.
        if (download()) {
            imgUrl = responce.getCatIcon();
            if (imageView.getTag() == null) {
                int[] ids = catsMap.get(responce.getCatId());
                if (ids != null) {
                    int defaultImg = ids[0];
                    // The pressed placeholder is used only when the cell is checked and the
                    // category was not already selected.
                    imageView.setImageResource(responce.isSelected() || !getGridView().isItemChecked(position) ? defaultImg : ids[1]);
                }
                APIManager.loadUrlImage3(responce.getCatPressIcon(), imageView);
                APIManager.loadUrlImage3(imgUrl, imageView);
            }

            // A checked cell for a category that is not preselected switches to the pressed icon
            // URL before the final load.
            if (!responce.isSelected() && getGridView().isItemChecked(position)) {
                imgUrl = responce.getCatPressIcon();

            }
            // Skips loading when the chosen URL is null or empty.
            if (imgUrl != null && !"".equals(imgUrl)) {
                APIManager.loadUrlImage3(imgUrl, imageView);
            }

        } else {
            // In local mode, the icon fields must hold decimal drawable resource ids;
            // Integer.valueOf throws on any other text.
            if (getGridView().isItemChecked(position)) {
                imageView.setImageResource(Integer.valueOf(responce.getCatPressIcon()));
            } else {
                imageView.setImageResource(Integer.valueOf(responce.getCatIcon()));
            }
        }
    }


    /**
     * Must return the GridView whose checked state drives the pressed icons.
     */
    public abstract GridView getGridView();

    /**
     * True selects remote URL icons and the cats_preference_item layout; false selects resource-id
     * icons and preference_item.
     */
    public abstract boolean download();


    public class ViewHolder {
        ImageView icon;
    }

}
