/*
 * Drives a paged home list of special-topic rows plus a header with the user's wealth, a daily
 * share claim, a notice view and a refreshing bargain strip. handlerLoader takes each page of
 * JSON, updates the header, the sale-count callback and the shared style flag, then turns every
 * entry into rows in the specials list that SpecialTopicImageAdapter sizes and binds. Rows with a
 * non-"0" viewType are added as a pair: the entry itself and a hidden companion of type 3. While
 * the user is logged in, startTimer reloads the bargain list every 30 seconds, and the abstract
 * updateBargainView decides whether a new BargainAdapter is built. initHeadView must run before
 * the header-related methods can change any views.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.BargainAdapter;
import com.app.shanjiang.adapter.HomeGoodsAdapter;
import com.app.shanjiang.adapter.ImageLoaderAdapter;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.frame.ImageLoaderFragment2;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.model.BargainBean;
import com.app.shanjiang.model.BargainListBean;
import com.app.shanjiang.model.HomeGoodsBean;
import com.app.shanjiang.model.HomeStyleBean;
import com.app.shanjiang.model.SharesResponce;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.model.Wealth;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.AnimatorHelper;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.view.MyHorizontalScrollView;
import com.app.shanjiang.view.NoticeView;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for list fragments. A subclass supplies layoutId before onCreateView and
 * implements updateBargainView, which gates each rebuild of the bargain strip.
 */
@SuppressLint("ValidFragment")
public abstract class SpecialListFragment extends ImageLoaderFragment2 {

    /**
     * Period of the bargain-list refresh timer in milliseconds: 1000 * 30 = 30000, so one reload
     * every 30 seconds.
     */
    public static final int DATA_TIME = 1000 * 30;
    /**
     * Request code used when the register button opens LoginActivity through
     * startActivityForResult.
     */
    public final static int REG = 4096;
    /**
     * Request code used when the get-shares button opens LoginActivity because the user is not
     * logged in.
     */
    public final static int GET_FLASH = 4097;
    /**
     * Minimum goods count before handlerLoader appends a trailing "more" entry. At 1, any
     * non-empty goods list gets one.
     */
    public static final int MAX_GOODS = 1;

