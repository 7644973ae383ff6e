/*
 * Displays a pull-to-refresh list of bask_order entries in one of two modes: the current user's
 * own or liked entries (isShowMe true, chosen by tab), or the entries for one goods id and type.
 * The request URL is built once by a constructor, or rebuilt in onCreate from the saved Bundle,
 * and always ends in "&index=" so the current list length can be appended as the paging offset.
 * Each response goes through parseJson, which fills mList, records totalNum and finishes the
 * refresh gesture, then updateView binds ShowLikeAdapter. Row actions open goods details or
 * images, remove a like (reloading the whole list) or delete an entry (removing it from mList).
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ShImgAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataShowOrderItem;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonObjectHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShowLikeFragment extends BaseFragment implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, IsCanRefresh {
    final static String TAG = "ShowOrderFragment";
    DataGoods dataGoods;
    /**
     * Paging offset appended to url; after each parsed page it equals mList.size(), and it is
     * reset to 0 before a full reload.
     */
    private int index;
    ArrayList<DataShowOrderItem> mList = new ArrayList<DataShowOrderItem>();
    Activity mAc;
    public ShowLikeAdapter mAdapter;
    PullToRefreshView pullRefresh;
    /**
     * Set from outside and read only by setRecyleView to show or hide each visible row's delete
     * button.
     */
    public boolean isRecyleBack;
    String uuid, userId;
    private CustomClipLoading layoutLoading;
    private ListView mListView;
    /**
     * Server-side total for the current mode; isCanRefresh compares it with the rows already
     * loaded.
     */
    private int totalNum;
    /**
     * Root view, kept across onCreateView calls so the list and adapter survive view re-creation.
     */
    private View view;
    /**
     * Goods-mode list type sent to the server; type 2 makes parseJson read "totalsAll" instead of
     * "totalsGoods".
     */
    private int type;
    String gsId;
    /**
     * 1 selects the user's own list, any other value the liked list; any value above 0 also hides
     * the row tags.
     */
    int tab;
    String url;
    /**
     * True for the own/liked lists; false selects the goods parser and the ShowOrderActivity
     * indicator update.
     */
    boolean isShowMe;

    /**
     * Leaves url null and isShowMe false, so onCreate rebuilds the mode from the saved Bundle.
     */
    public ShowLikeFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShowLikeFragment(Activity ac, int tab) {
        userId = MainApp.getAppInstance().getUser_id();
        this.tab = tab;
        // With tab 1 and user id 42 the prefix is "m=bask_order&a=userList&user_id=42&index=", and
        // the first request appends 0.
        if (this.tab == 1) {
            url = "m=bask_order&a=userList&user_id=" + userId + "&index=";
        } else
            url = "m=bask_order&a=userLikeList&user_id=" + userId + "&index=";

        isShowMe = true;
        mAc = ac;

    }

    /**
     * Goods mode: the tab argument is stored as type and isShowMe stays false.
     */
    public ShowLikeFragment(ShowOrderActivity ac, int tab, String gsId) {
        mAc = ac;
        this.type = tab;
        this.gsId = gsId;
        url = "m=bask_order&a=lists&goods_id=" + this.gsId + "&type=" + this.type
                + "&index=";
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        uuid = Util.getDeviceId(getContext());
        userId = MainApp.getAppInstance().getUser_id();
        // Reached after re-creation through the no-arg constructor; if the Bundle holds no
        // "show_id", url stays empty and the next block falls back to the user lists.
        if (!isShowMe && gsId == null) {
            gsId = arg0.getString("show_id");
            type = arg0.getInt("show_type");
            mAc = getActivity();
            if (gsId != null)
                url = "m=bask_order&a=lists&goods_id=" + gsId + "&type=" + type
                        + "&index=";
        }
        // Restores the own/liked mode from the saved "tab" and marks it as isShowMe.
        if (TextUtils.isEmpty(url)) {
            tab = arg0.getInt("tab");
            if (tab == 1) {
                url = "m=bask_order&a=userList&user_id=" + userId + "&index=";
            } else
                url = "m=bask_order&a=userLikeList&user_id=" + userId + "&index=";

            isShowMe = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back by onCreate when the fragment is re-created.
        outState.putInt("show_type", type);
        outState.putInt("tab", tab);
        outState.putString("show_id", gsId);
    }

    /**
     * Sends a GET for HOST + url + index, e.g. "...&index=20" once 20 rows are loaded, and passes
     * the JSON to parseJson; a parse exception is printed and the loading overlay is completed
     * either way.
     */
    void loadList(final PullToRefreshView refresh, final boolean reset) {
        if (refresh == null) {
            JsonRequest.get(mAc, JsonRequest.HOST + url + index,
                    new JsonObjectHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject object) {
                            try {
                                parseJson(refresh, object, reset);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            layoutLoading.loadingCompleted();
                        }
                    });
        } else {
            JsonRequest.get(mAc, JsonRequest.HOST + url + index,
                    new JsonObjectHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject object) {
                            try {
                                parseJson(refresh, object, reset);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            layoutLoading.loadingCompleted();
                        }
                    });
        }

    }

    void parseJson(PullToRefreshView view, JSONObject object, boolean clear)
            throws Exception {
        // Anything other than result 1 leaves the list, totalNum and refresh control untouched.
        if (object != null && object.getInt("result") == 1) {
            JSONObject obj = object.getJSONObject("data");
            if (isShowMe) {
                // The totals key depends on the mode: "totals" for own/liked, "totalsAll" for type
                // 2, otherwise "totalsGoods".
                totalNum = obj.getInt("totals");
            } else
                totalNum = obj.getInt(type == 2 ? "totalsAll" : "totalsGoods");
            // Only a header refresh clears here; the first load (view null) and footer loads
            // append to mList.
            if (view != null && clear) {
                mList.clear();
            }
            if (isShowMe)
                ParseJsonData.parseDataShowMyOrderItem(mList, obj);
            else
                ParseJsonData.parseDataShowOrderItem(mList, obj, type);
            // The next page starts after the rows now held, e.g. 10 rows give index 10 for the
            // following footer request.
            index = mList.size();
            // Ends whichever gesture started the load; a header refresh also resets the footer via
            // setDefOnFoot.
            if (view != null) {
                if (clear) {
                    view.onHeaderRefreshComplete();
                    view.setDefOnFoot();
                } else {
                    view.onFooterRefreshComplete();
                }
            }

            updateView();

        }
    }

    void updateView() {
        // In goods mode the host must be a ShowOrderActivity, which receives the total for this
        // type's indicator.
        if (!isShowMe) {
            ((ShowOrderActivity) mAc).setIndicatorNum(type, totalNum);
        }
        if (isShowMe) {
            // An empty own/liked list shows layout_no_good and hides layout_no; a non-empty list
            // does not change them here.
            if (mList.size() == 0) {
                view.findViewById(R.id.layout_no_good).setVisibility(View.VISIBLE);

                view.findViewById(R.id.layout_no).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.textView1).setVisibility(
                    mList.size() == 0 ? View.VISIBLE : View.GONE);
        }
        // The adapter is created on the first parsed response, so the ListView has no adapter
        // until data arrives.
        if (mAdapter == null) {
            mAdapter = new ShowLikeAdapter();
            mListView.setAdapter(mAdapter);
        } else
            mAdapter.notifyDataSetChanged();
        // The listener is set again on every update; the button returns to the app's home screen.
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainApp.getAppInstance().goHome();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the saved view is detached from its old parent so it can be returned
        // again; loading happens only when it is first inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.show_order_list, container, false);

            layoutLoading = (CustomClipLoading) view
                    .findViewById(R.id.loading);
            pullRefresh = (PullToRefreshView) view.findViewById(R.id.scrollView1);
            pullRefresh.setOnHeaderRefreshListener(this);
            pullRefresh.setOnFooterRefreshListener(this);
            pullRefresh.setDefOnFoot();
            pullRefresh.setIsCanRefresh(this);
            pullRefresh.setBottomText(getString(R.string.go_last));

            mListView = (ListView) view.findViewById(R.id.listView1);
            // First page, with no refresh control passed, so parseJson appends and skips the
            // gesture callbacks.
            loadList(null, false);
        }
        return view;
    }

    /**
     * Binds mList rows, building each row view through createItemView and toggling its delete
     * button by recyleMode.
     */
    class ShowLikeAdapter extends BaseAdapter {
        /**
         * Controls delete-button visibility when a row is bound through getView.
         */
        Boolean recyleMode = false;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DataShowOrderItem item = mList.get(position);
            if (convertView == null) {
                convertView = createItemView(item, position);
            } else {
                // A recycled view is reused only when its tag (the shId set in createItemView)
                // matches this item; otherwise a new row is inflated.
                if (!((String) convertView.getTag()).equals(item.shId)) {
                    convertView = createItemView(item, position);
                }
            }
            // Applied on every bind, so the delete button follows recyleMode for reused rows too.
            updateDelButton(convertView);
            return convertView;
        }

        public Boolean getRecyleMode() {
            return recyleMode;
        }

        public void setRecyleMode(Boolean recyleMode) {
            this.recyleMode = recyleMode;
        }

        void updateDelButton(View view) {
            view.findViewById(R.id.btn_del).setVisibility(
                    recyleMode ? View.VISIBLE : View.GONE);
        }

        /**
         * Reads the int stored under "state" + id in MainApp.mShard, 0 when nothing is stored.
         */
        int getState(String id) {

            return MainApp.mShard.getInt("state" + id, 0);
        }

        /**
         * Writes under the same "state" + id key that getState reads, committing synchronously.
         */
        void saveState(String id, int state) {
            MainApp.mShard.edit().putInt("state" + id, state).commit();
        }

        View createItemView(final DataShowOrderItem item, int position) {
            View view = View.inflate(mAc, R.layout.show_order_item, null);
            // The tag holds shId for getView's reuse check; the rating below is score / 20, so a
            // score of 80 shows 4 stars.
            view.setTag(item.shId);
            ((RatingBar) view.findViewById(R.id.score_bar))
                    .setRating(item.score / 20);
            TextView tvUser = (TextView) view.findViewById(R.id.tv_user);
            TextView textTag = (TextView) view.findViewById(R.id.text_tag);
            tvUser.setVisibility(View.GONE);

            // Row 0 gets the hot label and row 3 the best_new label; every other row hides the
            // tag.
            if (position == 0) {
                textTag.setVisibility(View.VISIBLE);

                textTag.setText(getString(R.string.hot));
            } else if (position == 3) {
                textTag.setVisibility(View.VISIBLE);

                textTag.setText(getString(R.string.best_new));
            } else textTag.setVisibility(View.GONE);
            // Any tab above zero hides the tag on every row. The name set next gets one of three
            // colored status suffixes when status_text equals the hot_sale, alr_undercarriage or
            // sale_finish string, and null text when none matches.
            if (tab > 0) textTag.setVisibility(View.GONE);

            ((TextView) view.findViewById(R.id.tv_name))
                    .setText(getString(R.string.hot_sale).equals(item.status_text) ? Html.
                            fromHtml("<font color=#000000>" + item.goodsName
                                    + "</font>" + "<font color=#fe5d2d><small>[热销中]</small></font>") : getString(R.string.alr_undercarriage).equals(item.status_text) ? Html
                            .fromHtml("<font color=#000000>"
                                    + item.goodsName
                                    + "</font><font color=#aaaaaa><small>[已下架]</small></font>") : getString(R.string.sale_finish).equals(item.status_text) ? Html
                            .fromHtml("<font color=#000000>"
                                    + item.goodsName
                                    + "</font><font color=#aaaaaa><small>[卖光了]</small></font>") : null);
            ((TextView) view.findViewById(R.id.tv_Attr)).setText(item.skusize
                    + "  " + "" + item.color);
            ((TextView) view.findViewById(R.id.tv_time)).setText(item.time);

            TextView content=(TextView)view.findViewById(R.id.tv_content);
            // Each row is freshly inflated, so an empty comment only needs hiding, never
            // re-showing.
            if (TextUtils.isEmpty(item.comment)){
                content.setVisibility(View.GONE);
            }
            else{
                content.setText(item.comment);

            }

            view.findViewById(R.id.layout_main).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            // Items whose status matches alr_undercarriage show a toast instead of
                            // opening details.
                            if (getString(R.string.alr_undercarriage).equals(item.status_text)) {
                                Toast.makeText(getActivity(), getString(R.string.goods_alr_undercarriage), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        GoodsDetailActivity.class);
                                intent.putExtra("fromPage", "喜欢");
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // The goods data is passed through the app instance rather than
                                // the Intent, so it must be set before startActivity.
                                MainApp.getAppInstance().setTmpDataGoods(item.gs);
                                startActivity(intent);
                            }
                        }
                    });
            view.findViewById(R.id.btn_del).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            showDelDialog(item);
                        }
                    });


            final TextView likeNum = (TextView) view.findViewById(R.id.tv_like_num);
            likeNum.setText(String.valueOf(item.favNum));
            final ImageView like = (ImageView) view.findViewById(R.id.iv_like);
            final View layoutLike = view.findViewById(R.id.layout_like);

            // Every row starts with the liked image; the click handler below changes only the
            // background, not this image resource.
            like.setImageResource(R.drawable.photograph_liked);

            // Tapping the like area removes the like on the server and reloads the list
            layoutLike.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The unliked background is shown before the request and restored in the
                    // failure branch.
                    like.setBackgroundResource(R.drawable.photograph_like);
                    StringBuilder b = new StringBuilder();
                    b.append(JsonRequest.HOST).append("m=bask_order")
                            .append("&a=unlike").append("&bo_id=")
                            .append(item.shId).append("&user_id=")
                            .append(userId);

                    String url = b.toString();
                    JsonRequest.get(mAc, url,
                            new FastJsonHttpResponseHandler(mAc, BaseResponce.class) {

                                @Override
                                @SuppressLint("ShowToast")
                                public void onSuccess(int statusCode, Header[] headers, Object t) {
                                    onResult(statusCode, headers, (BaseResponce) t);
                                }

                                @SuppressLint("ShowToast")
                                public void onResult(int statusCode, Header[] headers, BaseResponce res){
                                    if (res != null) {
                                        if (res.success()) {
                                            // The counter is changed on the item and its TextView
                                            // straight away, before the reload below rebuilds the
                                            // list.
                                            item.favNum--;
                                            likeNum.setText(String.valueOf(item.favNum));
                                            // Offset and list are reset so the reload starts from
                                            // the first page; loadList is called with reset false
                                            // because mList is already empty, and the host must be
                                            // a MySingleActivity, whose change flag is set next.
                                            index = 0;
                                            mList.clear();
                                            mAdapter.notifyDataSetChanged();
                                            loadList(pullRefresh, false);
                                            ((MySingleActivity) getActivity()).setIschange(true);
                                            MainApp.getAppInstance().setShow(true);
                                        } else {
                                            Toast.makeText(mAc, res.getMessage(), Toast.LENGTH_SHORT).show();
                                            // A null response leaves the unliked background in
                                            // place; only a failed response restores it here.
                                            like.setBackgroundResource(R.drawable.photograph_liked);

                                        }
                                    }
                                }

                            });
                }
            });
            // The image grid is sized only when thumbnails exist; rows without them keep the
            // layout's default grid size.
            if (item.thumbs != null && item.thumbs.length > 0) {
                int screenWidth = MainApp.getAppInstance().getScreenWidth();
                int margin = Util.dip2px(null, 13.0f);
                // Three columns across the screen minus both margins, less 2dp each; if the margin
                // converts to 39px and 2dp to 6px, a 1080px screen gives (1080 - 78) / 3 - 6 =
                // 328px.
                int width = (screenWidth - margin * 2) / 3
                        - Util.dip2px(null, 2.0f);
                GridView gv = (GridView) view.findViewById(R.id.gridView1);
                gv.setAdapter(new ShImgAdapter(item.thumbs, mAc, width));

                // Rows needed for the thumbnails, rounding up: 1 to 3 images give 1 row, 4 give 2,
                // 7 give 3; the grid height is that count times the cell width.
                int x = (item.thumbs.length - 1) / 3 + 1;
                LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, width * x);
                gv.setLayoutParams(b);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> gridView,
                                            View view, int position, long id) {
                        Intent imgIntent = new Intent(mAc,
                                ImagesActivity.class);
                        // The tapped position selects the starting image, with full pictures and
                        // thumbnails passed together.
                        imgIntent.putExtra("ImagesActivity_index",
                                position);
                        imgIntent.putExtra("ImagesActivity_show", true);
                        imgIntent.putExtra("ImagesActivity_imgs",
                                item.pics);
                        imgIntent.putExtra("ImagesActivity_thumbs",
                                item.thumbs);
                        imgIntent.putExtra("ImagesActivity_gsId", item.gs.gsId);
                        startActivity(imgIntent);
                    }
                });

            }
            return view;
        }

    }

    @Override
    public boolean isCanRefresh() {
        // More pages exist while the total exceeds the loaded rows, e.g. a total of 25 with 20
        // loaded allows another footer load.
        return totalNum > mList.size();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the support Fragment's private child fragment manager via reflection
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detaching; a missing or inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Continues from the current index, so the next page is appended after the rows already
        // shown.
        loadList(view, false);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The offset and list are cleared before the request, so the adapter shows nothing until
        // the first page returns and parseJson clears again.
        index = 0;
        mList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        loadList(view, true);
    }

    void showDelDialog(final DataShowOrderItem item) {
        // Confirm sends the delete request; cancel just dismisses the dialog.
        final Dialog dialog = new CustomDialog(mAc, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.txt_content)).setText(getString(R.string.confir_delete_bask_order));
        dialog.show();
        dialog.findViewById(R.id.btn_sure).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        StringBuilder b = new StringBuilder();
                        b.append(JsonRequest.HOST).append("m=bask_order")
                                .append("&a=delete")
                                .append("&user_id=")
                                .append(userId)
                                .append("&bo_id=")
                                .append(item.shId);
                        String url = b.toString();
                        JsonRequest.get(mAc, url,
                                new FastJsonHttpResponseHandler(
                                        mAc, BaseResponce.class) {

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, Object t) {
                                        onResult(statusCode, headers, (BaseResponce) t);
                                    }

                                    public void onResult(int statusCode,
                                                         Header[] headers, BaseResponce res) {
                                        // The dialog is dismissed on any response that reaches
                                        // this handler, including a null result.
                                        dialog.dismiss();
                                        if (res != null) {
                                            if (res.success()){
                                                // On success only this item is removed locally, with
                                                // no reload; index and totalNum are left as they
                                                // were.
                                                mList.remove(mList
                                                        .indexOf(item));
                                                mAdapter.notifyDataSetChanged();}
                                            // The server message is shown for both success and
                                            // failure whenever a response object exists.
                                            Toast.makeText(mAc, res.getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                });
                    }
                });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
    }

    void setRecyleView() {
        // Covers only the rows currently attached to the ListView, using the fragment's
        // isRecyleBack rather than the adapter's recyleMode.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            mListView.getChildAt(i).findViewById(R.id.btn_del)
                    .setVisibility(isRecyleBack ? View.VISIBLE : View.GONE);
        }
    }

}
