/*
 * Shows a title-less screen whose header text comes from the "title" intent extra and whose body
 * is a ForegroundFragment built from the "tag" extra, with a back button that closes it.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.shanjiang.R;

public class ForegroundActivity extends SwipeBackBaseActivity {

    private String titleName;
    private String tag;
    private ForegroundFragment foreFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment
        setContentView(R.layout.cf_special_view);
        super.setNestingFragment(true);// 加载多层Fragment
        initView();
        // initView must run first because it sets tag; otherwise the fragment would receive null.
        foreFragment  = new ForegroundFragment(tag);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, foreFragment).commit();
    }

    private void initView() {
        tag = getIntent().getStringExtra("tag");
        titleName = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.btn_title)).setText(titleName);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ForegroundActivity.this.finish();
            }
        });
        // INVISIBLE hides the share button but keeps its layout space, unlike GONE.
        findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
    }

}
