/*
 * Hosts two pages under a PageIndicator: ShowOrderFragment at position 0 and ShowLikeFragment at
 * position 1. A semi-transparent bottom bar is shown only while page 0 is selected. Tapping the
 * bar sends a logged-out user to LoginActivity; a logged-in user goes on only when the shared
 * preference loginHasShowOrder is true. Other code steers the screen through the public hasList
 * and ischange flags: hasList gates the delete icon on page 0, and ischange makes the next page
 * switch reload the adapter once.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.PageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MySingleActivity extends BaseFragmentActivity {
	MyPagerAdapter adapter;
	DataGoods gsd;
	public RelativeLayout layout_bottom;
	public TextView text_num;
	private ShowOrderFragment showOrderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_order2);
		gsd = MainApp.getAppInstance().getTmpDataGoods();
		layout_bottom = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// 214 on the drawable's 0–255 alpha scale, roughly 84% opaque.
		layout_bottom.getBackground().setAlpha(214);
		text_num = (TextView) findViewById(R.id.textView_num);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This is the same view as layout_bottom, so the bar itself is the tap target.
		findViewById(R.id.relativeLayout1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Util.getLoginStatus(MySingleActivity.this)) {
					Intent intent = new Intent(MySingleActivity.this, LoginActivity.class);
					intent.putExtra("type", 1);
					// Request code 110 must match the check in onActivityResult. The extra type 1
					// is passed to LoginActivity as it stands.
					startActivityForResult(intent, 110);
				} else {
					if (MainApp.mShard.getBoolean("loginHasShowOrder", false)) {
						start();
					} else {
						Toast.makeText(MySingleActivity.this, "无发货数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a login that returns without RESULT_OK, only goes on to
		// super.
		if (requestCode == 110 && resultCode == RESULT_OK) {
			startReleaseSingleActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void dismissDeleIcon() {
		findViewById(R.id.img_del).setVisibility(View.GONE);
	}

	void startReleaseSingleActivity() {
		if (!MainApp.mShard.getBoolean("loginHasShowOrder", false)) {
			Toast.makeText(this, "暂时还没买商品", Toast.LENGTH_LONG).show();
		} else {
			start();
		}
	}

	/**
	 * Frees the image loader's in-memory cache and asks the VM for a collection; System.gc is only
	 * a hint.
	 */
	void start() {
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	private PageIndicator indicator = null;
	private ViewPager pager = null;
	private List<Fragment> fragments = null;
	/**
	 * This is evaluated when the activity object is constructed, before onCreate runs. It keeps
	 * the id MainApp held at that moment and does not change after a later login.
	 */
	String userId = MainApp.getAppInstance().getUser_id();

	void init() {
		showOrderFragment = (new ShowOrderFragment(this, 1));
		pager = (ViewPager) findViewById(R.id.pager);
		fragments = new ArrayList<Fragment>();
		fragments.add(showOrderFragment);
		fragments.add((new ShowLikeFragment(this, 2)));
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {
			@Override
			public void onReload() {
				// Refreshes whichever page is on screen, choosing the refresh call by the
				// fragment's actual type.
				Fragment currentFragment = adapter.getItem(pager.getCurrentItem());
				if (currentFragment instanceof ShowLikeFragment) {
					((ShowLikeFragment) currentFragment).onHeaderRefresh(null);
				} else if (currentFragment instanceof ShowOrderFragment) {
					((ShowOrderFragment) currentFragment).onHeaderRefresh(null);
				}
			}
		});
		pager.setAdapter(adapter);
		indicator = (PageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(changeListener);
		indicator.setTitleText("我的晒单", 0);
		indicator.setTitleText("我的赞", 1);

	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when init()
	 * registers it on the indicator.
	 */
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int k) {
			selectPosition = k;
			switch (k) {
			case 0:
				// The delete icon needs both a non-null list and hasList set to true; if either is
				// missing, it is hidden.
				if (showOrderFragment.mList != null && hasList) {
					findViewById(R.id.img_del).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.img_del).setVisibility(View.GONE);
				}

				layout_bottom.setVisibility(View.VISIBLE);

				// A pending change is consumed by whichever page is selected next: one reload,
				// then the flag is cleared.
				if (ischange) {
					adapter.reLoad();
					setIschange(false);
				}
				break;

			case 1:
				findViewById(R.id.img_del).setVisibility(View.GONE);
				layout_bottom.setVisibility(View.GONE);
				if (ischange) {
					adapter.reLoad();
					setIschange(false);
				}
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private int selectPosition = 0;
	public boolean hasList = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Uses the last page recorded by onPageSelected. On page 1 the bar stays hidden; otherwise
		// the bar and the count view are handed to MainApp.getSingleList.
		if (selectPosition == 1) {
			findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
		} else {
			MainApp.getAppInstance().getSingleList(0, layout_bottom, text_num);
		}
	}

	public void setSingleNum() {
		MainApp.getAppInstance().getSingleList(0, layout_bottom, text_num);
	}

	public boolean ischange = false;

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
