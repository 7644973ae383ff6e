/*
 * Backs a grid of brands that can be liked, one cell per BrandData in brandList, with the brand
 * icon, a progress bar of likes against a maximum and a like label. getView picks the label text,
 * colour and icon from the brand's like state, its isDown flag and whether the like count has
 * reached the maximum. Tapping the icon opens SpecialGoodsActivity. Tapping the label sends a like
 * request, then updates the same BrandData in place and calls notifyDataSetChanged so the cell is
 * rebound. When isFromMyLikeBrandActivity is set, every cell shows as already liked and label taps
 * do nothing.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.main.UIHelper;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.BrandData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.JuZanAlert;
import com.app.shanjiang.util.SharedSetting;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.Header;

/**
 * 品牌点赞列表 适配器
 */
public class LikeBrandGridAdapter extends BaseAdapter {

    /**
     * When used as a loading listener, it stores the loaded URL in the target view's tag on
     * success or failure, which is the tag getView compares against the icon URL before reloading.
     */
    public ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            view.setTag(s);
            System.gc();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            view.setTag(s);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    };
    private Context mContext;
    private List<BrandData> brandList;
    private FragmentManager fm;
    /**
     * Set once in the constructor: forces the liked look in getView and makes LikeClickListener
     * return at once.
     */
    private boolean isFromMyLikeBrandActivity = false;

    public LikeBrandGridAdapter(Context context, List<BrandData> brandList, FragmentManager fm, boolean isFromMyLikeBrandActivity) {
        this.mContext = context;
        this.brandList = brandList;
        this.fm = fm;
        this.isFromMyLikeBrandActivity = isFromMyLikeBrandActivity;
    }


    /**
     * Only swaps the list reference, so the caller must call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setData(List<BrandData> brandList) {
        this.brandList = brandList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the grid never calls getItem on a null list.
        return brandList == null ? 0 : brandList.size();
    }

    @Override
    public BrandData getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable after setData or a reorder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.like_brand_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_iv);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            viewHolder.likeText = (TextView) convertView.findViewById(R.id.like_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BrandData data = getItem(position);
        // Applied on every bind because a recycled view may carry the params of an earlier cell.
        ViewGroup.LayoutParams layoutParams = UIHelper.getLikeBrandPicHeight();
        viewHolder.imageView.setLayoutParams(layoutParams);
        // The image view's own tag holds the last URL recorded for it, separate from the
        // ViewHolder kept in convertView's tag. A load starts only when there is no tag yet or the
        // cell now shows a different brand, which avoids reloading the same icon on every scroll.
        if (viewHolder.imageView.getTag() == null || !viewHolder.imageView.getTag().toString().equals(data.getBrandIcon())) {
            APIManager.loadUrlImage(data.getBrandIcon(), viewHolder.imageView, ImageView.ScaleType.CENTER_INSIDE);
        }
        // A new listener is made on each bind, so a recycled view always acts on its current
        // position.
        viewHolder.imageView.setOnClickListener(new BrandOpenListener(position));
        Drawable drawable = null;
        // Base state: a liked brand, or any brand in the my-likes screen, gets the "already" text
        // in grey with the full bar drawable. Others get the like prompt in dark red with the
        // normal drawable.
        if (data.isLike() || isFromMyLikeBrandActivity) {
            viewHolder.likeText.setText(mContext.getResources().getString(R.string.dianzan_already));
            viewHolder.likeText.setTextColor(Color.parseColor("#999999"));
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.like_brand_pb_horizontal_full));
        } else {
            viewHolder.likeText.setText(mContext.getResources().getString(R.string.dianzan_shandian));
            viewHolder.likeText.setTextColor(Color.parseColor("#3b0303"));
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.like_brand_pb_horizontal));
        }

        // These branches override the base text. isDown is tested first, so a brand with isDown
        // true and 100 of 100 likes shows the flashing text with the bar INVISIBLE, still taking
        // space, rather than the complete text with the bar GONE.
        if (data.getIsDown()) {
            drawable = mContext.getResources().getDrawable(R.drawable.down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.likeText.setText(mContext.getResources().getString(R.string.dianzan_flashing));
            viewHolder.likeText.setTextColor(Color.parseColor("#fa6f5b"));
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.like_brand_pb_horizontal));
        } else if (data.getLikeNum() >= data.getMax()) {
            drawable = mContext.getResources().getDrawable(R.drawable.collection_full);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.likeText.setText(mContext.getResources().getString(R.string.dianzan_complete));
            viewHolder.likeText.setTextColor(Color.parseColor("#fa6f5b"));
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.like_brand_pb_horizontal));
        }
        // drawable stays null outside the two override branches, which clears any left icon left
        // over from a recycled cell.
        viewHolder.likeText.setCompoundDrawables(drawable, null, null, null);
        viewHolder.likeText.setOnClickListener(new LikeClickListener(position));
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 50, a progress of 120 set first would be stored as 50.
        viewHolder.progressBar.setMax(data.getMax());
        viewHolder.progressBar.setProgress(data.getLikeNum());
        return convertView;
    }

    private class LikeClickListener implements View.OnClickListener {
        /**
         * action is set only when the brand was not liked at bind time. A liked brand never
         * reaches the request branch, because onClick checks isLike again and shows a toast
         * instead.
         */
        String action;
        BrandData brand;

        public LikeClickListener(int position) {
            brand = getItem(position);
            if (!brand.isLike()) {
                action = "add";
            }
        }

        @Override
        public void onClick(View v) {
            if (isFromMyLikeBrandActivity) {
                return;
            }
            // A logged-out user is sent to LoginActivity with type 1, and no request is made.
            if (!Util.getLoginStatus(mContext)) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            } else if (brand.isLike()) {
                Toast.makeText(mContext, R.string.brand_like_hint, Toast.LENGTH_SHORT).show();
            } else {
                // The notice dialog appears only on the first like. The flag is saved before the
                // dialog is shown, so it never appears twice.
                if (!SharedSetting.isShowBrand(mContext)) {
                    SharedSetting.setShowBrand(mContext, true);
                    showNoticeDialog();
                }
                // Gives a URL of the form HOST + "m=brand&a=add&brand_id=" + the brand's id.
                StringBuffer sb = new StringBuffer();
                sb.append(JsonRequest.HOST)
                        .append("m=brand&a=").append(action)
                        .append("&brand_id=").append(brand.getBrandId());
                String url = sb.toString();
                JsonRequest.get(mContext, url, new FastJsonHttpResponseHandler(mContext, BaseBean.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, Object response) {
                        BaseBean bean = (BaseBean) response;
                        handleBean(statusCode, headers, bean);
                    }

                    public void handleBean(int statusCode, Header[] headers, BaseBean bean) {
                        if (bean != null) {
                            if (bean.success()) {
                                // On success the shared BrandData is changed directly, for example
                                // likeNum 41 becomes 42 and isLike becomes true. The rebind then
                                // moves the cell to the liked state. The server message is shown
                                // whether or not the call succeeded, as long as a bean came back.
                                if ("add".equals(action)) {
                                    brand.setIsLike(true);
                                    brand.setLikeNum(brand.getLikeNum() + 1);
                                }
                                notifyDataSetChanged();
                            }
                            Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 打开品牌商品列表的封装
     */
    private class BrandOpenListener implements View.OnClickListener {

        /**
         * A snapshot taken when the cell is bound, so later changes to the BrandData are not seen
         * by this listener.
         */
        boolean isDown;
        String brandId;
        String brandName;
        String specialId;

        public BrandOpenListener(int position) {
            BrandData brand = getItem(position);
            brandId = brand.getBrandId();
            brandName = brand.getBrandName();
            specialId = brand.getSpecialId();
            isDown = brand.getIsDown();
        }

        @Override
        public void onClick(View view) {
            Intent intent = null;
            // A non-empty specialId opens the screen by special id with isBrand false. Otherwise
            // it opens in brand mode with the brand id, name as title, the isDown flag and a
            // fromType extra.
            if (!Util.isEmpty(specialId)) {
                intent = new Intent(mContext, SpecialGoodsActivity.class);
                intent.putExtra("SpecialGoodsActivity_isBrand", false);
                intent.putExtra("SpecialGoodsActivity_gsId", specialId);
            } else {
                intent = new Intent(mContext, SpecialGoodsActivity.class);
                intent.putExtra("fromType", "聚赞");
                intent.putExtra("SpecialGoodsActivity_isBrand", true);
                intent.putExtra("isDown", isDown);
                intent.putExtra("SpecialGoodsActivity_gsId", brandId);
                intent.putExtra("SpecialGoodsActivity_title", brandName);
            }

            // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a
            // duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    /**
     * 显示品牌开卖的对话框
     */
    private void showNoticeDialog() {
        // Shown through the FragmentManager given to the constructor under the tag "likeBrand", so
        // the adapter needs a non-null fm before the first like.
        JuZanAlert alert = JuZanAlert.newInstance(2.0F);
        alert.setHintContent("品牌开售绝不错过");
        alert.setButtonName("打开消息提醒");
        alert.show(fm, "likeBrand");
    }

    /**
     * Cached in convertView's tag so recycled cells skip the findViewById lookups.
     */
    static class ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;
        TextView likeText;
    }
}
