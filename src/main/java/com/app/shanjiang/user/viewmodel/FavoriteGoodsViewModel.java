/*
 * Backs the favourite-goods list: the constructor fills in the empty hint, sets up the title-bar
 * action button, and requests the favourites list. FavoriteListHandler turns the response into a
 * flat list of rows: a title row for each new sale time, each followed by its goods rows. It
 * appends them to the inherited items list and shows or hides the empty view. A long press opens a
 * confirm dialog that sends a delete request and removes the row once the server reports success.
 * The change field records delete mode; deleteAction flips it and notifyTabSelectChange reads it
 * to choose the title-bar icon.
 */
package com.app.shanjiang.user.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityFavorBinding;
import com.app.shanjiang.databinding.FragmentFavoriteGoodsBinding;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.user.adapter.FavoriteGoodsAdapter;
import com.app.shanjiang.user.model.FavoriteGoodsBean;
import com.app.shanjiang.user.model.FavoriteGoodsListBean;
import com.app.shanjiang.user.model.FavoriteGoodsTransBean;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FavoriteGoodsViewModel extends
        BaseRecyclerViewModel<FavoriteGoodsTransBean> {

    private FragmentFavoriteGoodsBinding binding;
    /**
     * Activity-level binding that holds the title bar and the tab layout shared with the other
     * tabs.
     */
    private ActivityFavorBinding parentBinding;
    private Context mContext;
    /**
     * Delete-mode flag: 0 is normal browsing, 1 is delete mode; no other value is ever assigned.
     */
    private int change;
    /**
     * Keyed by sale time and kept for the view model's lifetime, so a given sale time gets at most
     * one title row across all responses; the stored bean only marks the key as seen.
     */
    private ArrayMap<String, FavoriteGoodsBean> viewTypeMap = new ArrayMap<>();

    public FavoriteGoodsViewModel(ActivityFavorBinding binding,
            FragmentFavoriteGoodsBinding fragmentBinding) {
        super(R.layout.item_favorite_goods);
        this.parentBinding = binding;
        this.binding = fragmentBinding;
        // mContext must be set before initViewPage, because setEmptyTextHint reads a string
        // through it.
        mContext = fragmentBinding.getRoot().getContext();
        initViewPage();
        loginFavoriteGoods();
    }

    private void initViewPage() {
        setEmptyTextHint();
        notifyTabSelectChange();
    }

    private void loginFavoriteGoods() {
        // Starts the loading indicator; both success and failure stop it through endRefreshing.
        beginLoading();
        StringBuilder mBuilder = new StringBuilder(JsonRequest.HOST).append(
                "m=Favorites&a=favlist");
        JsonRequest.get(MainApp.getAppInstance(), mBuilder.toString(),
                new FavoriteListHandler(mContext, FavoriteGoodsListBean.class));
    }

    private class FavoriteListHandler extends
            FastJsonHttpResponseHandler {

        public FavoriteListHandler(Context ctx, Class<FavoriteGoodsListBean> c) {
            super(ctx, c);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, Object response) {
            handleFavoriteList(statusCode, headers,
                    (FavoriteGoodsListBean) response);
        }

        public void handleFavoriteList(int statusCode, Header[] headers,
                FavoriteGoodsListBean res) {
            // Stops the loading indicator first, so it ends even when the response is null or
            // unsuccessful.
            endRefreshing();
            if (res == null || !res.success()) {
                return;
            }
            List<FavoriteGoodsTransBean> items = transformationData(res);
            // Each index from the current row count through the count plus the new rows is given
            // the title or goods layout through setSpecialView, chosen by that row's type.
            int position = FavoriteGoodsViewModel.this.items.size();
            int sum = position + items.size();
            for (int index = position; index < sum; index++) {
                FavoriteGoodsTransBean tempItem = items.get(index);
                if (tempItem.getType() == ViewType.TITLE.getId()) {
                    setSpecialView(index, R.layout.item_favorite_title);
                } else if (tempItem.getType() == ViewType.GOODS.getId()) {
                    setSpecialView(index, R.layout.item_favorite_goods);
                }
            }

            // An empty response shows the empty view and leaves items untouched; otherwise the
            // rows are appended and the empty view hidden.
            if (items == null || items.isEmpty()) {
                setEmptyLayout(true);
            } else {
                FavoriteGoodsViewModel.this.items.addAll(items);
                setEmptyLayout(false);
            }

            // Refreshes the title-bar button only while the first tab is showing, since the bar is
            // shared with the other tabs.
            if (parentBinding.favorTabLayout.getCurrentTab() == 0) {
                FavoriteGoodsViewModel.this.notifyTabSelectChange();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res,
                Throwable t) {
            endRefreshing();
        }

        @Override
        public void onFailureClick() {
            loginFavoriteGoods();
        }
    }

    /**
     * Flattens the response, emitting a title row before the first goods row of each unseen
     * non-empty sale time. For example, sale times A, A, B give [title A, goods, goods, title B,
     * goods]. Goods with an empty sale time get no title row.
     */
    private List<FavoriteGoodsTransBean> transformationData(
            FavoriteGoodsListBean bean) {
        List<FavoriteGoodsTransBean> transFormationList = new ArrayList<>();
        MainApp.getAppInstance().getScreenWidth();
        List<FavoriteGoodsBean> favoriteList = bean.getData();
        for (FavoriteGoodsBean item : favoriteList) {
            if (!TextUtils.isEmpty(item.getSaleTime())) {
                FavoriteGoodsBean cacheItem = viewTypeMap.get(item
                        .getSaleTime());
                if (cacheItem == null) {
                    FavoriteGoodsTransBean titleItem = new FavoriteGoodsTransBean();
                    titleItem.setType(ViewType.TITLE.getId());
                    titleItem.setSaleTime(item.getSaleTime());
                    transFormationList.add(titleItem);
                    viewTypeMap.put(item.getSaleTime(), item);
                }
            }
            // Each response entry becomes exactly one goods row carrying a copy of its display
            // fields.
            FavoriteGoodsTransBean goodsItem = new FavoriteGoodsTransBean();
            goodsItem.setType(ViewType.GOODS.getId());
            goodsItem.setSaleTime(item.getSaleTime());
            goodsItem.setCollectId(item.getCollectId());
            goodsItem.setCrazyPrice(item.getCrazyPrice());
            goodsItem.setGoodsId(item.getGoodsId());
            goodsItem.setName(item.getName());
            goodsItem.setStatus(item.getStatus());
            goodsItem.setStatusText(item.getStatusText());
            goodsItem.setColor(item.getColor());
            goodsItem.setSkuSize(item.getSkuSize());
            goodsItem.setImgUrl(item.getImgUrl());
            transFormationList.add(goodsItem);
        }
        return transFormationList;
    }

    public void beginLoading() {
        binding.loading.beginLoading();
    }

    public void endRefreshing() {
        binding.loading.loadingCompleted();
    }

    public enum ViewType {
        /**
         * The ids are stored as the row type and compared in handleFavoriteList to pick the row
         * layout.
         */
        TITLE(1), GOODS(2);

        private int type;

        ViewType(int type) {
            this.type = type;
        }

        public int getId() {
            return type;
        }
    }

    private void setEmptyTextHint() {
        binding.emptyLayout.emptyView.setText(mContext
                .getString(R.string.favorite_goods_empty_hint));
    }

    private void setEmptyLayout(boolean show) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        binding.emptyLayout.emptyView.setVisibility(show ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public boolean onItemLongClick(int position, View view,
            final FavoriteGoodsTransBean bean) {
        // Returns true, consuming the long press, only when there is a bean to offer for deletion.
        boolean handled = false;
        if (bean != null) {
            handled = true;
            showDeleteDialog(bean);
        }
        return handled;
    }

    /**
     * Finds the row by reference identity rather than equals, and returns -1 when the bean is not
     * in the list.
     */
    private int getPosition(FavoriteGoodsTransBean bean) {
        int position = -1;
        List<FavoriteGoodsTransBean> list = getItems();
        for (int i = 0; i < list.size(); i++) {
            FavoriteGoodsTransBean temp = list.get(i);
            if (temp == bean) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void showDeleteDialog(final FavoriteGoodsTransBean bean) {
        final Dialog dialog = new CustomDialog(mContext, R.style.Theme_dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.txt_content);
        textView.setText(mContext.getString(R.string.favorite_delete_hint));
        TextView textCancle = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView textSure = (TextView) dialog.findViewById(R.id.btn_sure);
        dialog.show();
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the user confirms, not when the dialog opens, so
                // it reflects the list at that moment.
                int position = getPosition(bean);
                cancelFavorites(bean.getGoodsId(), position);
                dialog.dismiss();
            }
        });
        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the delete request for goodsId; on success the row at the captured position is removed
     * and the adapter is told so.
     */
    public void cancelFavorites(String goodsId, final int position) {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Favorites&a=del");
        builder.append("&goods_id=").append(goodsId);
        JsonRequest.get(mContext, builder.toString(),
                new FastJsonHttpResponseHandler(mContext,
                        BaseBean.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            Object response) {
                        onDeleteResult(statusCode, headers, (BaseBean) response);
                    }

                    public void onDeleteResult(int statusCode, Header[] headers,
                            BaseBean res) {
                        // A null or unsuccessful reply leaves the list and the adapter unchanged.
                        if (res == null || !res.success()) {
                            return;
                        }
                        FavoriteGoodsViewModel.this.items.remove(position);
                        binding.goodsRecyler.getAdapter().notifyItemRemoved(
                                position);
                        // 修正错位
                        if (position != FavoriteGoodsViewModel.this.items
                                .size() - 1) {
                            // Rows below the removed one shift up by one, so they are rebound to
                            // refresh any position-based binding. For example, with 5 rows and
                            // index 1 deleted, 4 remain and rows 1 to 3 (count 4 - 1 = 3) are
                            // rebound.
                            binding.goodsRecyler
                                    .getAdapter()
                                    .notifyItemRangeChanged(
                                            position,
                                            FavoriteGoodsViewModel.this.items
                                                    .size()
                                                    - position);
                        }
                        // Only the goods row is removed; once the list is empty, the empty view is
                        // shown again.
                        if (FavoriteGoodsViewModel.this.items == null
                                || FavoriteGoodsViewModel.this.items.isEmpty()) {
                            setEmptyLayout(true);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, View v,
            FavoriteGoodsTransBean t) {
        if (t != null) {
            // Goods whose status text is the off-shelf marker only get a toast; any other goods
            // open the detail screen.
            if ("已下架".equals(t.getStatusText())) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.favorite_goods_no_sale),
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // Passes the goods id and a source-page tag, and SINGLE_TOP reuses the detail
                // activity if it is already on top of the stack.
                intent.putExtra("GoodsDetailActivity_gsId",
                        t.getGoodsId());
                intent.putExtra("fromPage", "喜欢");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Toggles delete mode. Entering it shows the back icon and tells the adapter to render delete
     * state; leaving it restores the delete icon. notifyDataSetChanged rebinds every row so the
     * whole list switches at once. The cast assumes the recycler's adapter is a
     * FavoriteGoodsAdapter.
     */
    public void deleteAction() {
        parentBinding.titleBarLayout.btnAction.setVisibility(View.VISIBLE);
        parentBinding.titleBarLayout.textAction.setVisibility(View.GONE);
        if (change == 0) {
            parentBinding.titleBarLayout.btnAction
                    .setImageResource(R.drawable.img_back);
            FavoriteGoodsAdapter adapter = (FavoriteGoodsAdapter) binding.goodsRecyler
                    .getAdapter();
            adapter.setDelete(true);
            adapter.notifyDataSetChanged();
            change = 1;
        } else {
            parentBinding.titleBarLayout.btnAction
                    .setImageResource(R.drawable.collection_del);
            FavoriteGoodsAdapter adapter = (FavoriteGoodsAdapter) binding.goodsRecyler
                    .getAdapter();
            adapter.setDelete(false);
            adapter.notifyDataSetChanged();
            change = 0;
        }
    }

    /**
     * Runs during construction and after a list load while the first tab is current. INVISIBLE
     * keeps the button's space in the bar when there are no items. The icon follows change, so it
     * stays consistent with delete mode when the tab is revisited.
     */
    public void notifyTabSelectChange() {
        if (items != null && !items.isEmpty()) {
            parentBinding.titleBarLayout.btnAction.setVisibility(View.VISIBLE);
            parentBinding.titleBarLayout.textAction.setVisibility(View.GONE);
        } else {
            parentBinding.titleBarLayout.btnAction
                    .setVisibility(View.INVISIBLE);
            parentBinding.titleBarLayout.textAction.setVisibility(View.GONE);
        }
        if (change == 0) {
            parentBinding.titleBarLayout.btnAction
                    .setImageResource(R.drawable.collection_del);
        } else {
            parentBinding.titleBarLayout.btnAction
                    .setImageResource(R.drawable.img_back);
        }
    }
}
