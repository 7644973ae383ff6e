/*
 * Feeds banner images to a Gallery so that it can scroll in a loop. With two or more banners the
 * adapter reports Integer.MAX_VALUE items and maps each position back onto the real list by
 * modulo, so the gallery never reaches an end. With zero or one banner it reports the true count.
 * Images are loaded by URL through APIManager into a holder kept in each view's tag.
 */
package com.app.shanjiang.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.model.MallBannerBean;
import com.app.shanjiang.net.APIManager;

import java.util.List;

public class MallBannerAdapter extends BaseAdapter {

    private List<MallBannerBean> banners;

    private Context mContext;

    protected LayoutInflater layoutInflater;

    public MallBannerAdapter(Context context, List<MallBannerBean> datas) {
        this.mContext = context;
        this.banners = datas;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * This only swaps the list reference, and getCount and getPosition read the new list on their
     * next call.
     */
    public void setListData(List<MallBannerBean> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // For example, one banner gives a count of 1, while three banners give Integer.MAX_VALUE,
        // so the gallery wraps instead of stopping after the third.
        return banners.size() < 2 ? banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mall_banner_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallBannerBean bean = getItem(position);
        if (bean != null) {
            APIManager.loadUrlImageNoIcon(bean.getBannerImg(), holder.bannerIv);
        }
        return convertView;
    }

    public int getPosition(int position){
        // Wraps a virtual position onto the list. With 3 banners, position 7 gives 7 % 3 = 1,
        // which is the second banner.
        return position % banners.size();
    }

    @Override
    public MallBannerBean getItem(int position) {
        return banners.get(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static  class ViewHolder {
        ImageView bannerIv;

        LinearLayout bannerItemlayout;

        public ViewHolder(View itemView) {
            bannerIv = (ImageView) itemView.findViewById(R.id.banner_iv);
            bannerItemlayout = (LinearLayout) itemView.findViewById(R.id.banner_item_layout);
            // The item is inflated without a parent, so it gets its Gallery layout parameters here
            // and fills the gallery in both directions.
            Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
            bannerItemlayout.setLayoutParams(layoutParams);
        }
    }
}