    protected String url;
    protected BaseAdapter mAdapter;
    protected boolean hasBanner = true;
    protected View regBtn, getSharesBtn, arrowIv, topSeparate;
    protected TextView myWealthTv, getSharesTv, wealthLabelTv, inviteStockTv;
    private TextView addStockTv;
    protected ImageView stockIconIv;
    protected NoticeView newsView;
    protected List<String> newNoticeData;
    protected int layoutId;
    /**
     * Static, so the last style value read from a first page is shared by every instance of this
     * fragment and persists between them. initView uses it to choose the row background: 0 gives
     * the selector drawable, anything else a transparent color.
     */
    static int hasStyle = 1;
    protected HomeStyleBean style;
    protected Timer mTimer;
    protected LinearLayout barLayout;
    protected RecyclerView bargainListView;
    protected BargainAdapter mBargainAdapter;
    protected List<BargainBean> bargainList;
    private View myWealthLayout;
    /**
     * uid is read once in initHeadView and used as the key for the stored daily claim marker. The
     * two status strings are cached in onCreate for the bargain countdown refresh.
     */
    private String uid, statusEnd, statusComplete;
    /**
     * Banner height in pixels, derived from the screen width in onCreate.
     */
    protected int banerHeight;
    /**
     * Optional receiver of the sale-number fields. handlerLoader calls it only when it is non-null
     * and the page did not come from a footer load.
     */
    IUpdateSaleNum updateImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The height is a fixed fraction of the screen width, truncated to int. For example, a 720
        // px wide screen gives 720 * 0.3736... ≈ 268.99, which becomes 268.
        banerHeight = (int) (0.37361111111111111111111111111111f * MainApp
                .getAppInstance().getScreenWidth());
        statusEnd = getResources().getString(R.string.bargaining_end);
        statusComplete = getResources().getString(R.string.bargain_complete);
    }

    /**
     * Callback for the sale-number banner. handlerLoader passes the flag as true only when
     * saleNumAndroidStatus is "1", and passes time already converted from minutes to milliseconds.
     */
    public interface IUpdateSaleNum {
        void updateSaleNum(boolean isShow, String leftNum, String text, long time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent. The cached view is detached from its old container
        // before it is returned again, because re-adding it while still attached would throw
        // IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(layoutId, container, false);
            // loadBigPage runs only on the first inflation. Later calls reuse the cached view
            // without reloading.
            if (hasShow) {
                loadBigPage();
            }
        }
        return view;
    }

    protected void handlerLoader(JSONObject data,
                                 final CallBackExternal externalCall) {
        // headOrFoot is reset to 0 just below, so its value is copied first. Without the copy, the
        // later "not a footer load" checks would always pass.
        int tempHeadOrFoot = headOrFoot;
        // Without an external callback the pull-to-refresh state is closed here: 1 finishes the
        // header refresh and 2 ends the footer load. With a callback, only callBack(0) is
        // signalled and headOrFoot is left as it is.
        if (null == externalCall) {
            // 1: header refresh, 2: footer load
            if (headOrFoot == 1) {
                mPullToRefreshView.onHeaderRefreshComplete();
            } else if (headOrFoot == 2) {
                scrollEndLoad();
            }
            headOrFoot = 0;
        } else {
            externalCall.callBack(0);
        }
        // A null response rolls nowpage back to lastnowpage, so the next load asks for the same
        // page again.
        if (data != null) {
            DataSpeciallist[] fass = ParseJsonData.parseDataSpeciallist(data);
            try {
                if (!data.isNull("totals"))
                    totalNum = data.getInt("totals");
                // A footer load (tempHeadOrFoot 2) skips both the sale-number update and the
                // wealth update, so appending a page leaves the header alone. saleNumTime arrives
                // in minutes; for example, 5 becomes 5 * 1000 * 60 = 300000 ms.
                if (updateImpl != null && tempHeadOrFoot != 2) {
                    updateImpl.updateSaleNum(data.getString("saleNumAndroidStatus").equals("1"),
                            data.getString("saleNum"),
                            data.getString("saleNumText"),
                            data.getInt("saleNumTime") * 1000 * 60
                    );
                }
                if (tempHeadOrFoot != 2) {
                    jsonCallBack(data);
                }
                // The style flag is read only from the first page. Later pages cannot change it.
                if (nowpage == 1 && !data.isNull("style")) {
                    hasStyle = data.getInt("style");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty or unparsable row array also rolls nowpage back to lastnowpage, just as a
            // null response does.
            if (null != fass && fass.length > 0) {
                // The first page replaces the list. The goods-adapter cache is keyed by row
                // position, so it is cleared as well; otherwise new rows at old positions would
                // reuse adapters holding the previous goods.
                if (nowpage == 1) {
                    imagerLoaderAdapter.clear();
                    if (imagerLoaderAdapter instanceof SpecialTopicImageAdapter) {
                        ((SpecialTopicImageAdapter) imagerLoaderAdapter).goodsAdapterCache.clear();
                    }
                }
                // Each entry is flagged emptyGoods when its goods list is null or empty.
                // getItemViewType reads this flag to map types 1 and 3 to types 2 and 4.
                for (DataSpeciallist fas : fass) {
                    if (fas.goods == null || fas.goods.isEmpty()) {
                        fas.emptyGoods = true;
                    } else {
                        fas.emptyGoods = false;
                        // Because MAX_GOODS is 1, every non-empty list gets an extra bean marked
                        // as "more". It carries the entry's linkId, imgUrl and type. For example,
                        // 3 goods become 4 entries, and tapping the fourth jumps through
                        // CommJumpPage instead of opening a goods detail page.
                        if (fas.goods.size() >= MAX_GOODS) {
                            HomeGoodsBean bean = new HomeGoodsBean();
                            bean.setGoodsId(fas.linkId);
                            bean.setImg640url(fas.imgUrl);
                            bean.setType(fas.type);
                            bean.setMore(true);
                            fas.goods.add(bean);
                        }
                    }
                    // An entry whose viewType is neither null nor "0" is followed by a companion
                    // row with viewType "3". initView inflates type 3 and type 4 rows as GONE.
                    if (fas.viewType != null && !fas.viewType.equals("0")) {
                        specials.add(fas);

                        // The companion copies the identifying, image and share fields. goods and
                        // title are not copied, so updateView hides the goods strip and leaves the
                        // title unset for this row.
                        DataSpeciallist special2 = new DataSpeciallist();
                        special2.viewType = "3";

                        special2.type = fas.type;
                        special2.activeUrl = fas.activeUrl;
                        special2.spId = fas.spId;
                        special2.spTitle = fas.spTitle;
                        special2.wh = fas.wh;
                        special2.imgUrl = fas.imgUrl;
                        special2.topImg = fas.topImg;
                        special2.share_content = fas.share_content;
                        special2.share_title = fas.share_title;

                        // Copying emptyGoods makes the companion report type 4 when the original
                        // had no goods, and type 3 otherwise.
                        special2.emptyGoods = fas.emptyGoods;
                        special2.linkId = fas.linkId;

                        specials.add(special2);
                    } else {
                        specials.add(fas);
                    }
                }

                // notifyDataSetChanged runs only when rows were added. The rollback branches leave
                // the adapter untouched.
                imagerLoaderAdapter.notifyDataSetChanged();
            } else {
                nowpage = lastnowpage;
            }
        } else {
            nowpage = lastnowpage;
        }
    }

    /**
     * Backing list for SpecialTopicImageAdapter. Every row is read from it by position, and
     * handlerLoader appends to it in place.
     */
    private List<DataSpeciallist> specials = new ArrayList<DataSpeciallist>();

    /**
     * List adapter over specials. initView builds and sizes a new row, rebuildView resizes a
     * recycled one, and updateView binds images, the flash bar and the per-row goods strip.
     */
    class SpecialTopicImageAdapter extends ImageLoaderAdapter {

        /**
         * Reported as the view type count, which covers the type values 0 through 4 that
         * getItemViewType can return.
         */
        final int columnCount = 5;
        /**
         * Horizontal gap between two half-width columns. Odd positions get half of it as a left
         * margin.
         */
        int gapWidth = Util.dip2px(null, 6);

        /**
         * One goods adapter per row position. The references are weak, so an adapter may be
         * collected and is then rebuilt on the next bind.
         */
        private SparseArray<WeakReference<HomeGoodsAdapter>> goodsAdapterCache = new SparseArray<WeakReference<HomeGoodsAdapter>>();

        public DataSpeciallist getSpecial(int position) {
            return specials.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getSpecial(position);
        }

        @Override
        public int getCount() {
            return specials.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * null or "0" gives 0. "1" and "3" become 2 and 4 when the row has no goods. Any other
         * value is parsed as an integer, so "1" with goods gives 1 and the companion "3" with
         * goods gives 3.
         */
        @Override
        public int getItemViewType(int position) {
            DataSpeciallist obj = getSpecial(position);
            String temp = obj.viewType;

            if (temp == null || temp.equals("0")) {
                return 0;
            } else if (temp.equals("1") && obj.emptyGoods) {
                return 2;
            } else if (temp.equals("3") && obj.emptyGoods) {
                return 4;
            }
            return Integer.parseInt(temp);
        }

        @Override
        public int getViewTypeCount() {
            return columnCount;
        }

        /**
         * Inflates a new row, sets its size and visibility by view type, then creates and attaches
         * the view holder. Rows with goods (types 1 and 3) get 102dp added to the image height,
         * while empty-goods rows (types 2 and 4) get only 5dp.
         */
        @Override
        public View initView(int position, View view, ViewGroup parent) {
            View v = View.inflate(getActivity(),
                    R.layout.gs_item_img, null);
            int height = 0;
            int screenWidth = MainApp.getAppInstance().getScreenWidth();
            DataSpeciallist audioJson = specials.get(position);
            // Type 0 rows are half width. For example, a 1080 px screen with an 18 px gap gives
            // (1080 - 18) / 2 = 531 px for the image.
            if (getItemViewType(position) == 0) {
                v.setVisibility(View.VISIBLE);
                v.setPadding(0, 0, 0, Util.dip2px(getActivity(), 5));
                screenWidth = (MainApp.getAppInstance().getScreenWidth() - gapWidth) / 2;
                height = MainApp.getAppInstance().getGoodsHeight(screenWidth);
                v.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 2, height + Util.dip2px(null, 5)));
            } else if (getItemViewType(position) == 2) {
                v.setPadding(0, 0, 0, Util.dip2px(getActivity(), 5));
                // getSpecialHeight scales the row height from the full screen width and the
                // entry's wh value.
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                v.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 5)));
                v.setVisibility(View.VISIBLE);
            } else if (getItemViewType(position) == 4) {
                v.setPadding(0, 0, 0, Util.dip2px(getActivity(), 5));
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                v.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 5)));
                v.setVisibility(View.GONE);
            } else if (getItemViewType(position) == 3) {
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                v.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 102)));
                v.setVisibility(View.GONE);
            } else if (getItemViewType(position) == 1) {
                v.setVisibility(View.VISIBLE);
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                v.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 102)));
            }
            // createHolder stores the holder under tag_view_holder. rebuildView and updateView
            // later read it from that tag.
            SpecialTopicViewHolder viewHolder = (SpecialTopicViewHolder) createHolder(v);

            if (hasStyle == 0) {
                v.setBackgroundResource(R.drawable.gv_list_selector);
            } else {
                v.setBackgroundColor(Color.parseColor("#00000000"));
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageIv.getLayoutParams();
            RelativeLayout.LayoutParams cornerLp = (RelativeLayout.LayoutParams) viewHolder.cornerIv.getLayoutParams();
            // The corner icon spans the image width and is 40dp shorter than the image.
            cornerLp.width = screenWidth;
            cornerLp.height = height - Util.dip2px(null, 40);
            layoutParams.width = screenWidth;
            layoutParams.height = height;

            // The left margin alternates by position parity: even positions get 0 and odd
            // positions get gapWidth / 2.
            if (position % 2 == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = gapWidth / 2;
            }
            return v;
        }

        /**
         * Re-applies the per-type sizing to a recycled row, using the full screen width for every
         * type. The holder comes from the tag set in createHolder, so this only works on views
         * built by initView.
         */
        @Override
        public View rebuildView(int position, View convertView, ViewGroup parent) {
            int height = 0;
            final int screenWidth = MainApp.getAppInstance().getScreenWidth();
            DataSpeciallist audioJson = specials.get(position);
            if (getItemViewType(position) == 0) {
            } else if (getItemViewType(position) == 2) {
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 5)));
            } else if (getItemViewType(position) == 4) {
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 5)));
            } else if (getItemViewType(position) == 3) {
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 102)));
            } else if (getItemViewType(position) == 1) {
                height = MainApp.getAppInstance().getSpecialHeight(screenWidth, audioJson.wh);
                convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height + Util.dip2px(null, 102)));
            }
            SpecialTopicViewHolder viewHolder = (SpecialTopicViewHolder) convertView.getTag(R.id.tag_view_holder);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageIv.getLayoutParams();
            RelativeLayout.LayoutParams cornerLp = (RelativeLayout.LayoutParams) viewHolder.cornerIv.getLayoutParams();
            cornerLp.width = screenWidth;
            cornerLp.height = height - Util.dip2px(null, 40);
            layoutParams.width = screenWidth;
            layoutParams.height = height;

            if (position % 2 == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = gapWidth / 2;
            }

            return convertView;
        }

        @Override
        public List dataProvider() {
            return specials;
        }

        /**
         * Binds one row's content. A view already tagged with this same DataSpeciallist instance
         * is skipped, which avoids reloading images on repeated binds; the check is by identity,
         * so a new object with equal data still rebinds.
         */
        @Override
        public void updateView(int position, View view) {

            SpecialTopicViewHolder viewHolder = (SpecialTopicViewHolder) view.getTag(R.id.tag_view_holder);
            DataSpeciallist special = specials.get(position);
            Object tag = view.getTag(R.id.tag_item_data);
            if ((tag instanceof DataSpeciallist) && special == (DataSpeciallist) tag) {
                return;
            }
            view.setTag(R.id.tag_item_data, special);

            APIManager.loadUrlImage(special.imgUrl, viewHolder.imageIv, true);
            APIManager.loadUrlImage3(special.cornerIcon, viewHolder.cornerIv);

            // The flash bar is shown only when type is not 6 and flashDown is non-empty. Title and
            // sale time are set only in that case.
            if (special.type != 6 && !Util.isEmpty(special.flashDown)) {
                viewHolder.barLayout.setVisibility(View.VISIBLE);
                viewHolder.flashDownTv.setVisibility(View.VISIBLE);
                viewHolder.flashDownTv.setText(special.flashDown);
                viewHolder.titleTv.setText(special.title);
                viewHolder.saleTimeTv.setText(special.saleTime);
            } else {
                viewHolder.barLayout.setVisibility(View.GONE);
                viewHolder.flashDownTv.setVisibility(View.GONE);
            }

            // Shows the horizontal goods strip only for rows with goods. The HomeGoodsAdapter is
            // reused from the cache while its weak reference still holds, and rebuilt otherwise.
            if (special.goods != null && !special.goods.isEmpty()) {
                viewHolder.goodsLabelIv.setVisibility(View.VISIBLE);
                viewHolder.goodsListView.setVisibility(View.VISIBLE);
                WeakReference<HomeGoodsAdapter> adapterRef = goodsAdapterCache.get(position);
                HomeGoodsAdapter adapter = null;
                if (adapterRef == null) {
                    adapter = new HomeGoodsAdapter(mActivity, special.goods);
                    goodsAdapterCache.put(position, new WeakReference<HomeGoodsAdapter>(adapter));
                } else {
                    adapter = adapterRef.get();
                    if (adapter == null) {
                        adapter = new HomeGoodsAdapter(mActivity, special.goods);
                        goodsAdapterCache.put(position, new WeakReference<HomeGoodsAdapter>(adapter));
                    }
                }
                viewHolder.goodsListView.setAdapter(adapter);
            } else {
                viewHolder.goodsLabelIv.setVisibility(View.GONE);
                viewHolder.goodsListView.setVisibility(View.GONE);
            }
        }

        private class SpecialTopicViewHolder {
            public ImageView imageIv, cornerIv, goodsLabelIv;
            public TextView titleTv, flashDownTv, saleTimeTv;
            public MyHorizontalScrollView goodsListView;
            public View barLayout;
        }

        /**
         * Looks up every child view once, wires the goods click listener and stores the holder on
         * the view so later binds avoid repeated lookups.
         */
        public Object createHolder(View view) {
            SpecialTopicViewHolder holder = new SpecialTopicViewHolder();
            holder.goodsLabelIv = (ImageView) view.findViewById(R.id.t_goods_label);
            holder.imageIv = (ImageView) view.findViewById(R.id.imageView1);
            holder.cornerIv = (ImageView) view.findViewById(R.id.corner_icon);
            holder.saleTimeTv = (TextView) view.findViewById(R.id.sale_time_tv);
            holder.flashDownTv = (TextView) view.findViewById(R.id.flash_down_tv);
            holder.titleTv = (TextView) view.findViewById(R.id.special_name_tv);
            holder.goodsListView = (MyHorizontalScrollView) view.findViewById(R.id.goods_listView);
            holder.barLayout = view.findViewById(R.id.special_bar_layout);
            holder.goodsListView.setOnItemClickListener(new GoodsOnItemClickListener());
            view.setTag(R.id.tag_view_holder, holder);
            return holder;
        }


        /**
         * Handles taps on a goods strip item. The appended "more" entry routes through
         * CommJumpPage using the row's link data, while real goods open GoodsDetailActivity with
         * the goods id.
         */
        public class GoodsOnItemClickListener implements MyHorizontalScrollView.OnItemClickListener {

            @Override
            public void onItemClick(HomeGoodsBean goodsBean, int position) {
                if (goodsBean.isMore()) {
                    JumpPageData data = new JumpPageData();
                    data.setLinkId(goodsBean.getGoodsId());
                    data.setType(goodsBean.getType());
                    data.setImgUrl(goodsBean.getImg640url());
                    CommJumpPage.JumpTo(mActivity, data, null);
                } else {
                    Intent intent = new Intent(mActivity,
                            GoodsDetailActivity.class);
                    intent.putExtra("GoodsDetailActivity_gsId", goodsBean.getGoodsId());
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity if it is already at the
                    // top of the task instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * A row tap navigates only when the row has a non-empty linkId. The row itself is passed to
     * CommJumpPage along with the jump data.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View v1, int position,
                            long id) {
        DataSpeciallist special = (DataSpeciallist) imagerLoaderAdapter.getItem(position);
        if (null != special && null != special.linkId
                && !"".equals(special.linkId)) {
            JumpPageData data = new JumpPageData();
            data.setLinkId(special.linkId);
            data.setType(special.type);
            data.setImgUrl(special.imgUrl);
            data.setName(special.title);
            CommJumpPage.JumpTo(getActivity(), data, special);
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper. The timer
     * task uses it to move work off the Timer thread.
     */
    Handler dataHandler = new Handler();

    /**
     * Does nothing when the user is logged out. The null check on mTimer keeps repeated calls from
     * scheduling a second timer.
     */
    public void startTimer() {
        if (!Util.getLoginStatus(mActivity)) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
            // The initial delay is 0, so the first load runs at once and then every DATA_TIME ms
            // at a fixed rate.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    dataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads only while the hosting MainActivity's current fragment is a
                            // GoodsFragment. getActivity() is cast to MainActivity on every tick.
                            if (((MainActivity) getActivity()).getCurrentFragment() instanceof GoodsFragment) {
                                loadBargainListData();
                            }
                        }
                    });
                }
            }, 0, DATA_TIME);

        }
    }

    /**
     * Cancelling and nulling the timer lets a later startTimer create a new one.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Binds the header views and their click handlers and sets the initial claim and login state.
     * It must run before setMyWealthLayout, setAlreadyStockView or onSharesLoaded touch these
     * fields.
     */
    public void initHeadView(View headView) {
        // The user id is captured once here. Every later daily-claim check keys the stored marker
        // by this value.
        uid = SharedSetting.getUser_id(getActivity(), "");
        regBtn = headView.findViewById(R.id.register_btn);
        arrowIv = headView.findViewById(R.id.arrow_iv);
        inviteStockTv = (TextView) headView.findViewById(R.id.invite_stock_tv);
        myWealthTv = (TextView) headView.findViewById(R.id.my_wealth_tv);
        wealthLabelTv = (TextView) headView.findViewById(R.id.wealth_label_tv);
        myWealthLayout = headView.findViewById(R.id.my_wealth_layout);
        newsView = (NoticeView) headView.findViewById(R.id.stock_msg_view);

        inviteStockTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        inviteStockTv.getPaint().setAntiAlias(true);//抗锯齿
        getSharesBtn = headView.findViewById(R.id.get_shares_btn);
        getSharesTv = (TextView) headView.findViewById(R.id.get_shares_tv);
        stockIconIv = (ImageView) headView.findViewById(R.id.stock_icon_iv);
        addStockTv = (TextView) headView.findViewById(R.id.add_stock_tv);
        topSeparate = headView.findViewById(R.id.top_separate);
        // The claim counts as already taken today when the marker stored for uid equals
        // SharedSetting.getNowDayAndUserid. In that case the button starts in the claimed style;
        // otherwise it shows the default unclaimed drawables and text.
        if (SharedSetting.getNowDayAndUserid(mActivity).equals(SharedSetting.getNowDay(mActivity, uid))) {
            setAlreadyStockView();
        } else {
            stockIconIv.setImageResource(R.drawable.home_check);
            getSharesBtn.setBackgroundResource(R.drawable.get_stock_bg);
            getSharesTv.setTextColor(getActivity().getResources().getColor(R.color.white));
            getSharesTv.setText(getString(R.string.get_shares));
        }

        setMyWealthLayout(Util.getLoginStatus(mActivity));

        // A logged-out user is sent to login with GET_FLASH as the request code. A logged-in user
        // triggers getFlashStock only while today's marker has not been stored.
        getSharesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasLogin = Util.getLoginStatus(mActivity);
                if (!hasLogin) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, SpecialListFragment.GET_FLASH);
                } else {
                    if (!SharedSetting.getNowDayAndUserid(mActivity).equals(SharedSetting.getNowDay(mActivity, uid))) {
                        getFlashStock();
                    }
                }
            }
        });

        // Opens the take-stock page only after the start data has loaded; otherwise the tap does
        // nothing.
        inviteStockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartResponce startResponce = MainApp.getAppInstance()
                        .getStartData();
                if (startResponce != null) {
                    startWebViewActivity(startResponce.getTakeStockUrl());
                }
            }
        });

        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        LoginActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REG);
            }
        });

        // Only logged-in users open the flash stock page, and its URL gets the user id appended by
        // appendHTTPUrlParamsUserId.
        headView.findViewById(R.id.top_stock).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Util.getLoginStatus(mActivity)) {
                    StartResponce startResponce = MainApp.getAppInstance()
                            .getStartData();
                    if (startResponce != null) {
                        String flashStockUrl = MainApp.getAppInstance().appendHTTPUrlParamsUserId(startResponce.getFlashStockUrl());
                        startWebViewActivity(flashStockUrl);
                    }
                }
            }
        });
    }

    /**
     * Switches the claim button to its claimed look. The server style's second entry (index 1) of
     * each array is used when a style exists, and local drawables are used when style is null.
     */
    private void setAlreadyStockView() {
        if (style != null) {
            APIManager.loadUrlImage3(style.getBtnIcon()[1], stockIconIv);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(Util.dip2px(getActivity(), 7.0f));
            gd.setColor(Color.parseColor(style.getBtnColor()[1]));
            getSharesBtn.setBackground(gd);
            getSharesTv.setTextColor(Color.parseColor(style.getBtnFontColor()[1]));
        } else {
            stockIconIv.setImageResource(R.drawable.home_check_h);
            getSharesBtn.setBackgroundResource(R.drawable.geted_stock_bg);
            getSharesTv.setTextColor(getActivity().getResources().getColor(R.color.txt_yellow));
        }
        getSharesTv.setText(getString(R.string.geted_shares));
    }

    /**
     * Each view is null-checked because this can run before initHeadView has bound them. Logged in
     * shows wealth, invite, get-shares and arrow and hides register; logged out does the reverse.
     */
    protected void setMyWealthLayout(boolean isLogin) {
        if (myWealthTv != null) {
            setTextViewSpannabel(myWealthTv,
                    getMyWealthTextSequence(SharedSetting.getMyWealth(getActivity())), 10);
        }
        if (myWealthLayout != null)
            myWealthLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (regBtn != null)
            regBtn.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        if (inviteStockTv != null)
            inviteStockTv.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (getSharesBtn != null)
            getSharesBtn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (arrowIv != null)
            arrowIv.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * The strip and its separator show only when the user is logged in and the bargain list is
     * non-empty. The computed flag is also returned.
     */
    private boolean setBargainListVisibility(boolean isLogin) {
        boolean show = isLogin && bargainList != null && !bargainList.isEmpty();
        if (barLayout != null)
            barLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (topSeparate != null)
            topSeparate.setVisibility(show ? View.VISIBLE : View.GONE);
        return show;
    }

    private void startWebViewActivity(String url) {
        Intent intent = new Intent(mActivity,
                PromotionDetailActivity.class);
        intent.putExtra("PromotionDetailActivity_activeUrl", url);
        startActivity(intent);
    }

    /**
     * Requests the bargain list. The response is parsed into BargainListBean and handed to
     * onBargainLoaded.
     */
    protected void loadBargainListData() {
        StringBuffer urlStr = new StringBuffer();
        urlStr.append(JsonRequest.HOST).append("m=Goods&a=bargainList");
        String url = urlStr.toString();
        JsonRequest.get(
                getActivity(),
                url,
                new FastJsonHttpResponseHandler(getActivity(), BargainListBean.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          Object obj) {
                        onBargainLoaded(statusCode, headers, (BargainListBean) obj);
                    }
                }
        );
    }

    /**
     * A failed or null response changes nothing. A non-empty list shows the strip and rebuilds the
     * adapter. An empty list lets the subclass refresh, pushes the empty list into the old adapter
     * so it renders no rows, then drops the adapter.
     */
    private void onBargainLoaded(int statusCode, Header[] headers,
                                 BargainListBean bean) {
        if (bean != null && bean.success()) {
            bargainList = bean.getGoods();
            if (bargainList != null && !bargainList.isEmpty()) {
                setBargainListVisibility(Util.getLoginStatus(mActivity));
                initBarginView();
            } else {
                updateBargainView();
                if (mBargainAdapter != null) {
                    mBargainAdapter.setListData(bargainList);
                    mBargainAdapter.notifyDataSetChanged();
                }
                mBargainAdapter = null;
            }
        }
    }

    private void ceshiData() {
        List<BargainBean> list;
        if (bargainList == null) {
            list = new ArrayList<BargainBean>();

            BargainBean bean = new BargainBean();
            bean.setGoodsId("267");
            bean.setGoodsName("Nike 时尚新款2016");
            bean.setBargainInfo("已有8人闪电，共需10人");
            bean.setBargainTime(60L);
            bean.setBargainPayTime(89950L);
            bean.setPrice("1");
            bean.setStatus("0");

            BargainBean bean2 = new BargainBean();
            bean2.setGoodsId("262");
            bean2.setGoodsName("iphone7 256G金色版");
            bean2.setBargainInfo("已有2人闪电，共需10人");
            bean2.setBargainTime(300L);
            bean2.setBargainPayTime(89950L);
            bean2.setPrice("5");
            bean2.setStatus("0");

            list.add(bean);
            list.add(bean2);

            bargainList = list;
        }

        initBarginView();
    }

    /**
     * Builds a new BargainAdapter on each call, but only if the subclass's updateBargainView
     * returns true. Any exception during setup is logged rather than thrown.
     */
    private void initBarginView() {
        try {
            if (updateBargainView()) {
                mBargainAdapter = new BargainAdapter(getActivity(), bargainList);
                bargainListView.setAdapter(mBargainAdapter);
                // When the adapter reports it has run out of bargains, the list and adapter are
                // dropped, the strip is hidden and the main list is redrawn.
                mBargainAdapter.setOnBargainEmptyListener(new BargainAdapter.BargainEmptyListener() {
                    @Override
                    public void execute() {
                        bargainList = null;
                        mBargainAdapter = null;
                        setBargainListVisibility(Util.getLoginStatus(mActivity));
                        imagerLoaderAdapter.notifyDataSetChanged();
                    }
                });
                mBargainAdapter.setOnBargainHomeDataChangedListener(new BargainAdapter.BargainHomeDataChangedListener() {
                    @Override
                    public void execute() {
                        updateBargainView();
                    }
                });
                mBargainAdapter.setOnItemClickListener(new BargainOnItemListener());
                // Refreshes the countdown text of visible rows in place, without rebinding. Status
                // "0" shows bargainTime; "1" and "2" show bargainPayTime with the complete or
                // ended label, a visible buy button and a hidden share button.
                mBargainAdapter.setNotifyDataSetChangedItem(new BargainAdapter.NotifyDataSetChangedItem() {
                    @Override
                    public void notifyDataItem() {
                        // The loop stops if mBargainAdapter becomes null partway, for example
                        // after the empty listener cleared it.
                        int visibleCount = bargainListView.getChildCount();
                        for (int i = 0; i < visibleCount; i++) {
                            if (mBargainAdapter == null) {
                                break;
                            }
                            LinearLayout view = (LinearLayout) bargainListView.getChildAt(i);
                            int position = bargainListView.getChildAdapterPosition(view);
                            // A child that is being added or removed has no adapter position and
                            // is skipped.
                            if (position == RecyclerView.NO_POSITION) {
                                continue;
                            }
                            BargainBean bargain = (BargainBean) mBargainAdapter.getItem(position);
                            if (bargain != null) {
                                // Wraps the existing child view in a fresh holder so the adapter's
                                // setTimeText can write into it directly.
                                BargainAdapter.BargainViewHolder holder = mBargainAdapter.new BargainViewHolder(view);
                                if ("0".equals(bargain.getStatus())) {
                                    mBargainAdapter.setTimeText(holder, bargain.getBargainTime());
                                } else if ("1".equals(bargain.getStatus())) {
                                    mBargainAdapter.setTimeText(holder, bargain.getBargainPayTime());
                                    holder.bargainStatusTv.setText(statusComplete);
                                    holder.bargainBuyTv.setVisibility(View.VISIBLE);
                                    holder.bargainShareTv.setVisibility(View.GONE);
                                } else if ("2".equals(bargain.getStatus())) {
                                    mBargainAdapter.setTimeText(holder, bargain.getBargainPayTime());
                                    holder.bargainStatusTv.setText(statusEnd);
                                    holder.bargainBuyTv.setVisibility(View.VISIBLE);
                                    holder.bargainShareTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                imagerLoaderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e.getCause());
        }
    }

    /**
     * Opens a tapped bargain's URL in the promotion web view. A null bargain is ignored.
     */
    public class BargainOnItemListener implements BargainAdapter.OnRecyclerViewItemClickListener {

        @Override
        public void onItemClick(View view, BargainBean bargain) {
            if (bargain != null) {
                startWebViewActivity(bargain.getBargainUrl());
            }

        }
    }

    /**
     * Implemented by subclasses to refresh their bargain header. Returning true tells
     * initBarginView to build and attach a new adapter.
     */
    public abstract boolean updateBargainView();

    /**
     * Requests today's share claim. The response is parsed into SharesResponce and handed to
     * onSharesLoaded.
     */
    protected void getFlashStock() {
        StringBuffer urlStr = new StringBuffer();
        urlStr.append(JsonRequest.HOST).append("m=Stock").append("&a=getShares");
        String url = urlStr.toString();
        JsonRequest.get(
                mActivity,
                url,
                new FastJsonHttpResponseHandler(mActivity, SharesResponce.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          Object obj) {
                        onSharesLoaded(statusCode, headers, (SharesResponce) obj);
                    }
                }
        );
    }

    /**
     * On success the new wealth is stored and shown, the gained amount fades in, and the day
     * marker (signDate + "/" + user id) is written once with the button switched to claimed. When
     * the call fails with result "0", the claimed view is shown and a marker is written only if
     * none exists. In both cases the server message is shown as a toast.
     */
    private void onSharesLoaded(int statusCode, Header[] headers,
                                SharesResponce responce) {
        if (responce != null) {
            if (responce.success()) {
                SharedSetting.setMyWealth(getActivity(), responce.getMyWealth());
                setTextViewSpannabel(myWealthTv,
                        getMyWealthTextSequence(SharedSetting.getMyWealth(getActivity())), 10);
                addStockTv.setText(responce.getFlashStock());
                AnimatorHelper.setStockAlpha(addStockTv);
                if (!SharedSetting.getNowDayAndUserid(mActivity).equals(SharedSetting.getNowDay(mActivity, uid))) {
                    SharedSetting.setNowDay(mActivity, (new StringBuilder(responce.getSignDate()).append("/").append(SharedSetting.getUser_id(mActivity, ""))).toString(), uid);
                    setAlreadyStockView();
                }
            } else {
                if ("0".equals(responce.getResult())) {
                    setAlreadyStockView();
                    if (Util.isEmpty(SharedSetting.getNowDay(mActivity, uid))) {
                        SharedSetting.setNowDay(mActivity, (new StringBuilder(responce.getSignDate()).append("/").append(SharedSetting.getUser_id(mActivity, ""))).toString(), uid);
                    }
                }
            }
            Toast.makeText(mActivity, responce.getMessage(), 2500).show();
        }
    }

    /**
     * Prefixes the yen sign (U+00A5), so "12.5" becomes "¥12.5", and an empty or null value
     * becomes "¥0".
     */
    protected String getMyWealthTextSequence(String wealth) {
        return Util.isEmpty(wealth) ? "\u00a50" : "\u00a5" + wealth;
    }

    /**
     * Formats str_my_wealth with the value and splits it at the first 元 character: the text before
     * it gets 30dp and one color, and the rest gets 11dp and another color. An empty result yields
     * an empty builder.
     */
    protected CharSequence v1getMyWealthTextSequence(String myWealth) {
        String val = String.format(getResources().getString(R.string.str_my_wealth), myWealth);
        SpannableStringBuilder mSpan = null;
        if (val != null && !"".equals(val)) {
            mSpan = new SpannableStringBuilder(val);
            int loc = val.indexOf("元");
            mSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, loc, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f9444b")), 0, loc, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpan.setSpan(new AbsoluteSizeSpan(11, true), loc, val.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3b0303")), loc, val.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            mSpan = new SpannableStringBuilder();
        }
        return mSpan;
    }

    /**
     * Only the currency sign is resized, over the range 0 to rmb + 1. The literal here is the same
     * U+00A5 character getMyWealthTextSequence prepends; if it is absent, rmb is -1 and the span
     * covers nothing.
     */
    protected void setTextViewSpannabel(TextView tv, String myWealth, int textSize) {
        SpannableStringBuilder mSpan = new SpannableStringBuilder(myWealth);
        int rmb = myWealth.indexOf("¥");
        mSpan.setSpan(new AbsoluteSizeSpan(textSize, true), 0, rmb + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(mSpan);
    }

    /**
     * Splits s at the first 元, * and ( characters into four alternating 22dp and 12dp regions. For
     * "9元*3(x)", 0-1 is 22dp, 1-3 is 12dp, 3-4 is 22dp, and 4-8 is 12dp.
     */
    protected CharSequence getTextSequence(String s) {
        SpannableStringBuilder mSpan = null;
        if (s != null && !"".equals(s)) {
            mSpan = new SpannableStringBuilder(s);
            int one = s.indexOf("元");
            int two = s.indexOf("*");
            int three = s.indexOf("(");
            mSpan.setSpan(new AbsoluteSizeSpan(22, true), 0, one, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpan.setSpan(new AbsoluteSizeSpan(12, true), one, two + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mSpan.setSpan(new AbsoluteSizeSpan(22, true), two + 1, three, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpan.setSpan(new AbsoluteSizeSpan(12, true), three, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mSpan = new SpannableStringBuilder();
        }
        return mSpan;
    }

    /**
     * Called by handlerLoader for non-footer pages to refresh the header wealth from the page's
     * JSON.
     */
    public void jsonCallBack(final JSONObject dataObj) {
        Wealth wealth = ParseJsonData.parseDataWealth(dataObj);
        updateWealth(wealth);
    }

    /**
     * A null wealth or an empty value is ignored, so the displayed and stored wealth keep their
     * previous value. Otherwise the text view is updated and the value is persisted.
     */
    protected void updateWealth(Wealth wealth) {
        if (wealth != null) {
            String myWealth = wealth.getMyWealth();
            if (myWealth != null && !"".equals(myWealth)) {
                setTextViewSpannabel(myWealthTv, getMyWealthTextSequence(myWealth), 10);
                SharedSetting.setMyWealth(getActivity(), myWealth);
            }
        }
    }

}
