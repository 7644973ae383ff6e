/*
 * Shows a two-tab pager of show-order lists for the goods id passed in the intent, and lets the
 * user start posting a new one. onCreate reads the id and the isBask value, closes the screen if
 * the id is empty, and otherwise builds two ShowOrderFragment pages (type 2, then type 1) under a
 * PageIndicator. Fragments can call setIndicatorNum to put a count in a tab title, and can use the
 * ischange flag, which is cleared whenever a page is selected. Tapping the post area sends the
 * user through login (request 110) when needed. It then opens ReleaseSingleActivity only if the
 * shared preference loginHasShowOrder is true.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.PageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderActivity extends BaseFragmentActivity {
    private TextView textView_num;
    private String gsId;
    /**
     * Read from the intent extra ShowOrderActivity_isBask, default 0; forwarded to
     * ReleaseSingleActivity and, when 1, moves the pager to its last tab in init.
     */
    public int isBask;// 晒单跳转参数

    private PageIndicator indicator = null;
    private ViewPager pager = null;
    private List<Fragment> fgs = null;
    private MyPagerAdapter adapter;
    /**
     * Cleared by changeListener whenever page 0 or 1 is selected; read and written through
     * isIschange and setIschange.
     */
    public boolean ischange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gsId = getIntent().getStringExtra("ShowOrderActivity_gsId");
        isBask = getIntent().getIntExtra("ShowOrderActivity_isBask", 0);
        // Without a goods id the screen closes before any layout is inflated, so init and
        // initListener never run.
        if (TextUtils.isEmpty(gsId)) {
            finish();
        } else {
            setContentView(R.layout.show_order);
            init();
            initListener();
        }

    }

    private void initListener() {

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                MainApp.getAppInstance().returnToHome(
                        ShowOrderActivity.this, false);

            }
        });
        findViewById(R.id.relativeLayout1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When not logged in, LoginActivity opens with request code 110; onActivityResult
                // continues the flow only on RESULT_OK, so a cancelled login does nothing.
                if (!Util.getLoginStatus(ShowOrderActivity.this)) {
                    Intent intent = new Intent(ShowOrderActivity.this, LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 110);
                    return;
                }
                // The flag comes from MainApp.mShard; when it is false the user only gets a toast
                // and no new screen opens.
                if (MainApp.mShard.getBoolean("loginHasShowOrder", false)) {
                    start();
                } else {
                    Toast.makeText(ShowOrderActivity.this, getString(R.string.no_deliver_data), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the count is current after returning from another screen; a
        // count of 3 shows p_single followed by (3).
        textView_num.setText(getString(R.string.p_single)+ "(" + MainApp.getAppInstance().getAvailableCount() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 110 && resultCode == RESULT_OK) {
            startReleaseSingleActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same flag check as the click handler but with the no_buy_goods message; it is reached only
     * after a login that returned RESULT_OK.
     */
    void startReleaseSingleActivity() {
        if (!MainApp.mShard.getBoolean("loginHasShowOrder", false)) {
            Toast.makeText(ShowOrderActivity.this, getString(R.string.no_buy_goods), Toast.LENGTH_LONG).show();
            return;
        }
        start();

    }

    void start() {
        Intent intent = new Intent(ShowOrderActivity.this, ReleaseSingleActivity.class);
        intent.putExtra("isBask", isBask);
        startActivity(intent);
        // Right after the launch, the image loader's memory cache is emptied and System.gc
        // requests a collection.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    void init() {
        textView_num = (TextView) findViewById(R.id.textView_num);

        pager = (ViewPager) findViewById(R.id.pager);
        fgs = new ArrayList<Fragment>();
        // Order matters: index 0 is type 2 and index 1 is type 1, which matches the tab titles set
        // below and the tab that setIndicatorNum picks.
        fgs.add(new ShowOrderFragment(ShowOrderActivity.this, 2, gsId));
        fgs.add(new ShowOrderFragment(ShowOrderActivity.this, 1, gsId));
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fgs);
        pager.setAdapter(adapter);

        indicator = (PageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(changeListener);
        indicator.setTitleText(getString(R.string.all_single), 0);
        indicator.setTitleText(getString(R.string.curr_single), 1);
        // The pager has two pages, and ViewPager clamps an index past the end to the last page, so
        // this opens the second tab.
        if (isBask == 1) {
            pager.setCurrentItem(2);
        }
    }

    /**
     * Type 2 updates tab 0 and any other type updates tab 1; for example, type 2 with num 5 sets
     * tab 0 to all_single followed by (5).
     */
    void setIndicatorNum(int type, int num) {
        if (type == 2) {
            indicator
                    .setTitleText(getString(R.string.all_single) + "(" + num + ")",
                            0);
        } else {
            indicator
                    .setTitleText(getString(R.string.curr_single) + "(" + num + ")",
                            1);
        }
    }

    /**
     * ViewPager切换监听方法
     */
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Indices 0 and 1 both just clear ischange; any other index is ignored.
            switch (arg0) {
                case 0:
                    if (ischange == true) {
                        setIschange(false);
                    }
                    break;
                case 1:
                    if (ischange == true) {
                        setIschange(false);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Gives page 0 a type-2 fragment and page 1 a type-1 fragment for the same gsId, with empty
     * page titles.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new ShowOrderFragment(ShowOrderActivity.this,
                    2, gsId) : new ShowOrderFragment(ShowOrderActivity.this, 1,
                    gsId);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
    public MyPagerAdapter getAdapter() {
        return adapter;
    }

    public boolean isIschange() {
        return ischange;
    }

    public void setIschange(boolean ischange) {
        this.ischange = ischange;
    }

}
