/*
 * Builds the home page's template rows inside a given LinearLayout from a list of server
 * templates, one row per template. Each template's type picks an inflated layout. Each item's "wh"
 * string has the form "width:height" and is scaled so the row spans the screen width. Every image
 * gets a JumpPageData tag and shares one click listener, which routes by the shanYue flag. Some
 * rows add countdown overlays that tick through MainApp's refreshBargainTime callbacks and keep
 * their live state in the seckill and tSeckill fields and in the item data itself.
 */
package com.app.shanjiang.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.HomeResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.ThreadUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds only the context, container and flag needed while building; the built rows stay reachable
 * afterwards through the views and the countdown callbacks.
 */
public class HomeTemplatesView {

    /**
     * Values compared with a template's gettType(). TEMPTYPE lays out equal-width images or a
     * single banner, and the others fill fixed layouts with three to five image slots.
     */
    public static final int TEMPTYPE = 0;
    public static final int TEMPTYPE1 = 1;
    public static final int TEMPTYPE2 = 2;
    public static final int TEMPTYPE3 = 3;
    public static final int TEMPTYPE4 = 4;
    public static final int TEMPTYPE5 = 5;
    /**
     * URLs ending in this text are loaded with loadGifImage and all others with
     * loadUrlImageNoIcon; endsWith is case-sensitive.
     */
    public static final String SUFFIX = "gif";
    private int index = 1;
    /**
     * Used both to inflate views and as the context handed to the jump helpers on click.
     */
    Context mActivity;
    /**
     * Container that receives one row per template; it is emptied on every rebuild.
     */
    private LinearLayout typesLayout;
    /**
     * When true, clicks open through CommJumpPage.startYueActivity instead of CommJumpPage.JumpTo.
     */
    private boolean shanYue = false;

    /**
     * Building happens inside the constructor, so the container is already filled when it returns.
     */
    public HomeTemplatesView(Context context, LinearLayout layout, List<HomeResponce.Templates> mTemplates) {
        mActivity = context;
        typesLayout = layout;
        updateTemplates(mTemplates);
    }

    public HomeTemplatesView(Context context, LinearLayout layout, List<HomeResponce.Templates> mTemplates, boolean shanYue) {
        mActivity = context;
        typesLayout = layout;
        this.shanYue = shanYue;
        updateTemplates(mTemplates);
    }

    private View createTitleView(HomeResponce.Templates mTemplates) {
        LinearLayout titleView = (LinearLayout) View.inflate(mActivity, R.layout.home_type_title, null);
        TextView mtxView = (TextView) titleView.findViewById(R.id.tv_title);
        mtxView.setText(mTemplates.getTitle());
        mtxView.setVisibility(TextUtils.isEmpty(mTemplates.getTitle()) ? View.GONE : View.VISIBLE);
        return titleView;
    }

    /**
     * Removing the old rows first keeps repeated calls from stacking rows. A null list leaves the
     * container empty, and rows appear in list order.
     */
    private void updateTemplates(List<HomeResponce.Templates> mTemplates) {
        typesLayout.removeAllViews();
        if (mTemplates == null) return;
        for (HomeResponce.Templates one : mTemplates) {
            typesLayout.addView(getTempLayout(one));
        }
    }

