/*
 * Shows a goods list from the favour-listing endpoint inside a screen that closes with a swipe
 * from the left edge. onCreate records a page-show event using the caller's "fromType" extra, sets
 * a fixed title and hides the share button. It then puts a SpecialGoodsFragment, built from the
 * URL and intent extras, into the layout's fragment container.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataShare;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.UMLouDou;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AttentionActivity extends SwipeBackActivity {
    SpecialGoodsFragment sgFragment;
    private String url;
    private String gsId;
    private String topImgUrl;
    private SwipeBackLayout mSwipeBackLayout;
    Context context;

    public static interface ShareDataCall {
        public void shareCallBack(DataShare dataShare);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView below, because Android rejects window features requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment
        String plat = getIntent().getStringExtra("fromType");
        UMLouDou.specialPageShow(getApplicationContext(), plat);
        setContentView(R.layout.gs_special_view);
        context = this;

        // The query string is appended directly to the host, so HOST must end where a query can
        // start.
        url = JsonRequest.HOST + "m=Goods&a=listbyfavour";
        // Stays null when the caller sends no such extra, and is passed to the fragment as is.
        gsId = getIntent().getStringExtra("SpecialGoodsActivity_gsId");
        String title = getIntent().getStringExtra(
                "SpecialGoodsActivity_title");



        TextView titleView = (TextView) findViewById(R.id.btn_title);
        titleView.setText(getString( R.string.hot_title));

        findViewById(R.id.btn_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttentionActivity.this.finish();
                    }
                });

        View btnShare = findViewById(R.id.btn_share);
        btnShare.setVisibility(View.INVISIBLE);

        // A title callback is passed only when the title extra is null or empty; otherwise the
        // fragment gets null. The callback ignores imgUrl and sets the same hot_title text again.
        sgFragment = new SpecialGoodsFragment(url, topImgUrl, gsId,false, true,false, TextUtils.isEmpty(title) ?
                new SpecialGoodsFragment.UpdateParentTitle() {

                    @Override
                    public void setParentTitleImg(String imgUrl) {
                        TextView titleView = (TextView) findViewById(R.id.btn_title);
                        titleView.setText(getString( R.string.hot_title));
                    }

                }:null,false);


        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, sgFragment).commit();

        mSwipeBackLayout = getSwipeBackLayout();
        // A transparent scrim leaves the screen behind undimmed while swiping back.
        mSwipeBackLayout.setScrimColor(Color.TRANSPARENT);
        mSwipeBackLayout
                .setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }
}
