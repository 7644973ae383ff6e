/*
 * Hosts three bottom tabs in one container, creating each tab's fragment on first show and
 * afterwards only hiding and showing them. The fragments array, indexed by tab and mirrored by
 * fragment tags, is the shared state: onCreate refills it after recreation, showTab fills and
 * toggles it, and the current index is saved for restore. Intents with fromPage=loginFragment
 * switch to the me tab and start login if not logged in. Activity results whose request code has
 * no high 16 bits set are passed to the current tab fragment.
 */
package com.app.shanjiang.main.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.main.BaseFragmentActivity;
import com.app.shanjiang.main.GoodsFragment;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MeFragment;
import com.app.shanjiang.mall.fragment.MallHomeFragment;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.OnTabActivityResultListener;

/**
 * 主界面：底部标签切换 首页 / 商城 / 我的
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * These indices address both TAB_IDS and fragments, so their order must match the view ids
	 * below.
	 */
	private static final int TAB_HOME = 0, TAB_MALL = 1, TAB_ME = 2;
	private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_mall, R.id.tab_me};

	/** 是否有待付款订单 */
	public boolean hasNoPay;
	/**
	 * One slot per tab view; a slot stays null until that tab is first shown.
	 */
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private int currentTab = TAB_HOME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setOnClickListener(this);
			// The tag is the tab index as text, the same tag showTab uses when adding, so restored
			// fragments are reused instead of added twice.
			fragments[i] = fm.findFragmentByTag(String.valueOf(i)); // 界面重建时已恢复的页面
		}
		// Falls back to the home tab on a fresh start or when the saved bundle lacks the "tab"
		// key.
		showTab(savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt("tab", TAB_HOME));
		handleFromPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets later getIntent calls see this one rather than the
		// launch intent.
		setIntent(intent);
		handleFromPage(intent);
	}

	/**
	 * 网页等要求登录时以 fromPage=loginFragment 打开：切到“我的”并进入登录
	 */
	private void handleFromPage(Intent intent) {
		// Calling equals on the constant keeps a missing extra (null) from throwing; it just skips
		// the branch.
		if ("loginFragment".equals(intent.getStringExtra("fromPage"))) {
			showTab(TAB_ME);
			if (!Util.getLoginStatus(this)) {
				Intent login = new Intent(this, LoginActivity.class);
				login.putExtra("type", 1);
				startActivity(login);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a recreated activity reopens the same tab.
		outState.putInt("tab", currentTab);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// A view id not in TAB_IDS matches nothing, so the click is ignored.
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/**
	 * Any index other than mall or me, including TAB_HOME, produces a GoodsFragment.
	 */
	private Fragment newTab(int index) {
		if (index == TAB_MALL) {
			return new MallHomeFragment();
		} else if (index == TAB_ME) {
			return new MeFragment();
		}
		return new GoodsFragment();
	}

	private void showTab(int index) {
		Fragment target = fragments[index];
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (target == null) {
			// Stored in the array before the add so later calls reuse this instance rather than
			// creating another.
			target = fragments[index] = newTab(index);
			ft.add(R.id.main_content, target, String.valueOf(index));
		} else if (target instanceof MallHomeFragment && target.getView() != null) {
			((MallHomeFragment) target).changedUserOnResume(); // 切换用户后刷新商城
		}
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null && i != index) {
				// Only fragments already created are hidden; empty slots are skipped.
				ft.hide(fragments[i]);
			}
			// Every tab view's selected state is set, including tabs whose fragment does not exist
			// yet.
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// The commit runs later on the main thread, and allowing state loss lets this run after
		// the state is saved without throwing.
		ft.show(target).commitAllowingStateLoss();
		// After the first showTab from onCreate, fragments[currentTab] is non-null, which
		// getCurrentFragment relies on.
		currentTab = index;
	}

	public Fragment getCurrentFragment() {
		return fragments[currentTab];
	}

	/**
	 * 回到首页
	 * @param refresh 是否重新加载首页数据（如退出登录后）
	 */
	public void changeFragmentToHomePage(boolean refresh) {
		// After this call the home slot is filled, so the cast below cannot see null.
		showTab(TAB_HOME);
		Fragment home = fragments[TAB_HOME];
		// If home was only just added, its transaction has not run yet and getView is null, so the
		// refresh is skipped.
		if (refresh && home.getView() != null) {
			((GoodsFragment) home).onHeaderRefresh(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 页面自己发起的请求由 FragmentActivity 直接分发；界面发起的转给当前页面
		Fragment current = getCurrentFragment();
		// The support FragmentActivity packs a fragment's index into the upper 16 bits; for
		// example 0x10001 is skipped here while 5 is forwarded.
		if ((requestCode & 0xffff0000) == 0 && current instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
		}
	}
}