    /**
     * Returns an empty LinearLayout that carries only the click listener when the type matches no
     * constant. The row height is set through tempParams, and each branch sizes its images against
     * the screen width w.
     */
    private LinearLayout getTempLayout(HomeResponce.Templates mTemplates) {
        LinearLayout mainLayout = new LinearLayout(mActivity);
        int w = MainApp.getAppInstance().getScreenWidth();
        int h;
        int mWidth;
        int mIvW;
        int mIvH;
        LinearLayout.LayoutParams tempParams;
        FrameLayout.LayoutParams ivParams;
        List<HomeResponce.ItemData> item = mTemplates.getItem();
        HomeResponce.ItemData itemOne;
        GifImageView iv;
        int type = mTemplates.gettType();
        // Requires at least one item, because item.get(0) is read before the size is checked.
        if (type == TEMPTYPE) {
            mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_item, null);
            // Height is the first item's raw height over the sum of all raw widths, times the
            // screen width. For example, "375:200" and "375:200" on a 1080-pixel screen give
            // 200/750*1080 = 288.
            h = getLayoutHeight(type, item);
            tempParams = new LinearLayout.LayoutParams(w, h);
            int itemCount = item.size();
            itemOne = item.get(0);
            // A single item replaces the inflated layout with the timed layout, and its image
            // takes the full screen width (screen / 1).
            if (itemCount == 1) { // has count down.
                mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_time_item, null);
                iv = new GifImageView(mActivity);
                iv.setImageResource(R.drawable.ic_default);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                mWidth = getIvWidth(type, item, itemOne);
                mIvH = getIvHeight(TEMPTYPE, item, itemOne);
                ivParams = new FrameLayout.LayoutParams(mWidth, mIvH);
                // The image is loaded only when both the URL and wh are non-empty; otherwise the
                // ic_default placeholder set above stays.
                if (!TextUtils.isEmpty(itemOne.getImgUrl()) && !TextUtils.isEmpty(itemOne.getWh())) {
                    if (itemOne.getImgUrl().endsWith(SUFFIX))
                        APIManager.loadGifImage(mActivity, itemOne.getImgUrl(), iv);
                    else
                        APIManager.loadUrlImageNoIcon(itemOne.getImgUrl(), iv);
                }
                // The image and any countdown go into the first child of the timed layout, not
                // into the row itself.
                ViewGroup innerGroup = (ViewGroup) mainLayout.getChildAt(0);
                iv.setTag(pageData(itemOne));
                iv.setOnClickListener(imgClik);
                // For a CountDownBean, the image is wrapped in a RelativeLayout so the overlay can
                // be pinned bottom-center over it. The whole row is passed as the container that
                // is emptied when the sale time runs out.
                if (itemOne.getCountDown() != null) {
                    RelativeLayout.LayoutParams relayParames = new RelativeLayout.LayoutParams(
                            mWidth, mIvH
                    );
                    RelativeLayout realtiveLayout = new RelativeLayout(mActivity);
                    realtiveLayout.addView(iv, relayParames);
                    innerGroup.addView(realtiveLayout, ivParams);
                    addActivityCountDownLayout(mainLayout, realtiveLayout, item);
                } else {
                    // The seckill strip is added to innerGroup before the image. mWidth is the
                    // displayed width that the strip's left margin is scaled against.
                    addCountDownLayout(innerGroup, itemOne, mWidth);
                    innerGroup.addView(iv, ivParams);
                }
            } else {
                // With several items, each image gets screen / count pixels of width. Its height
                // is its own raw height scaled by the same factor as the row: three "360:300"
                // items on a 1080-pixel screen give 360 by 300.
                for (int i = 0; i < itemCount; i++) {
                    HomeResponce.ItemData imgItem = item.get(i);
                    iv = new GifImageView(mActivity);
                    iv.setImageResource(R.drawable.ic_default);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    mWidth = getIvWidth(type, item, imgItem);
                    mIvH = getIvHeight(TEMPTYPE, item, imgItem);
                    LinearLayout.LayoutParams mIvLayoutParams = new LinearLayout.LayoutParams(mWidth, mIvH);
                    if (!TextUtils.isEmpty(imgItem.getImgUrl()) && !TextUtils.isEmpty(imgItem.getWh())) {
                        if (imgItem.getImgUrl().endsWith(SUFFIX))
                            APIManager.loadGifImage(mActivity, imgItem.getImgUrl(), iv);
                        else
                            APIManager.loadUrlImageNoIcon(imgItem.getImgUrl(), iv);
                    }
                    mainLayout.setLayoutParams(tempParams);
                    mainLayout.addView(iv, mIvLayoutParams);
                    iv.setTag(pageData(imgItem));
                    iv.setOnClickListener(imgClik);
                }
            }
        } else if (type == TEMPTYPE1) {
            // The layout has three image slots (a count of 0 still yields three). Widths scale
            // each raw width by the screen over the sum of the first two raw widths: "540:400" and
            // "540:200" on a 1080-pixel screen keep 540.
            mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_item1, null);
            h = getLayoutHeight(type, item);
            tempParams = new LinearLayout.LayoutParams(w, h);
            List<GifImageView> list = initImageViewList(mainLayout, 0);
            int itemCount = item.size();
            for (int i = 0; i < itemCount; i++) {
                itemOne = item.get(i);
                mIvW = getComImageW(type, i, item, itemOne);
                mIvH = getComImageH(type, mIvW, item, itemOne);
                addImageToLayout(itemOne, mIvW, mIvH, tempParams, list, i, mainLayout);
            }
        } else if (type == TEMPTYPE2) {
            // The layout has four slots. The first item's sizes are captured so that the seckill
            // overlay can be positioned on that image after all slots are filled.
            mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_item2, null);
            h = getLayoutHeight(type, item);
            tempParams = new LinearLayout.LayoutParams(w, h);
            List<GifImageView> list = initImageViewList(mainLayout, 4);
            int itemCount = item.size();
            float fy = 0;
            float realImageWidth = 0;
            float f = 0;
            float realImgWitdth = 0;
            for (int i = 0; i < itemCount; i++) {
                itemOne = item.get(i);
                mIvW = getComImageW(type, i, item, itemOne);
                mIvH = getComImageH(type, mIvW, item, itemOne);
                // realImageWidth receives the scaled height and realImgWitdth the scaled width. fy
                // and f hold the first item's raw height and width for the margin scaling.
                if (i == 0) {
                    realImageWidth = mIvH;
                    realImgWitdth = mIvW;
                    fy = Float.parseFloat(item.get(0).getWh().split(":")[1].toString());
                    f = Float.parseFloat(item.get(0).getWh().split(":")[0].toString());
                }
                addImageToLayout(itemOne, mIvW, mIvH, tempParams, list, i, mainLayout);
            }
            // Any exception while building the overlay is logged and swallowed, so the row is
            // still returned, just without a working countdown.
            try {
                updateCountDownView(mainLayout, item.get(0), fy, realImageWidth, f, realImgWitdth);
            } catch (Exception e) {
                Logger.i("updateCountDownView  =======  width = ", e);
            }
        } else if (type == TEMPTYPE3) {
            // Three slots. The row height is taken from the second item's raw height, not the
            // first.
            mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_item3, null);
            h = getLayoutHeight(type, item);
            tempParams = new LinearLayout.LayoutParams(w, h);
            List<GifImageView> list = initImageViewList(mainLayout, 0);
            int itemCount = item.size();
            for (int i = 0; i < itemCount; i++) {
                itemOne = item.get(i);
                mIvW = getComImageW(type, i, item, itemOne);
                mIvH = getComImageH(type, mIvW, item, itemOne);
                addImageToLayout(itemOne, mIvW, mIvH, tempParams, list, i, mainLayout);
            }
        } else if (type == TEMPTYPE4) {
            // Four slots. Like TEMPTYPE3, the row height comes from the second item.
            mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_item4, null);
            h = getLayoutHeight(type, item);
            tempParams = new LinearLayout.LayoutParams(w, h);
            List<GifImageView> list = initImageViewList(mainLayout, 4);
            int itemCount = item.size();
            for (int i = 0; i < itemCount; i++) {
                itemOne = item.get(i);
                mIvW = getComImageW(type, i, item, itemOne);
                mIvH = getComImageH(type, mIvW, item, itemOne);
                addImageToLayout(itemOne, mIvW, mIvH, tempParams, list, i, mainLayout);
            }
        } else if (type == TEMPTYPE5) {
            // Five slots. The total width here is the sum of the first three raw widths, so three
            // "360:h" items fill a 1080-pixel screen at scale 1.
            mainLayout = (LinearLayout) View.inflate(mActivity, R.layout.home_type_item5, null);
            h = getLayoutHeight(type, item);
            tempParams = new LinearLayout.LayoutParams(w, h);
            List<GifImageView> list = initImageViewList(mainLayout, 5);
            int itemCount = item.size();
            Logger.i("template9  =======  width = " + w + " height =" + h);
            for (int i = 0; i < itemCount; i++) {
                itemOne = item.get(i);

                mIvW = getComImageW(type, i, item, itemOne);
                // Unlike the other types, this call passes the real position i; the TEMPTYPE5
                // branch of getComImageH ignores it anyway.
                mIvH = getComImageH(type, i, item, itemOne);


                addImageToLayout(itemOne, mIvW, mIvH, tempParams, list, i, mainLayout);
            }
        }
        mainLayout.setOnClickListener(imgClik);
        return mainLayout;
    }

    /**
     * Shared by every TEMPTYPE2 row built by this instance. Each updateCountDownView call replaces
     * it, and every callback registered earlier reads and advances the same field.
     */
    HomeResponce.SeckillData seckill;
    /**
     * Same sharing rule as seckill, but used by the TEMPTYPE strip built in addCountDownLayout.
     */
    HomeResponce.SeckillData tSeckill;

    /**
     * Finds the window that the current time falls into by scanning consecutive pairs, and stores
     * seconds-to-next-window as the end time. For example, times 100, 200, 300 with a current time
     * of 150 return the first entry with end time 50. The last entry is never returned because it
     * has no successor, so a current time of 300 or later gives null. An empty list also gives
     * null, but the list itself must be non-null.
     */
    private HomeResponce.SeckillData getCurrentSeckill(HomeResponce.ItemData data) {
        List<HomeResponce.SeckillData> seckills = data.getSeckills();
        int size = seckills.size();
        for (int i = 0; i < size; i++) {
            HomeResponce.SeckillData seckill1 = seckills.get(i);
            // Stops the pair check at the second-to-last entry so that get(i + 1) stays in range.
            if (size - 2 >= i) {
                HomeResponce.SeckillData seckill2 = seckills.get(i + 1);
                if (seckill1.getTime() <= data.getCurrentTime()
                        && seckill2.getTime() > data.getCurrentTime()) {
                    seckill1.setEndTime(seckill2.getTime() - data.getCurrentTime());
                    return seckill1;
                }
            }
        }
        return null;
    }

    private void updateCountDownView(final LinearLayout
                                             _mainLayout, final HomeResponce.ItemData data, final float fy, final float realImageWidth, final float f, final float realImgWitdth) {
        List<HomeResponce.SeckillData> seckills = data.getSeckills();
        // With no seckill data the overlay is hidden and no callback is registered.
        if (seckills == null || seckills.isEmpty()) {
            _mainLayout.findViewById(R.id.count_down_layout).setVisibility(View.GONE);
            return;
        }
        seckill = getCurrentSeckill(data);
        // When no window is active, the overlay keeps its inflated visibility and nothing ticks.
        if (seckill == null) return;
        final View countDownView = _mainLayout.findViewById(R.id.count_down_layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // This reduces to 20 * displayedWidth / rawWidth, which maps a 20-unit raw offset onto the
        // scaled image. For example, raw 750 shown at 540 gives 14.4, cast to 14. marginTop
        // likewise is 82 * displayedHeight / rawHeight: 400 shown at 288 gives 59.
        int marginLeft = (int) (20 + (Float.valueOf(20) / Float.valueOf(f)) * (realImgWitdth - 20 - (f - 20)));
        int marginTop = (int) (82 + (Float.valueOf(82) / Float.valueOf(fy)) * (realImageWidth - 82 - (fy - 82)));
        params.setMargins(marginLeft,
                marginTop
                , 0, 0);
        countDownView.setLayoutParams(params);
        countDownView.setVisibility(View.VISIBLE);
        final TextView mStitle = (TextView) _mainLayout.findViewById(R.id.seckill_tv);
        mStitle.setText(seckill.getSeckillTitle());
        ViewStub inflate = (ViewStub) _mainLayout.findViewById(R.id.time_layout);
        // A ViewStub can be inflated only once. This is fine here because each row inflates a
        // fresh layout, but calling this twice on one row would fail.
        inflate.inflate();
        // The holder searches the whole row, so the time text views must exist there after the
        // stub has been inflated.
        final CountDownViewHolder holder = new CountDownViewHolder(_mainLayout, true);

        holder.setTimeText(seckill.getEndTime());
        // Each callback counts as one elapsed second. It lowers the end time and advances the
        // item's current time together, so that getCurrentSeckill can pick the next window later.
        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {

                if (seckill == null) return;
                // At zero, the next window is looked up with the advanced current time. For times
                // 100, 200, 300 starting at 150, after 50 ticks the current time is 200 and the
                // entry at 200 is chosen with end time 100. Null hides the overlay, and later
                // ticks return early.
                if (seckill.getEndTime() == 0) {
                    HomeResponce.SeckillData newSeckill = getCurrentSeckill(data);
                    seckill = newSeckill;
                    if (seckill == null) {
                        countDownView.setVisibility(View.GONE);
                        return;
                    }
                    mStitle.setText(seckill.getSeckillTitle());
                }
                seckill.setEndTime(seckill.getEndTime() - 1);
                data.setCurrentTime(data.getCurrentTime() + 1);
                holder.setTimeText(seckill.getEndTime());
            }
        });
    }

    /**
     * Gives a time text view a rounded 5 dp background of the given color with 3 dp by 2 dp
     * padding. Color.parseColor throws on an unparsable string, so callers wrap this in try.
     */
    private void setTimeBackgroup(TextView tv, String color) {
        int mRadius = Util.dip2px(null, 5);
        int mColor = Color.parseColor(color);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(mColor);
        gd.setCornerRadius(mRadius);
        int tvPadingH = Util.dip2px(null, 3);
        int tvPadingY = Util.dip2px(null, 2);
        tv.setPadding(tvPadingH, tvPadingY, tvPadingH, tvPadingY);
        tv.setBackground(gd);

    }

    /**
     * Shows the CountDownBean sale time pinned bottom-center over the image, 16 raw pixels above
     * the bottom. The first item is re-read on every tick, so the bean itself holds the remaining
     * seconds.
     */
    private void addActivityCountDownLayout(ViewGroup mainLayout, ViewGroup imgLayout, final List<HomeResponce.ItemData> items) {
        View countDownView = View.inflate(mActivity, R.layout.activity_countdown_layout, null);

        HomeResponce.ItemData data = items.get(0);
        final CountDownViewHolder holder = new CountDownViewHolder(countDownView,false, data.getCountDown());
        final ViewGroup container = mainLayout;
        holder.setTimeText(data.getCountDown().getSaleTime());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.bottomMargin = 16;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countDownView.setLayoutParams(params);
        imgLayout.addView(countDownView);
        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {
                HomeResponce.CountDownBean countDown = items.get(0).getCountDown();
                // When the time reaches zero, the whole row container is emptied and the outer
                // container is invalidated on the UI thread. The sale time stays at zero, so each
                // later tick repeats the removal.
                if (countDown.getSaleTime() == 0) {
                    container.removeAllViews();
                    container.invalidate();
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            typesLayout.invalidate();
                        }
                    });
                } else {
                    countDown.setSaleTime(countDown.getSaleTime() - 1);
                    holder.setTimeText(countDown.getSaleTime());
                }

            }
        });
    }

    /**
     * Adds a horizontal strip with the seckill title and an hh:mm:ss countdown for a single
     * TEMPTYPE banner. realImageWidth is the displayed image width.
     */
    private void addCountDownLayout(ViewGroup mainLayout, final HomeResponce.ItemData data, float realImageWidth) {
        List<HomeResponce.SeckillData> seckills = data.getSeckills();
        if (seckills != null && !seckills.isEmpty()) {
            tSeckill = getCurrentSeckill(data);
            if (tSeckill == null) return;
            String wh = data.getWh();
            // The wh string must hold "width:height", because the parse here has no fallback.
            float f = Float.parseFloat(wh.split(":")[0].toString());
            final LinearLayout countDownLayout = new LinearLayout(mActivity);
            // The fixed id lets the strip be found later by findViewById.
            countDownLayout.setId(R.id.template_h_countdown_id);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            countDownLayout.setLayoutParams(params);
            // This reduces to 164 * displayedWidth / rawWidth. For example, raw 750 shown at 1080
            // gives 236.16, cast to 236 pixels.
            final int marginLeft = (int) (164.0f + (realImageWidth - 164 - (f - 164)) * ((float) 164 / (float) f));
            params.setMargins(marginLeft, 0, 0, 0);
            countDownLayout.setOrientation(LinearLayout.HORIZONTAL);
            countDownLayout.setGravity(Gravity.CENTER_VERTICAL);

            View countDown = View.inflate(countDownLayout.getContext(), R.layout.countdown_layout, null);
            final TextView secKillText = new TextView(countDown.getContext());
            LinearLayout.LayoutParams secParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            secParams.setMargins(0, 0, Util.dip2px(mActivity, 5), 0);
            secKillText.setLayoutParams(secParams);
            secKillText.setGravity(Gravity.CENTER_VERTICAL);
            secKillText.setText(tSeckill.getSeckillTitle());
            secKillText.setTextSize(14);
            secKillText.setTextColor(countDownLayout.getContext().getResources().getColor(R.color.text_history));
            countDownLayout.addView(secKillText);

            // The small holder shrinks the three time fields to 9 sp to fit the strip.
            final CountDownViewHolder holder = new CountDownViewHolder(countDown, true);
            holder.setTimeText(tSeckill.getEndTime());
            countDownLayout.addView(countDown);
            mainLayout.addView(countDownLayout);
            // Same rollover as in updateCountDownView, but it advances tSeckill and hides this
            // strip when no further window exists.
            MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
                @Override
                public void callback() {

                    if (tSeckill == null) return;
                    if (tSeckill.getEndTime() == 0) {
                        HomeResponce.SeckillData newSeckill = getCurrentSeckill(data);
                        tSeckill = newSeckill;
                        if (tSeckill == null) {
                            countDownLayout.setVisibility(View.GONE);
                            return;
                        }
                        secKillText.setText(tSeckill.getSeckillTitle());
                    }
                    tSeckill.setEndTime(tSeckill.getEndTime() - 1);
                    data.setCurrentTime(data.getCurrentTime() + 1);
                    holder.setTimeText(tSeckill.getEndTime());
                }
            });
        }
    }

    /**
     * Inner class so it can call setTimeBackgroup. The given view must contain the time_hh_tv,
     * time_mm_tv and time_ss_tv ids.
     */
    public class CountDownViewHolder {
        public TextView hhTv;
        public TextView mmTv;
        public TextView ssTv;
        public TextView hhSpecTv, mmSpecTv;

        public CountDownViewHolder(View v) {
            hhTv = (TextView) v.findViewById(R.id.time_hh_tv);
            mmTv = (TextView) v.findViewById(R.id.time_mm_tv);
            ssTv = (TextView) v.findViewById(R.id.time_ss_tv);
        }

        /**
         * isSmallView set to true shrinks the three time fields to 9 sp.
         */
        public CountDownViewHolder(View v, boolean isSmallView) {
            hhTv = (TextView) v.findViewById(R.id.time_hh_tv);
            mmTv = (TextView) v.findViewById(R.id.time_mm_tv);
            ssTv = (TextView) v.findViewById(R.id.time_ss_tv);
            if (isSmallView) {
                hhTv.setTextSize(9);
                mmTv.setTextSize(9);
                ssTv.setTextSize(9);
            }
        }

        /**
         * Also looks up the two separator views and colors them from the CountDownBean. The
         * separators follow the background color, and the digits use the font color.
         */
        public CountDownViewHolder(View v, boolean isSmallView, HomeResponce.CountDownBean countDown) {
            hhTv = (TextView) v.findViewById(R.id.time_hh_tv);
            mmTv = (TextView) v.findViewById(R.id.time_mm_tv);
            ssTv = (TextView) v.findViewById(R.id.time_ss_tv);
            hhSpecTv = (TextView) v.findViewById(R.id.hh_spec_tv);
            mmSpecTv = (TextView) v.findViewById(R.id.mm_spec_tv);
            if (isSmallView) {
                hhTv.setTextSize(9);
                mmTv.setTextSize(9);
                ssTv.setTextSize(9);
            }
            // A null bean keeps the layout's default colors.
            if (countDown == null) return;

            final String timeBg = countDown.getTimeBg();
            String timeFontColor = countDown.getTimeFontColor();
            // A bad color string is logged. Any styling applied before the failure stays in place.
            try {

                if (!TextUtils.isEmpty(timeBg)) {
                    setTimeBackgroup(hhTv, timeBg);
                    setTimeBackgroup(mmTv, timeBg);
                    setTimeBackgroup(ssTv, timeBg);
                    hhSpecTv.setTextColor(Color.parseColor(timeBg));
                    mmSpecTv.setTextColor(Color.parseColor(timeBg));
                }
                if (!TextUtils.isEmpty(timeFontColor)) {
                    hhTv.setTextColor(Color.parseColor(timeFontColor));
                    mmTv.setTextColor(Color.parseColor(timeFontColor));
                    ssTv.setTextColor(Color.parseColor(timeFontColor));
                }
            } catch (Exception e) {
                Logger.e(e, "setColor error ");
            }
        }

        /**
         * Splits seconds into two-digit fields. For example, 3725 gives h=1, m=(3725-3600)/60=2
         * and s=5, shown as "01", "02", "05"; 125 gives "00", "02", "05". A value of 100 hours or
         * more shows three hour digits.
         */
        public void setTimeText(long second) {
            if (second <= 0) {
                mmTv.setText("00");
                ssTv.setText("00");
            }
            long h = second / 3600;
            if (h > 0) {
                hhTv.setText(appendValue(h));
                long m = (second - h * 60 * 60) / 60;
                mmTv.setText(appendValue(m));
            } else {
                hhTv.setText(appendValue(0));
                long m = second / 60;
                mmTv.setText(appendValue(m));
            }
            long s = second % 60;
            ssTv.setText(appendValue(s));
        }

        /**
         * Pads values below 10 with a leading zero.
         */
        private String appendValue(long value) {
            if (value < 10) return "0" + value;
            return String.valueOf(value);
        }
    }

    /**
     * Fills an existing slot of the inflated layout. The position must be below the slot count
     * (three to five), and the slot's layout params are resized in place.
     */
    private void addImageToLayout(HomeResponce.ItemData item, int width, int height,
                                  LinearLayout.LayoutParams tempParams, List<GifImageView> ivList, int position, LinearLayout mainLayout) {
        if (!TextUtils.isEmpty(item.getImgUrl()) && !TextUtils.isEmpty(item.getWh())) {
            if (item.getImgUrl().endsWith(SUFFIX))
                APIManager.loadGifImage(mActivity, item.getImgUrl(), ivList.get(position));
            else
                APIManager.loadUrlImageNoIcon(item.getImgUrl(), ivList.get(position));
        }
        mainLayout.setLayoutParams(tempParams);
        GifImageView ivm = ivList.get(position);
        ivm.getLayoutParams().width = width;
        ivm.getLayoutParams().height = height;
        ivm.setTag(pageData(item));
        ivm.setOnClickListener(imgClik);
    }

    /**
     * Always returns the first three slots, adds the fourth when count is at least 4, and the
     * fifth when it is at least 5.
     */
    private List<GifImageView> initImageViewList(View view, int count) {
        GifImageView iv1 = (GifImageView) view.findViewById(R.id.type_img1);
        GifImageView iv2 = (GifImageView) view.findViewById(R.id.type_img2);
        GifImageView iv3 = (GifImageView) view.findViewById(R.id.type_img3);
        GifImageView iv4 = (GifImageView) view.findViewById(R.id.type_img4);
        GifImageView iv5 = (GifImageView) view.findViewById(R.id.type_img5);
        List<GifImageView> list = new ArrayList<>();
        list.add(0, iv1);
        list.add(1, iv2);
        list.add(2, iv3);
        if (count >= 4)
            list.add(3, iv4);
        if (count >= 5)
            list.add(4, iv5);
        return list;
    }

    /**
     * For TEMPTYPE2 and TEMPTYPE4, positions 2 and up use the list without its last two items.
     * Since getTotalWidth sums only the first two entries for these types, a four-item list gives
     * the same total either way.
     */
    private int getComImageW(int type, int position, List<HomeResponce.ItemData> imgs, HomeResponce.ItemData item) {
        if (type == TEMPTYPE2 || type == TEMPTYPE4) {
            if (position >= 2) {
                List<HomeResponce.ItemData> list = getDoubleItem(imgs, 2);  // drop the last two elements
                return getIvWidth(type, list, item);
            } else
                return getIvWidth(type, imgs, item);
        } else {
            return getIvWidth(type, imgs, item);
        }
    }

    /**
     * When the position argument is 2, types 1 and 3 return the difference between two raw wh
     * heights, unscaled. Type 5 scales by the first three widths, and every other case scales by
     * the first two widths through getIvHeight with TEMPTYPE1.
     */
    private int getComImageH(int type, int position, List<HomeResponce.ItemData> imgs, HomeResponce.ItemData item) {
        if (type == TEMPTYPE1 && position == 2) { // type1, third imageView
            // height = height0 - height1
            return Integer.parseInt(imgs.get(0).getWh().split(":")[1].toString()) -
                    Integer.parseInt(imgs.get(1).getWh().split(":")[1].toString());
        } else if (type == TEMPTYPE3 && position == 2) { // type3, third imageView
            // height = height1 - height0
            return Integer.parseInt(imgs.get(1).getWh().split(":")[1].toString()) -
                    Integer.parseInt(imgs.get(0).getWh().split(":")[1].toString());
        } else if (type == TEMPTYPE5) {
            return getIvHeight(5, imgs, item);
        } else
            return getIvHeight(TEMPTYPE1, imgs, item);
    }

    /**
     * Builds a new JumpPageData from the item's link, type, name and image URL. It becomes the
     * view tag that imgClik reads.
     */
    private JumpPageData pageData(HomeResponce.ItemData data) {
        JumpPageData pagedata = new JumpPageData();
        pagedata.setLinkId(data.getLink());
        pagedata.setType(data.getType());
        pagedata.setName(data.getName());
        pagedata.setImgUrl(data.getImgUrl());
        return pagedata;
    }

    private void testingWap(JumpPageData pagedata) {
        pagedata.setType(2);
        if (index == 1) {
            pagedata.setName("王小明测试");
            pagedata.setLinkId("http://m.shop.example/Text/index");
        }
        if (index == 2) {
            pagedata.setName("明日预告");
            pagedata.setLinkId("http://m.shop.example/BargainGoods/fristIndex");
        }
        if (index == 3) {
            pagedata.setName("名牌尖货");
            pagedata.setLinkId("http://192.168.30.25/wapsite/wap_web/index.php/activity/brandScreams");
        }
        if (index == 4) {
            pagedata.setName("今日大牌");
            pagedata.setLinkId("http://192.168.30.25/wapsite/wap_web/index.php/activity/bigBandnow");
        }
        if (index == 5) {
            pagedata.setName("test");
            pagedata.setLinkId("http://192.168.30.25/index.php/activity/testPublic");
        }
        if (index == 5)
            index = 1;
        else
            index++;
    }

    /**
     * Copies the list and drops its last remove entries, leaving the original untouched. The
     * remove count must not exceed the size.
     */
    private List<HomeResponce.ItemData> getDoubleItem(List<HomeResponce.ItemData> origin, int remove) {
        List<HomeResponce.ItemData> result = new ArrayList<>();
        result.addAll(origin);
        for (int i = 0; i < remove; i++) {
            int size = result.size();
            result.remove(size - 1);
        }
        return result;
    }

    /**
     * Returns 0 for a null list. For types 1, 2 and 5 it also returns 0 unless there are more than
     * two items. TEMPTYPE swallows a parse failure and then divides a height of 0, which gives 0.
     * For example, type 3 with "540:200" and "540:400" on a 1080-pixel screen gives 400/1080*1080
     * = 400.
     */
    private int getLayoutHeight(int type, List<HomeResponce.ItemData> item) {
        int height = 0;
        if (item == null) return height;
        float fHeight = 0;
        float f = 0;
        if (type == TEMPTYPE) {
            HomeResponce.ItemData itemData = item.get(0);
            try {
                fHeight = Integer.parseInt(itemData.getWh().split(":")[1]);
            } catch (Exception e) {

            }
            f = getTotalWidth(item, type);
            f = fHeight / f;
            f = f * MainApp.getAppInstance().getScreenWidth();
            height = Util.floatTransInt(f);
        } else if (type == TEMPTYPE1 || type == TEMPTYPE2 || type == TEMPTYPE5) {
            if (item.size() > 2) {
                f = Float.valueOf(getTotalWidth(item, type));   // width
                fHeight = Integer.parseInt(item.get(0).getWh().split(":")[1]); // height
                height = Util.floatTransInt((fHeight / f) * MainApp.getAppInstance().getScreenWidth()); // scale to screen width
            }
        } else if (type == TEMPTYPE3 || type == TEMPTYPE4) {
            if (item.size() > 2) {
                f = Float.valueOf(getTotalWidth(item, type));
                fHeight = Integer.parseInt(item.get(1).getWh().split(":")[1]);
                height = Util.floatTransInt((fHeight / f) * MainApp.getAppInstance().getScreenWidth());
            }

        }
        return height;
    }

    /**
     * TEMPTYPE divides the screen evenly using integer division, so 1080/7 gives 154. Other types
     * scale the item's raw width by screen / total: raw 360 with a total of 720 on a 1080-pixel
     * screen gives 540.
     */
    private int getIvWidth(int type, List<HomeResponce.ItemData> imgs, HomeResponce.ItemData item) {
        float f;
        float fWidth;
        int count = imgs.size();
        if (type == TEMPTYPE) {
            return MainApp.getAppInstance().getScreenWidth() / count;
        } else {
            f = MainApp.getAppInstance().getScreenWidth();
            fWidth = Float.valueOf(getTotalWidth(imgs, type));
            float mm = f / fWidth;
            mm = mm * Integer.parseInt(item.getWh().split(":")[0]);
            return Util.floatTransInt(mm);
        }
    }

    /**
     * Only types 0, 1 and 5 produce a height; any other type returns 0. The total width is
     * computed first, so the wh strings are parsed for every type.
     */
    private int getIvHeight(int type, List<HomeResponce.ItemData> imgs, HomeResponce.ItemData item) {
        float f = 0;
        float fHeight;
        int height = 0;
        int newW = getTotalWidth(imgs, type);
        if (type == TEMPTYPE) {
            fHeight = Float.valueOf(item.getWh().split(":")[1]);
            f = fHeight / newW;
            height = Util.floatTransInt(f * MainApp.getAppInstance().getScreenWidth());
        } else if (type == TEMPTYPE1 || type == TEMPTYPE5) {
            fHeight = Float.valueOf(item.getWh().split(":")[1]);
            f = fHeight / newW;
            height = Util.floatTransInt(f * MainApp.getAppInstance().getScreenWidth());
        }
        return height;
    }

    /**
     * TEMPTYPE sums all raw widths, TEMPTYPE5 the first three, and every other type the first two.
     * Those items must exist and hold a numeric width before the colon, or parseInt throws.
     */
    private int getTotalWidth(List<HomeResponce.ItemData> imgs, int type) {
        int width = 0;
        if (type == TEMPTYPE) {
            for (int i = 0; i < imgs.size(); i++) {
                width = width + Integer.parseInt(imgs.get(i).getWh().split(":")[0]);
            }
        } else if (type == TEMPTYPE5) {
            for (int i = 0; i < 3; i++) {
                width = width + Integer.parseInt(imgs.get(i).getWh().split(":")[0]);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                width = width + Integer.parseInt(imgs.get(i).getWh().split(":")[0]);
            }
        }
        return width;
    }

    /**
     * Casts the clicked view's tag to JumpPageData. The shanYue flag chooses between the two jump
     * helpers.
     */
    View.OnClickListener imgClik = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shanYue) {
                CommJumpPage.startYueActivity(mActivity, (JumpPageData) v.getTag());
            } else
                CommJumpPage.JumpTo(mActivity, (JumpPageData) v.getTag(), null);
        }
    };

}
