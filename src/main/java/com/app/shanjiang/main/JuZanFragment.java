/*
 * An activity built on SwipeBackBaseActivity that shows a two-page ViewPager: a LikeBrandFragment,
 * then a MyLikeBrandActivity placed in the fragment list. A tab tap sets the pager item from the
 * tapped view's tag. Selecting a page updates the tab states and slides an underline between x=0
 * and half the screen width. Selecting page 1 while logged out marks that page as not logged in
 * and starts LoginActivity with MY_LIKE, and an OK result reloads that page.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.tool.Util;

import java.util.ArrayList;
import java.util.List;

public class JuZanFragment extends SwipeBackBaseActivity {
	private Activity mActivity;
	private ViewPager mViewPager = null;
	private MyPagerAdapter adapter = null;
	private LinearLayout indicator = null;
	private TextView juZanTv, myJuZanTv;
	private View pressLine;
	/**
	 * leftTo and rigthTo are the underline's x offsets under tab 0 and tab 1.
	 */
	private int leftTo;//左边移动的距离
	private int rigthTo;//右边移动的距离
	/**
	 * The last page selected, used by onActivityResult to pick the adapter item.
	 */
	private int selectPosition;
	public static final int MY_LIKE = 4097;//我要点赞标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ju_zan);
		setNestingFragment(true);
		mActivity = this;
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initView() {
		findViewById(R.id.btn_back)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mViewPager = (ViewPager) findViewById(R.id.juzan_pager);
		List<Fragment> views = new ArrayList<>();
		LikeBrandFragment likeBrandFragment = new LikeBrandFragment();
		Bundle b = new Bundle();
		// Passes the launch "likeBrand" extra to the first page, with false as the default.
		b.putBoolean("likeBrand", getIntent().getBooleanExtra("likeBrand", false));
		likeBrandFragment.setArguments(b);
		views.add(likeBrandFragment);
		views.add(new MyLikeBrandActivity());
		adapter = new MyPagerAdapter(getSupportFragmentManager(), views);
		mViewPager.setAdapter(adapter);
		indicator = (LinearLayout) findViewById(R.id.indicator);
		juZanTv = (TextView) indicator.findViewById(R.id.ju_zan_tv);
		myJuZanTv = (TextView) indicator.findViewById(R.id.my_ju_zan_tv);
		pressLine = findViewById(R.id.press_line);

		juZanTv.setSelected(true);
		juZanTv.setOnClickListener(mTabClickListener);
		myJuZanTv.setOnClickListener(mTabClickListener);

		mViewPager.setOnPageChangeListener(new TabPageChangeListener());


		int screenW = getResources().getDisplayMetrics().widthPixels;
		//1、设置下面line的宽度为屏幕的1/2：
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pressLine.getLayoutParams();
		// The underline is half the screen wide. For example, a 1080px screen gives a 540px line
		// and rigthTo = 540.
		params.width = screenW / 2;
		rigthTo = params.width;
		pressLine.setLayoutParams(params);

		//2、重新计算rigthTo和leftTo的值：
		rigthTo = screenW / 2;
		leftTo = 0;

		// A zero-duration animation with fill-after places the line at leftTo at once, under the
		// first tab.
		TranslateAnimation animation = new TranslateAnimation(0, leftTo, 0, 0);
		animation.setDuration(0);    //时间
		animation.setFillAfter(true);    //True:停在动画结束位置
		pressLine.startAnimation(animation);
	}
private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectPosition = position;
		switch (position) {
			case 0:
				juZanTv.setSelected(true);
				myJuZanTv.setSelected(false);
				// The line moves from rigthTo back to leftTo. Because fill-after animations only
				// translate the drawing, each move must start where the previous one ended.
				moveTabBg(pressLine, rigthTo, leftTo, 0, 0);
				break;
			case 1:
				((LikeBrandFragment) adapter.getItem(0)).closePupWindows();
				juZanTv.setSelected(false);
				myJuZanTv.setSelected(true);
				moveTabBg(pressLine, leftTo, rigthTo, 0, 0);
				// When logged out, page 1 is marked as not logged in before the login screen
				// opens.
				if (!Util.getLoginStatus(mActivity)) {
					((MyLikeBrandActivity) adapter.getItem(1)).setNoLogin();
					startLoginActivity();
				}
				break;
			default:
				break;
		}
	}
}
	private void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, MY_LIKE);

	}
	/**
	 * 点击选项卡事件
	 */
	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				TextView tabView = (TextView) v;
				// The tag must parse as the page index. A non-TextView view, a null tag or a
				// non-numeric tag throws, and the exception is caught and printed.
				final int index = Integer.parseInt(tabView.getTag().toString());
				mViewPager.setCurrentItem(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void moveTabBg(View view, int fromX, int toX, int fromY, int toY) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		// The line slides over 200 ms and stays at its end position.
		animation.setDuration(200);    //时间
		animation.setFillAfter(true);    //True:停在动画结束位置
		view.startAnimation(animation);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case MY_LIKE:
					((MyLikeBrandActivity) adapter.getItem(selectPosition)).loadData(true);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
