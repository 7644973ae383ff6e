/*
 * Shows a paged list of user posts with rating, comment, photos and a like count, fetched from the
 * server in one of two modes: the current user's own or liked posts (isShowMe, tab 1 or 2), or the
 * posts for one goods item filtered by type. Each mode builds a query prefix ending in "&index=",
 * and loadList appends the number of items already held, so paging resumes where the list ends.
 * Each response goes through parseJson, which appends to mList, updates totalNum and index, ends
 * the pull-to-refresh animation and calls updateView to switch empty-state views and refresh the
 * adapter. The inner adapter builds rows with like, delete and photo-grid handlers, and keeps each
 * post's like flag in MainApp.mShard under "state" plus the post id.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ShImgAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataShowOrderItem;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonObjectHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.app.shanjiang.view.PullToRefreshView.OnFooterRefreshListener;
import com.app.shanjiang.view.PullToRefreshView.OnHeaderRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShowOrderFragment extends ContentFragment implements IsCanRefresh, OnFooterRefreshListener, OnHeaderRefreshListener {
    static final String TAG = "ShowOrderFragment";
    Activity mAc;
    private ImageView img_del;
    boolean isShow = true;
    /**
     * Paging offset sent as the index parameter; parseJson sets it to mList.size() and refreshData
     * resets it to 0.
     */
    private int index;
    ArrayList<DataShowOrderItem> mList = new ArrayList<DataShowOrderItem>();
    /**
     * Toggled by the img_del click handler, which mirrors it into the adapter's checked flag so
     * rows show or hide their delete button.
     */
    private int change;// 0: 正常, 1: 删除模式

    ShowOrderAdapter mAdapter;

    private View view;
    private View layoutLoading;
    private TextView text_num;
    private RelativeLayout layout_bottom;
    private ListView mListView;
    /**
     * totalNum comes from the server's total for the current mode and limits footer paging in
     * isCanRefresh; available_count is read only in goods mode and is shown in text_num.
     */
    private int totalNum, available_count;
    DataGoods dg;
    /**
     * Read by setRecyleView to decide whether visible rows show their delete button.
     */
    public boolean isRecyleBack;
    private String userId;
    private int tab;
    private String url;
    /**
     * True for the tab constructor, or when onCreate falls back to tab mode; it selects the JSON
     * keys, the parser and the empty-state views used.
     */
    private boolean isShowMe;
    private int type;
    private String gsId;

    public ShowOrderFragment() {
    }

    /**
     * Tab 1 requests the user's own posts and so adds user_id; any other tab value requests the
     * liked-posts list without user_id.
     */
    public ShowOrderFragment(Activity ac, int tab) {
        userId = MainApp.getAppInstance().getUser_id();
        this.tab = tab;
        if (this.tab == 1) {
            url = "m=bask_order&a=userList" + "&user_id=" + userId + "&index=";
        } else {
            url = "m=bask_order&a=userLikeList" + "&index=";
        }
        isShowMe = true;
        mAc = ac;
    }

    /**
     * Goods mode: isShowMe keeps its default false, and type is sent to the server and also picks
     * which total the server's response is read from.
     */
    public ShowOrderFragment(ShowOrderActivity activity, int type, String gsId) {
        userId = MainApp.getAppInstance().getUser_id();
        mAc = activity;
        this.type = type;
        this.gsId = gsId;
        url = "m=bask_order&a=lists&goods_id=" + this.gsId + "&type=" + this.type + "&user_id=" + userId
                + "&index=";
    }

    /**
     * A fragment that is recreated through the no-argument constructor has no url or gsId, so they
     * are rebuilt here from the Bundle written by onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = MainApp.getAppInstance().getUser_id();
        // Goods mode is tried first; if show_id was saved as null, url stays empty and the tab
        // branch below takes over.
        if (!isShowMe && gsId == null) {
            gsId = savedInstanceState.getString("show_id");
            type = savedInstanceState.getInt("show_type");
            mAc = getActivity();
            if (gsId != null) {
                url = "m=bask_order&a=lists&goods_id=" + gsId + "&type=" + type + "&user_id=" + userId
                        + "&index=";
            }
        }
        // Reached for a restored tab fragment, or a goods fragment whose id could not be restored;
        // both end up in tab mode with isShowMe set.
        if (TextUtils.isEmpty(url)) {
            tab = savedInstanceState.getInt("tab");
            if (tab == 1) {
                url = "m=bask_order&a=userList" + "&user_id=" + userId + "&index=";
            } else {
                url = "m=bask_order&a=userLikeList" + "&index=";
            }
            isShowMe = true;
        }
    }

    /**
     * Saves exactly the three keys that onCreate reads back to rebuild url.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("show_type", type);
        outState.putInt("tab", tab);
        outState.putString("show_id", gsId);
    }

    /**
     * A null scrollView marks the first load from onCreateView or a reload after posting; that
     * path uses getActivity() as the request context, while pull-to-refresh loads use mAc.
     */
    void loadList(final PullToRefreshView scrollView, final boolean refresh) {
        if (scrollView == null) {
            JsonRequest.get(getActivity(), JsonRequest.HOST + url + index,
                    new JsonObjectHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                            // Parse errors are only printed, and the loading view is hidden either
                            // way, so a bad response leaves the list unchanged instead of leaving
                            // the spinner on.
                            try {
                                parseJson(scrollView, json, refresh);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((CustomClipLoading) layoutLoading).loadingCompleted();
                        }
                    });
        } else {
            JsonRequest.get(mAc, JsonRequest.HOST + url + index,
                    new JsonObjectHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                            try {
                                parseJson(scrollView, json, refresh);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((CustomClipLoading) layoutLoading).loadingCompleted();
                        }
                    });
        }
    }

    /**
     * Only acts when result is 1. The total key depends on mode: "totals" for own or liked posts,
     * and in goods mode "totalsAll" when type is 2 and "totalsGoods" otherwise.
     */
    void parseJson(PullToRefreshView scrollView, JSONObject json, boolean refresh) throws Exception {
        if (json != null && json.getInt("result") == 1) {
            JSONObject data = json.getJSONObject("data");
            if (isShowMe) {
                totalNum = data.getInt("totals");
            } else {
                totalNum = data.getInt(type == 2 ? "totalsAll" : "totalsGoods");
            }
            // parse list
            if (isShowMe) {
                ParseJsonData.parseDataShowMyOrderItem(mList, data);
            } else {
                // availableCount may be absent; the exception is swallowed and the earlier value
                // of available_count is kept.
                try {
                    available_count = data.getInt("availableCount");
                } catch (Exception e) {
                }
                ParseJsonData.parseDataShowOrderItem(mList, data, type);
            }
            // Items are appended, so the next offset is the list size: after a first page of 20
            // items the next request ends with "&index=20".
            index = mList.size();
            if (scrollView != null) {
                // A header refresh also resets the footer with setDefOnFoot, because the list was
                // just cleared and loaded from the first page again.
                if (refresh) {
                    scrollView.onHeaderRefreshComplete();
                    scrollView.setDefOnFoot();
                } else {
                    scrollView.onFooterRefreshComplete();
                }
            }
            updateView();
        }
    }

    /**
     * Runs after every successful parse; in goods mode it first reports totalNum to the hosting
     * ShowOrderActivity for this type's indicator.
     */
    void updateView() {
        if (!isShowMe) {
            ((ShowOrderActivity) mAc).setIndicatorNum(type, totalNum);
            setVisiableView();
        }
        if (isShowMe) {
            // Tab 1 and tab 2 each have their own empty-state layout, and only the one matching
            // the current tab is shown when the list is empty.
            view.findViewById(R.id.layout_no).setVisibility(
                    mList.size() == 0 && tab == 1 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.layout_no_good).setVisibility(
                    mList.size() == 0 && tab == 2 ? View.VISIBLE : View.GONE);
            // On the own-posts tab the delete icon appears only when there are posts, and hasList
            // on MySingleActivity records the same condition.
            if (tab == 1) {
                getActivity().findViewById(R.id.img_del).setVisibility(
                        mList.size() > 0 && tab == 1 ? View.VISIBLE : View.GONE);
                if (mList.size() > 0)
                    ((MySingleActivity) getActivity()).hasList = true;
                else ((MySingleActivity) getActivity()).hasList = false;
            }
            setVisiableView();
        } else {
            view.findViewById(R.id.textView1).setVisibility(
                    mList.size() == 0 && MainApp.getAppInstance().getAvailableCount() > 0 ? View.VISIBLE : View.GONE);
            if (mList.size() == 0
                    && MainApp.getAppInstance().getAvailableCount() > 0) {
                view.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                view.findViewById(R.id.layout_no).setVisibility(View.GONE);
            } else if (mList.size() == 0
                    && MainApp.getAppInstance().getAvailableCount() == 0) {
                view.findViewById(R.id.layout_no).setVisibility(View.GONE);
                view.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }
            text_num.setText(getString(R.string.p_single) + "(" + available_count + ")");
        }
        // The adapter is created on the first result and only notified afterwards, because it
        // reads mList directly.
        if (mAdapter == null) {
            mAdapter = new ShowOrderAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // MainApp's show flag is cleared after a successful like or unlike; the next updateView
        // hides the delete icon and sets the flag back to true.
        if (!MainApp.getAppInstance().isShow()) {
            getActivity().findViewById(R.id.img_del).setVisibility(View.GONE);
            MainApp.getAppInstance().setShow(true);
        }

        view.findViewById(R.id.btn_no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApp.getAppInstance().goHome();
            }
        });
    }

    /**
     * Three cases: empty with available count above 0 shows textView2; empty with a count of 0
     * shows layout_no; a non-empty list hides both text views.
     */
    private void setVisiableView() {
        if (mList.size() == 0 && MainApp.getAppInstance().getAvailableCount() > 0) {
            view.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_no).setVisibility(View.GONE);
        } else if (mList.size() == 0 && MainApp.getAppInstance().getAvailableCount() == 0) {
            view.findViewById(R.id.textView1).setVisibility(View.GONE);
            view.findViewById(R.id.layout_no).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.textView1).setVisibility(View.GONE);
            view.findViewById(R.id.textView2).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // The inflated view is cached in the field and reused; it is detached from its old parent
        // first, since a view can belong to only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            // Tab 1 uses its own layout; every other mode uses show_order_list.
            view = inflater.inflate(tab == 1 ? R.layout.show_order_list2 : R.layout.show_order_list, container, false);
            layoutLoading = view.findViewById(R.id.loading);
            layout_bottom = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            PullToRefreshView scrollView = (PullToRefreshView) view.findViewById(R.id.scrollView1);
            scrollView.setOnHeaderRefreshListener(this);
            scrollView.setOnFooterRefreshListener(this);
            scrollView.setIsCanRefresh(this);
            scrollView.setDefOnFoot();
            scrollView.setBottomText(getString(R.string.go_last));
            mListView = (ListView) view.findViewById(R.id.listView1);
            // text_num, img_del and relativeLayout1 are looked up in the hosting activity's
            // layout, not in this fragment's view.
            text_num = (TextView) getActivity().findViewById(R.id.textView_num);
            img_del = (ImageView) getActivity().findViewById(R.id.img_del);
            img_del.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (change == 0) {
                        img_del.setImageResource(R.drawable.img_back);
                        change = 1;
                        mAdapter.setChecked(true);
                    } else {
                        img_del.setImageResource(R.drawable.img_delete);
                        change = 0;
                        mAdapter.setChecked(false);
                    }
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
            // The first page is loaded once, when the view is first inflated; later visits return
            // the cached view without reloading.
            loadList(null, false);
            // Logged-out users are sent to login with request code 110; logged-in users can post
            // only when the loginHasShowOrder preference is true, otherwise a toast is shown.
            getActivity().findViewById(R.id.relativeLayout1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.getLoginStatus(mAc)) {
                        Intent intent = new Intent(mAc, LoginActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 110);
                    } else {
                        if (MainApp.mShard.getBoolean("loginHasShowOrder", false)) {
                            start();
                        } else {
                            Toast.makeText(mAc, getString(R.string.no_deliver_data), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            });
        }
        root = view;
        return root;
    }

    /**
     * Opens the posting screen with request code 130, which onActivityResult watches, and then
     * clears the image loader's memory cache.
     */
    void start() {
        Intent intent = new Intent(mAc, ReleaseSingleActivity.class);
        startActivityForResult(intent, 130);
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the posting screen with result 300 reloads the list from the first
        // page.
        if (requestCode == 130 && resultCode == 300) {
            refreshData(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing mList and resetting index together makes the next request start at offset 0 and
     * fill an empty list.
     */
    private void refreshData(PullToRefreshView scrollView) {
        index = 0;
        mList.clear();
        loadList(scrollView, true);
    }

    /**
     * Footer loading is allowed while the server reports more items than are held, so with
     * totalNum 45 and 40 items it returns true, and with 40 of 40 it returns false.
     */
    @Override
    public boolean isCanRefresh() {
        return totalNum > mList.size();
    }

    /**
     * Uses reflection to set the support Fragment's private mChildFragmentManager to null after
     * detach; if the field is missing or cannot be accessed, the exception is rethrown unchecked.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadList(view, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshData(view);
    }


    /**
     * Row adapter over mList; checked is the delete-mode flag applied to every row it returns.
     */
    class ShowOrderAdapter extends BaseAdapter {
        Boolean checked = false;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null, so callers cannot get items through the adapter; rows read mList
            // directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final DataShowOrderItem item = mList.get(position);
            View view = null;
            if (convertView == null) {
                view = createItemView(item, position);
            } else {
                String id = (String) convertView.getTag();
                if (!id.equals(item.shId)) {
                    view = createItemView(item, position);
                } else {
                    view = convertView;
                }
            }

            // Applied on every call, including reused rows, so that switching delete mode takes
            // effect after notifyDataSetChanged.
            updateDeleteButton(view);
            return view;
        }

        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }

        void updateDeleteButton(View view) {
            view.findViewById(R.id.btn_del).setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        /**
         * Like flag cached per post in shared preferences: 1 means liked and 0, the default, means
         * not liked.
         */
        int getState(String shId) {
            return MainApp.mShard.getInt("state" + shId, 0);
        }

        void setState(String shId, int state) {
            // commit writes synchronously, so a following getState in the same click already sees
            // the new value.
            MainApp.mShard.edit().putInt("state" + shId, state).commit();
        }

        View createItemView(final DataShowOrderItem item, int position) {
            View view = View.inflate(mAc, R.layout.show_order_item, null);
            view.setTag(item.shId);

            TextView tv_user = (TextView) view.findViewById(R.id.tv_user);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            RatingBar score_bar = (RatingBar) view.findViewById(R.id.score_bar);
            ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
            TextView text_tag = (TextView) view.findViewById(R.id.text_tag);
            LinearLayout layout_tag = (LinearLayout) view.findViewById(R.id.layout_tag);

            // The score is divided by 20, so a score of 100 gives 5 stars and 80 gives 4.
            score_bar.setRating(item.score / 20);

            if (isShowMe)
                tv_user.setVisibility(View.GONE);
            else
                tv_user.setText(item.userName);

            // For type values above 1, only the rows at positions 0 and 3 show a label (hotshow
            // and best_new); every other row hides it.
            if (type > 1) {
                layout_tag.setVisibility(View.VISIBLE);
                if (position == 0) {
                    layout_tag.setVisibility(View.VISIBLE);
                    text_tag.setText(getString(R.string.hotshow));
                } else if (position == 3) {
                    layout_tag.setVisibility(View.VISIBLE);
                    text_tag.setText(getString(R.string.best_new));
                } else {
                    layout_tag.setVisibility(View.GONE);
                }
            } else {
                layout_tag.setVisibility(View.GONE);
            }

            Spanned goodsName = null;
            // status_text is compared with localized strings to choose the corner icon; the goods
            // name gets the same black markup in every branch.
            if (getString(R.string.hot_sale).equals(item.status_text)) {
                goodsName = Html.fromHtml("<font color=#000000>" + item.goodsName + "</font>");
                iv_left.setImageResource(R.drawable.order_tag1);
            } else if (getString(R.string.alr_undercarriage).equals(item.status_text)) {
                goodsName = Html.fromHtml("<font color=#000000>" + item.goodsName + "</font>");
                iv_left.setImageResource(R.drawable.order_tag2);
            } else if (getString(R.string.sale_finish).equals(item.status_text)) {
                goodsName = Html.fromHtml("<font color=#000000>" + item.goodsName + "</font>");
                iv_left.setImageResource(R.drawable.order_tag3);
            } else {
                goodsName = Html.fromHtml("<font color=#000000>" + item.goodsName + "</font>");
            }

            if (isShowMe && type == 2) {
                tv_name.setVisibility(View.GONE);
            } else {
                tv_name.setText(goodsName);
            }

            TextView tv_Attr = (TextView) view.findViewById(R.id.tv_Attr);
            // Hidden only when both size and colour are empty; with no colour the text shows the
            // size alone, otherwise colour and then size.
            tv_Attr.setVisibility(Util.isEmpty(item.skusize) && Util.isEmpty(item.color) ? View.GONE : View.VISIBLE);
            tv_Attr.setText(Util.isEmpty(item.color) ? getString(R.string.order_size) + item.skusize : getString(R.string.order_color)
                    + item.color + "， " + getString(R.string.order_size) + item.skusize);

            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setText(item.time);

            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            if (TextUtils.isEmpty(item.comment)) {
                tv_content.setVisibility(View.GONE);
                tv_content.setText("");
            } else {
                tv_content.setText(item.comment);
                tv_content.setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.layout_main).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken-down goods only show a toast; other posts open goods detail, with the
                    // goods object passed through MainApp instead of the Intent.
                    if (!getString(R.string.alr_undercarriage).equals(item.status_text)) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("fromPage", "晒单");
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        MainApp.getAppInstance().setTmpDataGoods(item.gs);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.goods_alr_undercarriage), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            view.findViewById(R.id.btn_del).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDelDialog(item);
                }
            });

            final TextView tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
            tv_like_num.setText(String.valueOf(item.favNum));
            final ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);
            // Logged in with praise 1 shows liked and caches 1; logged out with praise 0 shows the
            // cached flag; every other case resets the cache to 0 and keeps the layout's default
            // icon.
            if (!Util.isEmpty(userId) && item.praise == 1) {
                iv_like.setImageResource(R.drawable.photograph_liked);
                setState(item.shId, 1);
            } else if (Util.isEmpty(userId)) {
                if (item.praise == 0) {
                    iv_like.setImageResource(getState(item.shId) == 0 ? R.drawable.photograph_like
                            : R.drawable.photograph_liked);
                } else {
                    setState(item.shId, 0);
                }
            } else {
                setState(item.shId, 0);
            }
            view.findViewById(R.id.layout_like).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and cached flag change before the request returns; a result other
                    // than "1" only puts the icon back.
                    int state = getState(item.shId);
                    if (state == 0) {
                        setState(item.shId, 1);
                        iv_like.setImageResource(R.drawable.photograph_liked);
                        String url = JsonRequest.HOST + "m=bask_order" + "&a=like" + "&bo_id="
                                + item.shId + "&user_id=" + userId;
                        JsonRequest.get(mAc, url, new FastJsonHttpResponseHandler<BaseResponce>(mAc, BaseResponce.class) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, BaseResponce response) {
                                if (response != null) {
                                    if (response.getResult().equals("1")) {
                                        // On success the count changes locally, the host activity
                                        // is marked changed, and MainApp's show flag is cleared
                                        // for updateView to act on.
                                        item.favNum++;
                                        tv_like_num.setText(String.valueOf(item.favNum));
                                        if (getActivity() instanceof ShowOrderActivity)
                                            ((ShowOrderActivity) getActivity()).setIschange(true);
                                        else
                                            ((MySingleActivity) getActivity()).setIschange(true);
                                        MainApp.getAppInstance().setShow(false);
                                    } else {
                                        iv_like.setImageResource(R.drawable.photograph_like);
                                    }
                                }
                            }
                        });

                    } else if (state == 1) {
                        setState(item.shId, 0);
                        iv_like.setImageResource(R.drawable.photograph_like);
                        String url = JsonRequest.HOST + "m=bask_order" + "&a=unlike" + "&bo_id="
                                + item.shId + "&user_id=" + userId;
                        JsonRequest.get(mAc, url, new FastJsonHttpResponseHandler<BaseResponce>(mAc, BaseResponce.class) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, BaseResponce response) {
                                if (response != null) {
                                    if (response.getResult().equals("1")) {
                                        item.favNum--;
                                        // The count is held at 0, so an unlike on a post showing 0
                                        // likes stays at 0.
                                        if (item.favNum < 0)
                                            item.favNum = 0;
                                        tv_like_num.setText(String.valueOf(item.favNum));
                                        if (getActivity() instanceof ShowOrderActivity)
                                            ((ShowOrderActivity) getActivity()).setIschange(true);
                                        else
                                            ((MySingleActivity) getActivity()).setIschange(true);
                                        MainApp.getAppInstance().setShow(false);
                                    } else {
                                        iv_like.setImageResource(R.drawable.photograph_liked);
                                    }
                                }
                            }
                        });
                    }
                }
            });
            if (item.thumbs != null && item.thumbs.length > 0) {
                // Three thumbnails fit per row across the screen minus 13dp margins on both sides,
                // less 2dp spacing each: if dip2px gives 39 for 13 and 6 for 2 on a 1080px screen,
                // the width is (1080 - 78) / 3 - 6 = 328.
                int imgwidth = (MainApp.getAppInstance().getScreenWidth() - Util.dip2px(null, 13) * 2)
                        / 3 - Util.dip2px(null, 2);

                GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
                gridView1.setAdapter(new ShImgAdapter(item.thumbs, mAc, imgwidth));
                // Rows round up: 1 to 3 thumbnails give 1 row, and 4 give (4 - 1) / 3 + 1 = 2, so
                // the grid height is 2 * imgwidth.
                int row = (item.thumbs.length - 1) / 3 + 1;
                gridView1.setLayoutParams(new LinearLayout.LayoutParams(-1, imgwidth * row));
                gridView1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mAc, ImagesActivity.class);
                        // The viewer gets the clicked position plus both the full image and
                        // thumbnail arrays of this post.
                        intent.putExtra("ImagesActivity_index", position);
                        intent.putExtra("ImagesActivity_show", true);
                        intent.putExtra("ImagesActivity_imgs", item.pics);
                        intent.putExtra("ImagesActivity_thumbs", item.thumbs);
                        intent.putExtra("ImagesActivity_gsId", item.gs.gsId);
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Asks for confirmation in a custom dialog; only the sure button sends the delete request for
     * this post id.
     */
    void showDelDialog(final DataShowOrderItem item) {
        final Dialog dialog = new CustomDialog(mAc, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.txt_content)).setText(getString(R.string.confir_delete_bask_order));
        dialog.show();
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String url = JsonRequest.HOST + "m=bask_order" + "&a=delete" + "&user_id="
                        + userId + "&bo_id=" + item.shId;
                JsonRequest.get(mAc, url, new FastJsonHttpResponseHandler<BaseResponce>(mAc, BaseResponce.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BaseResponce response) {
                        dialog.dismiss();
                        if (response != null) {
                            if (response.success()) {
                                // The post is removed by identity when the same object is still in
                                // mList; otherwise, for example after a refresh replaced the
                                // objects, the first entry with the same shId is removed.
                                if (mList.indexOf(item) < 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (TextUtils.equals(item.shId, mList.get(i).shId)) {
                                            mList.remove(i);
                                            break;
                                        }
                                    }
                                } else {
                                    mList.remove(mList.indexOf(item));
                                }
                                mAdapter.notifyDataSetChanged();
                                // The empty-state views are switched in the same way as
                                // setVisiableView, and an emptied list on MySingleActivity also
                                // hides the delete icon and clears hasList.
                                if (mList.size() == 0
                                        && MainApp.getAppInstance().getAvailableCount()
                                        > 0) {
                                    view.findViewById(R.id.textView2)
                                            .setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.layout_no)
                                            .setVisibility(View.GONE);
                                    if (getActivity() instanceof MySingleActivity) {
                                        ((MySingleActivity) getActivity()).dismissDeleIcon();
                                        ((MySingleActivity) getActivity()).hasList = false;
                                    }
                                } else if (mList.size() == 0
                                        && MainApp.getAppInstance().getAvailableCount()
                                        == 0) {
                                    view.findViewById(R.id.tv_name).setVisibility(View.GONE);
                                    view.findViewById(R.id.layout_no)
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    view.findViewById(R.id.tv_name).setVisibility(View.GONE);
                                    view.findViewById(R.id.textView2)
                                            .setVisibility(View.GONE);
                                }
                            }
                            // The server's message is shown whether or not the delete succeeded,
                            // and the hosting MySingleActivity is then asked to update its post
                            // count.
                            Toast.makeText(mAc, response.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            ((MySingleActivity) getActivity()).setSingleNum();
                        }
                    }
                });

            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only rows that are currently attached to the list view are changed; rows built later take
     * their delete-button state from the adapter's checked flag instead.
     */
    void setRecyleView() {
        for (int i = 0; i < mListView.getChildCount(); i++) {
            mListView.getChildAt(i).findViewById(R.id.btn_del).setVisibility(isRecyleBack ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onResume() {
        // Each resume asks MainApp to fetch list data into the bottom layout and count text before
        // the fragment's own onResume runs.
        MainApp.getAppInstance().getSingleList(0,
                layout_bottom, text_num);
        super.onResume();
    }
}
