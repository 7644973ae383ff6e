/*
 * Drives the mall search screen: it shows tag rows of saved search history and server hot
 * keywords, plus a two-column grid of recommended goods, and forwards searches to the data view
 * model held by the same binding. Setup runs in a fixed chain. The constructor builds the history
 * tags from the local keyword store, then requests hot keywords. That request's success handler
 * fills the hot tags and starts the goods request, whose handler appends goods to the inherited
 * items and hides the loading indicator. Typed searches are saved to history, while tag taps
 * search without saving.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.dao.CbdKeyword;
import com.app.shanjiang.databinding.ActivityHistorySearchBinding;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.mall.model.KeywordBean;
import com.app.shanjiang.mall.model.KeywordListBean;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.model.MallGoodsListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.ThreadUtil;
import com.app.shanjiang.view.NoAlphaItemAnimator;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.tatarka.bindingcollectionadapter.LayoutManagers;

import org.apache.http.Header;

public class MallHistorySearchViewModel extends BaseRecyclerViewModel<MallGoodsInfoBean> {

    /**
     * Used twice: as the count passed to the history store query, and as the maximum character
     * length of a saved keyword.
     */
    public final int limitNumer = 10;

    public ObservableField<String> keyword = new ObservableField<String>();
    /**
     * Set to true whenever a history or hot tag is tapped and never reset here; outside code reads
     * it through the accessor.
     */
    private boolean clickKeyword = false;
    private ActivityHistorySearchBinding binding;
    private Context mContext;
    private String sex;

    /**
     * The intent's "sex" extra is read before any request is made, because the hot keyword URL
     * appends it. The context is taken from the binding's root view, so the binding must already
     * be inflated.
     */
    public MallHistorySearchViewModel(ActivityHistorySearchBinding binding, Intent intent) {
        super(R.layout.item_goods_info);
        sex = intent.getStringExtra("sex");
        this.binding = binding;
        this.mContext = binding.getRoot().getContext();

        // two columns, vertical orientation
        super.setLayoutManager(LayoutManagers.grid(2, 1, false));
        binding.guessGoodsRecycler.setHasFixedSize(true);
        binding.guessGoodsRecycler.setItemAnimator(new NoAlphaItemAnimator());

        initKeywordLayout();
    }

    public boolean isClickKeyword() {
        return clickKeyword;
    }

    public void setClickKeyword(boolean clickKeyword) {
        this.clickKeyword = clickKeyword;
    }

    /**
     * Each tag listener takes the keyword of the first selected position, mirrors it into the
     * observable field, hides the keyboard, and starts a search on the data view model. Unlike a
     * typed search, it does not write the keyword to history.
     */
    private void initKeywordLayout() {
        initKeywordDatas();
        binding.headKeywordLayout.keywordFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                String keyword = getSelectedKeyword(selectPosSet, binding.headKeywordLayout.keywordFlowlayout,false);
                getKeyword().set(keyword);
                Util.hidekeyboard(mContext, binding.searchCompleteTv);
                clickKeyword = true;
                // Refreshes the flow layout after the selection change before the search starts.
                binding.headKeywordLayout.keywordFlowlayout.onChanged();
                binding.getDataViewModel().actionSearch(keyword);
            }
        });

        loadHotKeywordData();
        binding.headKeywordLayout.hotKeywordFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The true flag makes the lookup read the adapter as holding KeywordBean items and
                // use their names.
                String keyword = getSelectedKeyword(selectPosSet, binding.headKeywordLayout.hotKeywordFlowlayout, true);
                getKeyword().set(keyword);
                Util.hidekeyboard(mContext, binding.searchCompleteTv);
                clickKeyword = true;
                binding.headKeywordLayout.hotKeywordFlowlayout.onChanged();
                binding.getDataViewModel().actionSearch(keyword);
            }
        });
    }

    public ObservableField<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(ObservableField<String> keyword) {
        this.keyword = keyword;
    }

    public void endRefreshing() {
        binding.dataLayout.loading.loadingCompleted();
    }

    /**
     * The history section is shown first and hidden again only when the store returns no keywords,
     * so an empty history never leaves a blank header.
     */
    private void initKeywordDatas() {
        binding.headKeywordLayout.historyLayout.setVisibility(View.VISIBLE);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final List<CbdKeyword> keywords = getKeyWords();
        if (keywords != null && !keywords.isEmpty()) {
            binding.headKeywordLayout.keywordFlowlayout.setAdapter(new TagAdapter<CbdKeyword>(keywords) {
                @Override
                public View getView(FlowLayout parent, int position, CbdKeyword s) {
                    return createKeywordView(parent, position, s);
                }

                public View createKeywordView(FlowLayout parent, int position, CbdKeyword s) {
                    final TextView view = (TextView) inflater.inflate(R.layout.history_keyword_tv, binding.headKeywordLayout.keywordFlowlayout, false);
                    view.setTag(s);
                    view.setText(s.getKeyword());
                    return view;
                }
            });
        } else {
            binding.headKeywordLayout.historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tags display KeywordBean names. The section is hidden when the server list is null or empty.
     */
    private void initHotKeywordDatas(List<KeywordBean> keywords) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        if (keywords != null && !keywords.isEmpty()) {
            binding.headKeywordLayout.hotHistoryLayout.setVisibility(View.VISIBLE);
            binding.headKeywordLayout.hotKeywordFlowlayout.setAdapter(new TagAdapter<KeywordBean>(keywords) {
                @Override
                public View getView(FlowLayout parent, int position, KeywordBean s) {
                    return createHotKeywordView(parent, position, s);
                }

                public View createHotKeywordView(FlowLayout parent, int position, KeywordBean s) {
                    final TextView view = (TextView) inflater.inflate(R.layout.history_keyword_tv, binding.headKeywordLayout.keywordFlowlayout, false);
                    view.setTag(s);
                    view.setText(s.getName());
                    return view;
                }
            });
        } else {
            binding.headKeywordLayout.hotHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The loading indicator started here stays visible until the goods request's handler calls
     * endRefreshing. If the hot keyword result is missing or unsuccessful, the goods request is
     * still made.
     */
    private void loadHotKeywordData() {
        binding.dataLayout.loading.beginLoading();
        StringBuffer url = new StringBuffer();
        url.append(JsonRequest.HOST).append("m=Mall&a=hotKeyword");
        // With no "sex" extra, the string "null" is appended as the value.
        url.append("&sex=").append(sex);
        JsonRequest.get(mContext, url.toString(), new FastJsonHttpResponseHandler<KeywordListBean>(mContext, KeywordListBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, KeywordListBean result) {
                handleHotKeywords(statusCode, headers, result);
            }

            public void handleHotKeywords(int statusCode, Header[] headers, KeywordListBean result) {
                if (result != null && result.success()) {
                    initHotKeywordDatas(result.getKeywords());
                }
                // Called outside the success check, so goods load whatever the hot keyword result
                // was.
                loadGuessLikeGoodsData();
            }
        });
    }

    private void loadGuessLikeGoodsData() {
        StringBuffer url = new StringBuffer();
        url.append(JsonRequest.HOST).append("m=Mall&a=GuessLike");
        JsonRequest.get(mContext, url.toString(), new FastJsonHttpResponseHandler<MallGoodsListBean>(mContext, MallGoodsListBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, MallGoodsListBean result) {
                handleGuessLikeGoods(statusCode, headers, result);
            }

            public void handleGuessLikeGoods(int statusCode, Header[] headers, final MallGoodsListBean result) {
                // The list change and the end of loading are posted to the UI thread because the
                // adapter watches items. Goods are appended to what is already there, not
                // replacing it.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result!=null && result.success()) {
                            items.addAll(result.getGoodsList());
                        }
                        endRefreshing();
                    }
                });
            }
        });
    }

    private void loadGuessGoodsDemoData() {
        List<MallGoodsInfoBean> guessGoodsList = new ArrayList<MallGoodsInfoBean>();
        for (int i = 0; i < 10; i++){
            MallGoodsInfoBean guessGoodsInfo = new MallGoodsInfoBean();
            guessGoodsInfo.setGoodsId("510900");
            guessGoodsInfo.setGoodsName("Nike运动鞋");
            guessGoodsInfo.setCrazyPrice("129");
            guessGoodsInfo.setShopPrice("299");
            guessGoodsInfo.setImgUrl("http://img.shop.example/fdc/20170116/img/60f5c30bf89ba078e59a03f209418c84_320_320.jpg");
            guessGoodsInfo.setSaleNum("月销售20笔");
            guessGoodsInfo.setStocknum(6);
            guessGoodsList.add(guessGoodsInfo);
        }
        items.addAll(guessGoodsList);
    }

    @Override
    public void onItemClick(View view, int position, View target, MallGoodsInfoBean item) {
        // A null item is ignored. SINGLE_TOP reuses a detail screen that is already on top instead
        // of stacking a second one.
        if (item != null) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("fromPage", "搜索");
            intent.putExtra("GoodsDetailActivity_gsId", String.valueOf(item.getGoodsId()));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    /**
     * Reads the search box and trims spaces, so input made only of spaces counts as empty and no
     * search is made.
     */
    public void searchKeyword() {
        String keyword = binding.searchCompleteTv.getText().toString().trim();
        searchKeyword(keyword);
    }

    /**
     * Runs only for non-empty text. The keyword is saved to history first, then set in the
     * observable field, and the value read back from that field is what gets searched.
     */
    public void searchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Util.hidekeyboard(mContext, binding.searchCompleteTv);
            createKeywordEntity(keyword);
            getKeyword().set(keyword);
            binding.getDataViewModel().actionSearch(getKeyword().get());
        }
    }

    /**
     * Returns "" for a null or empty selection. Otherwise it returns the text of whichever
     * position the set's iterator yields first and ignores the rest. If the adapter item type does
     * not match the flag, the cast fails only when an item is read.
     */
    private String getSelectedKeyword(Set<Integer> selectPosSet, TagFlowLayout tagFlowlayout, boolean isHisKeyword) {
        String keyword = null;
        if (selectPosSet == null || selectPosSet.isEmpty()) {
            keyword = "";
        } else {
            if (isHisKeyword) {
                TagAdapter<KeywordBean> adapter = (TagAdapter<KeywordBean>) tagFlowlayout.getAdapter();
                // The loop breaks after one element. For a single-choice layout this is the tapped
                // tag.
                for (Iterator<Integer> it = selectPosSet.iterator(); it.hasNext(); ) {
                    int pos = it.next();
                    KeywordBean hotKeywordItem = adapter.getItem(pos);
                    keyword = hotKeywordItem.getName();
                    break;
                }
            } else {
                TagAdapter<CbdKeyword> adapter = (TagAdapter<CbdKeyword>) tagFlowlayout.getAdapter();
                for (Iterator<Integer> it = selectPosSet.iterator(); it.hasNext(); ) {
                    int pos = it.next();
                    CbdKeyword cartItem = adapter.getItem(pos);
                    keyword = cartItem.getKeyword();
                    break;
                }
            }
        }
        return keyword;
    }

    /**
     * Clears every stored keyword, then swaps in an empty adapter so the tags on screen disappear
     * without rebuilding the view. Its getView never runs because the list is empty.
     */
    public void deleteALLKeywords() {
        MainApp.getDaoSession(mContext).getCbdKeywordDao().deleteAll();
        binding.headKeywordLayout.keywordFlowlayout.setAdapter(new TagAdapter<CbdKeyword>(new ArrayList<CbdKeyword>()) {
            @Override
            public View getView(FlowLayout parent, int position, CbdKeyword s) {
                return null;
            }
        });
        // Notifies the new adapter so the flow layout drops the old tag views, then hides the
        // whole history section.
        binding.headKeywordLayout.keywordFlowlayout.getAdapter().notifyDataChanged();
        binding.headKeywordLayout.historyLayout.setVisibility(View.GONE);
    }

    private List<CbdKeyword> getKeyWords() {
        return MainApp.getDaoSession(mContext).getCbdKeywordDao().findByKeywords(limitNumer);
    }

    private boolean createKeywordEntity(String keyword) {
      // Stores at most the first limitNumer characters. For example, a 12-character keyword
      // "abcdefghijkl" is saved as "abcdefghij", while a 7-character keyword is saved whole. The
      // boolean result comes from the store and is not used by searchKeyword.
      return MainApp.getDaoSession(mContext).getCbdKeywordDao().insertKeyword(keyword.substring(0,keyword.length()<=limitNumer?keyword.length():limitNumer));
    }
}
