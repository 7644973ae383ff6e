/*
 * Shows a back button, a title and a two-page swipeable view of BargainFragment instances, one for
 * bargains in progress and one for completed ones, with a PageIndicator bound to the pager as
 * tabs. When the first fragment reports new data through its DataSetChanged callback, the activity
 * takes that fragment's status list and passes it to the second fragment, so the completed tab is
 * filled from data loaded by the in-progress tab.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.ui.PageIndicator;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的砍价
 */
public class MyBargainActivity extends SwipeBackBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment
    setContentView(R.layout.my_bargain);
    super.setNestingFragment(true);
    MainApp.getAppInstance().paySuccess = false;
    initPage();
  }

  private MyPagerAdapter adapter;
  private ViewPager bargainPager = null;
  private PageIndicator indicator = null;

  /**
   * One value is passed to each BargainFragment constructor in initPage.
   */
  public enum BargainType {
    ALL, BGRGAINING, COMPLETE
  }

  private void initPage() {
    ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        finish();
      }
    });
    ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.bargain_title));
    bargainPager = (ViewPager) findViewById(R.id.bargain_pager);
    List<Fragment> framents = new ArrayList<Fragment>();
    // Kept in a local so the callback can be attached below. The order of adds fixes index 0 as
    // in-progress and index 1 as completed, which the tab titles and addCompeteStatusDataToTab2
    // rely on.
    BargainFragment bargainFragment = new BargainFragment(BargainType.BGRGAINING);
    framents.add(bargainFragment); // 砍价中
    framents.add(new BargainFragment(BargainType.COMPLETE)); // 已完成
    adapter = new MyPagerAdapter(getSupportFragmentManager(), framents);
    bargainPager.setAdapter(adapter);
    indicator = (PageIndicator) findViewById(R.id.bargain_tab_page);
    indicator.setViewPager(bargainPager);
    indicator.setOnPageChangeListener(new TabPageChangeListener());
    indicator.setTitleText(getString(R.string.bargian_tab_bargaining), 0);
    indicator.setTitleText(getString(R.string.bargain_tab_complete), 1);
    bargainFragment.setDataSetChanged(new BargainFragment.DataSetChanged() {
      @Override
      public void notifyData() {
        // A failure while filling the second tab is logged and swallowed, so it does not escape
        // the fragment's callback.
        try {
          addCompeteStatusDataToTab2();
        } catch (Exception e) {
          Logger.e("addCompeteStatusDataToTab2 ERROR " + e.getMessage(), e);
          e.printStackTrace();
        }
      }
    });
  }

  private void addCompeteStatusDataToTab2() {
    // The casts rely on the adapter returning the fragments at positions 0 and 1 in the order they
    // were added in initPage.
    BargainFragment bargainFragment1 = (BargainFragment) adapter.getItem(0);
    BargainFragment bargainFragmnet2 = (BargainFragment) adapter.getItem(1);
    bargainFragmnet2.addCompeteStatusListData(bargainFragment1.getStatusList());
  }

  private class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int arg0) {

    }
  }

  private void demo() {
  }
}
