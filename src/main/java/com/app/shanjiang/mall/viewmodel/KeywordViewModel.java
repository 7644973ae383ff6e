/*
 * Drives the keyword suggestions on the history-search screen. loadGuessKeyWord hides the history
 * and data views, shows the suggestion list, and fetches guessed keywords for the typed word and
 * the "sex" value taken from the launching intent. visibleHistoryKeys switches back to the history
 * view. Only the newest request's response fills the list, which is tracked by an incrementing
 * counter. Tapping a suggestion strips HTML tags from its name and starts a search through the
 * binding's other view model.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityHistorySearchBinding;
import com.app.shanjiang.mall.model.KeywordBean;
import com.app.shanjiang.mall.model.KeywordListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.UITool;
import com.app.shanjiang.view.RecycleViewDivider;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class KeywordViewModel extends BaseRecyclerViewModel<KeywordBean> {

    /**
     * Matches any tag from "<" to the next ">", such as "<em>" or "</em>".
     */
    private static final String REGEX_HTML = "<[^>]+>"; // 定义HTML标签的正则表达式

    private ActivityHistorySearchBinding binding;
    private String sex;
    private Context mContext;
    /**
     * Grows by one on every suggestion request, so responses can be matched to the latest request.
     */
    private int guessRequestId;

    public KeywordViewModel(ActivityHistorySearchBinding binding, Intent intent) {
        super(R.layout.item_keyword);
        this.binding = binding;
        sex = intent.getStringExtra("sex");
        mContext = binding.getRoot().getContext();
        setItemDecoration(new RecycleViewDivider(mContext,
                LinearLayoutManager.HORIZONTAL, UITool.dip2px
                (mContext, 1), mContext.getResources().getColor(R.color
                .divider_color), UITool.dip2px(mContext, 13)));
    }

    public void visibleHistoryKeys(){
        binding.getDataViewModel().showCoordLayoutView(true);
        binding.dataLayout.getRoot().setVisibility(View.GONE);
        binding.guessKeyRecycler.setVisibility(View.GONE);
    }

    public void loadGuessKeyWord(String word) {
        // Captures this request's id. For example, typing "a" and then "ab" gives ids 1 and 2, and
        // a late response for id 1 fails the check against 2.
        final int requestId = ++guessRequestId;
        // Empties the list right away, so suggestions for the previous word are not shown while
        // this request is pending.
        items.clear();
        binding.getDataViewModel().showCoordLayoutView(false);
        binding.dataLayout.getRoot().setVisibility(View.GONE);
        binding.guessKeyRecycler.setVisibility(View.VISIBLE);

        StringBuffer urlText = new StringBuffer();
        urlText.append(JsonRequest.HOST).append("m=Mall&a=GuessKeyword");
        urlText.append("&keyword=").append(word);
        urlText.append("&sex=").append(sex);
        JsonRequest.get(mContext, urlText.toString(),
                new FastJsonHttpResponseHandler(mContext, KeywordListBean.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, Object obj) {
                        onKeywordsLoaded(statusCode, headers, (KeywordListBean) obj);
                    }

                    public void onKeywordsLoaded(int statusCode, Header[] headers, KeywordListBean
                            bean) {
                        // Null and stale responses are dropped. An unsuccessful response leaves
                        // the list empty, since it was already cleared.
                        if (bean != null && requestId == guessRequestId) {
                            if (bean.success()) {
                                items.clear();
                                items.addAll(bean.getKeywords());
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int itemPosition, View itemView, KeywordBean item) {
        if (item != null) {
            binding.getViewModel().setClickKeyword(true);
            // The search receives the plain name, so "<em>red</em> shoes" becomes "red shoes".
            binding.getViewModel().searchKeyword(getRelaceHtmlValue(item));
        }
    }

    /**
     * 说明：去除HTML标签
     */
    @NonNull
    private String getRelaceHtmlValue(KeywordBean item){
        Pattern pattern=Pattern.compile(REGEX_HTML,Pattern.CASE_INSENSITIVE);
        Matcher matcher=pattern.matcher(item.getName());
        String replaceFirst =	matcher.replaceAll("");
        return replaceFirst;
    }
}
