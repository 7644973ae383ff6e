/*
 * Hosts the favourites screen, a view pager whose fragments and bindings come from FavorViewModel,
 * built from the favor_type extra of the starting intent. Page changes and taps on the title bar's
 * btn_action or text_action are both forwarded to the fragment the pager shows, looked up by the
 * pager's current index in the view model's fragment list. Any other click goes to the base class.
 */
package com.app.shanjiang.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityFavorBinding;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.main.frame.FavorBaseFragment;

/**
 * 我的收藏：喜欢的商品 / 关注的品牌 / 浏览记录，extra favor_type 指定打开的页
 */
public class FavorActivity extends SwipeBackBaseActivity implements TitleBarListener {

	private ActivityFavorBinding binding;
	private FavorViewModel viewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment
		binding = DataBindingUtil.setContentView(this, R.layout.activity_favor);
		binding.setTitleBar(this);
		viewModel = new FavorViewModel(this, binding, getSupportFragmentManager(),
				(FavorViewModel.FavorTypeEnume) getIntent().getSerializableExtra("favor_type"));
		binding.setViewModel(viewModel);
		binding.favorViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This runs after the pager's current item has moved, so currentFragment() already
				// answers the newly selected page.
				currentFragment().notifyTabSelectChange();
			}
		});
	}

	/**
	 * This assumes the view model's fragment list is indexed like the pager's pages and holds only
	 * FavorBaseFragment entries; a mismatch throws at the get or the cast.
	 */
	private FavorBaseFragment currentFragment() {
		return (FavorBaseFragment) viewModel.getFragmentList().get(binding.favorViewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_action:
			case R.id.text_action:
				currentFragment().notifyDeleteStatusChange();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public String getTitleName() {
		return getString(R.string.my_favor);
	}
}
