/*
 * Lists the user's recently viewed goods in one tab of a favourites screen. Data is loaded from
 * the history API into historylist and shown through a HistoryAdapter, with an image in its place
 * when the list is empty. onCreateView inflates the layout once and reuses it, and
 * onActivityCreated then finds the widgets, sets the item click listener and starts the first
 * load. A pull-down refresh and the confirmed clear-all both end in getHistory, which refills
 * historylist. The action views btnAction and txtAction come from the host activity's layout and
 * change only through notifyTabSelectChange, which a load calls while tab 2 of the parent's
 * favorTabLayout is current.
 */
package com.app.shanjiang.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.HistoryAdapter;
import com.app.shanjiang.data.HistoryData;
import com.app.shanjiang.data.HistoryInfo;
import com.app.shanjiang.databinding.ActivityFavorBinding;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.frame.FavorBaseFragment;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LookHistoryFragment extends FavorBaseFragment implements IsCanRefresh, PullToRefreshView.OnHeaderRefreshListener {

    private View view = null;
    /**
     * Set to 1 while a pull-down refresh is under way, so the next successful load closes the
     * refresh header; every successful load resets it to 0.
     */
    private int isFoot;
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private TextView txtAction;
    /**
     * Backing list shared with historyadapter; it is only cleared and refilled in place, so the
     * adapter always reads the current items.
     */
    private List<HistoryInfo> historylist = new ArrayList<HistoryInfo>();
    private ImageView emptyLayout;
    private HistoryAdapter historyadapter;
    private Context context;
    /**
     * Item count from the last successful load; isCanRefresh reads it.
     */
    private int totalNum;
    private ImageView btnAction;
    /**
     * Binding of the host favourites screen, read in getHistory to check which tab is current.
     */
    private ActivityFavorBinding parentBinding;

    public LookHistoryFragment(ActivityFavorBinding parentBinding) {
        this.parentBinding = parentBinding;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Detaches the cached view from its old parent with removeView, which touches only this
        // view, so it can be returned and added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.history_view, container, false);
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before getHistory, because the load and its callback use context,
        // mPullToRefreshView, emptyLayout and listView.
        initView();
        initListener();
        getHistory();
    }

    private void initView() {
        context = getActivity();
        // These two views are looked up in the host activity's layout, not in this fragment's
        // view.
        btnAction = (ImageView) getActivity().findViewById(R.id.btn_action);
        txtAction = (TextView) getActivity().findViewById(R.id.text_action);
        listView = (ListView) view.findViewById(R.id.history_lv);
        emptyLayout = (ImageView) view.findViewById(R.id.no_history);
        ((TextView) view.findViewById(R.id.txt_title)).setText(getActivity().getString(R.string.look_history));
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.history_sv);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // This fragment serves both as the refresh listener and as the IsCanRefresh check the view
        // consults.
        mPullToRefreshView.setIsCanRefresh(this);
    }

    private void initListener() {
        listView.setOnItemClickListener(new HistoryItemClickListener());
    }

    /**
     * 获取最近浏览
     *
     */
    public void getHistory() {
        // The loading view goes to the response handler, and onFailureClick below sends the same
        // request again.
        View loading = view.findViewById(R.id.loading);
        StringBuffer sb = new StringBuffer();
        sb.append(JsonRequest.HOST).append("m=Goods").append("&a=historyTrail");
        String url = sb.toString();
        JsonRequest.get(context, url, new FastJsonHttpResponseHandler<HistoryData>(context, HistoryData.class, loading) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, HistoryData responce) {
                handleResult(statusCode, headers, responce);
            }

            @Override
            public void onFailureClick() {
                getHistory();
            }

            public void handleResult(int statusCode, Header[] headers, HistoryData responce) {
                if (responce != null && responce.success()) {
                    // Only a pull-down refresh needs its header closed; the first load and the
                    // reload after clearing leave isFoot at 0.
                    if (isFoot == 1) {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                    isFoot = 0;
                    // Replaces the contents rather than appending; for example, a response with 5
                    // goods leaves historylist at 5 and totalNum at 5.
                    historylist.clear();
                    historylist.addAll(responce.getGoods());
                    totalNum = historylist.size();
                    if (totalNum == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        // An empty result detaches the adapter, so the list shows nothing and the
                        // empty image appears instead.
                        listView.setAdapter(null);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        // The first non-empty load creates and attaches the adapter, a load after
                        // an empty result re-attaches it, and otherwise the adapter is only
                        // notified that the shared list changed.
                        if (historyadapter == null) {
                            historyadapter = new HistoryAdapter(getActivity(), historylist);
                            listView.setAdapter(historyadapter);
                        } else if (listView.getAdapter() == null) {
                            listView.setAdapter(historyadapter);
                        } else {
                            historyadapter.notifyDataSetChanged();
                        }
                        // The host's action views are updated only while tab index 2 is selected,
                        // leaving them alone when another tab is showing.
                        if (parentBinding.favorTabLayout.getCurrentTab() == 2) {
                            notifyTabSelectChange();
                        }
                    }
                }
            }
        });
    }

    /**
     * 清空浏览记录
     */
    public void delAll() {
        StringBuffer sb = new StringBuffer();
        // The user to clear is named by MainApp's user id in the query string.
        sb.append(JsonRequest.HOST).append("m=Goods").append("&a=clearHistory").append("&user_id=").append(((MainApp) getActivity().getApplication()).getUser_id());
        String url = sb.toString();
        JsonRequest.get(context, url, new FastJsonHttpResponseHandler<HistoryData>(context, HistoryData.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, HistoryData responce) {
                handleResult(statusCode, headers, responce);

            }

            public void handleResult(int statusCode, Header[] headers, HistoryData responce) {
                if (responce != null && responce.success()) {
                    // Reloads from the server after a successful clear, while the empty image and
                    // the hidden clear action are set straight away instead of waiting for the
                    // reload.
                    getHistory();

                    Toast.makeText(getActivity(), "最近浏览清除成功", Toast.LENGTH_SHORT).show();

                    emptyLayout.setVisibility(View.VISIBLE);
                    txtAction.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure only shows a toast and leaves the list as it was.
                Toast.makeText(getActivity(), "最近浏览清除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * 浏览记录的ListView点击事件
     */
    private class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Opens the product page for the tapped row; position i indexes historylist, the same
            // list the adapter shows.
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("fromPage", "历史记录");
            intent.putExtra("GoodsDetailActivity_gsId", historylist.get(i).getGoodsId());
            // FLAG_ACTIVITY_SINGLE_TOP reuses a GoodsDetailActivity already at the top of the
            // stack instead of opening another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void notifyDeleteStatusChange() {
        // A delete request from the base class only opens a confirmation dialog; nothing is
        // removed until the user confirms.
        showDeleteDialog();
    }

    /**
     * 删除时的提示框 自定义Dialog
     */
    public void showDeleteDialog() {
        final Dialog dialog = new CustomDialog(getContext(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.txt_content)).setText(getContext().getString(R.string.history_delete_hint));
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) dialog.findViewById(R.id.btn_sure);
        dialog.show();
        // Confirming calls delAll to clear all history on the server and closes the dialog;
        // cancelling only closes it.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除数据
                delAll();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void notifyTabSelectChange() {
        // With items present, shows the clear-all text action and hides the image button; with
        // none, hides both.
        if (historylist != null && !historylist.isEmpty()) {
            txtAction.setVisibility(View.VISIBLE);
            txtAction.setText(getString(R.string.clear_empty));
            btnAction.setVisibility(View.INVISIBLE);
        } else {
            txtAction.setVisibility(View.GONE);
            btnAction.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isCanRefresh() {
        // Reports refresh as allowed only while the last successful load returned zero items.
        return totalNum == 0;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Marks this load as a refresh so that handleResult closes the header once it succeeds.
        isFoot = 1;
        getHistory();
    }
}
