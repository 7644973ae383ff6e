/*
 * Base swipe-back activity that turns on left-edge swipe to close and keeps each instance in
 * MainApp.allActivitys from onCreate to onDestroy. Calling setContentView with a layout id wires
 * the header views text_action, btn_action, text_back and btn_back to this activity's onClick.
 * Analytics page tracking in onResume and onPause is skipped when nesting is true, while session
 * tracking always runs.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.UseTimeUtils;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SwipeBackBaseActivity extends SwipeBackActivity implements View.OnClickListener {
    public View titleBarLayout;
    /**
     * Set true to skip usage-time submission and page start/end reports in onResume and onPause.
     */
    public boolean nesting=false;

    public void setNestingFragment(boolean nesting) {
        this.nesting = nesting;
    }

    /**
     * Static, so once first requested, one Handler on the main looper is shared by every instance
     * and subclass.
     */
    private static Handler handler;

    /**
     * 得到全局使用的Handler
     */
    protected final Handler getHandler() {
        if (handler == null)
            handler = new Handler(getMainLooper());
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getAppInstance().allActivitys.add(this);
        getSwipeBackLayout().setEdgeTrackingEnabled(
                SwipeBackLayout.EDGE_LEFT);
    }

    public View getTitleBarLayout() {
        return titleBarLayout;
    }

    public void setTitleBarLayout(View bartitleBarLayout) {
        this.titleBarLayout = bartitleBarLayout;
    }

    protected void setHeadTitle(String title) {
        setHeadTitle(title, null);
    }

    protected void setHeadTitle(String title, String actionTitle) {
        View title_bar_layout = getTitleBarLayout();
        // Does nothing unless setTitleBarLayout was called first; the action text is set and shown
        // only for a non-empty actionTitle, otherwise that view is left as it was.
        if (title_bar_layout != null) {
            ((TextView) title_bar_layout.findViewById(R.id.title_tv))
                    .setText(title);
            if (!Util.isEmpty(actionTitle)) {
                TextView actionTV = ((TextView) title_bar_layout
                        .findViewById(R.id.text_action));
                actionTV.setText(actionTitle);
                actionTV.setOnClickListener(this);
                actionTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload wires the header listeners; layouts set through the other
        // setContentView overloads get none.
        initHeadListener();
    }

    private void initHeadListener() {
        // Each header view is optional, and any view missing from the layout is skipped.
        View v = findViewById(R.id.text_action);
        if (v != null)
            v.setOnClickListener(this);

        v = findViewById(R.id.btn_action);
        if (v != null)
            v.setOnClickListener(this);

        v = findViewById(R.id.text_back);
        if (v != null)
            v.setOnClickListener(this);

        v = findViewById(R.id.btn_back);
        if (v != null)
            v.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!nesting){
            UseTimeUtils.newInstance(this).submitUserTime();
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!nesting){
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels JSON requests linked to this activity, then drops it from the activity list it
        // joined in onCreate.
        JsonRequest.cancelRequest(this);
        MainApp.getAppInstance().allActivitys.remove(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled here; text_action, btn_action and text_back also reach this
        // method but fall through to default.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
