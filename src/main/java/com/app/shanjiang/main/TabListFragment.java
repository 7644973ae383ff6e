/*
 * Base fragment that hosts a ViewPager of child fragments, one per entry of urls, each titled from
 * titles. A subclass sets layoutId, urls, titles and selected before the view is first created,
 * and supplies each page through getChildImageLoaderFragment. The inflated view is cached in a
 * field, so later onCreateView calls detach and return that same view instead of rebuilding the
 * pager and its pages.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.main.frame.ImageLoaderFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment共用UI
 */
public abstract class TabListFragment extends ContentFragment {

	protected ViewPager pager = null;
	protected FragmentsPagerAdapter adapter = null;

	protected View mBuyBag;

	/**
	 * Parallel arrays: urls decides how many pages are built, while titles decides getCount, so
	 * both need the same length.
	 */
	protected String[] urls;
	protected String[] titles;
	/**
	 * Index of the page shown first; it is also the one whose child fragment is told it is
	 * current.
	 */
	protected int selected;
	protected View view;
	protected boolean isReset;
	protected int layoutId;
	
	/**
	 * Filled by the adapter constructor with one fragment per url, in url order; getItem reads
	 * from it by position.
	 */
	protected List<ImageLoaderFragment2> fragmentList = new ArrayList<ImageLoaderFragment2>();

	protected boolean isShowGood;
	
	public void setInitSele() {
		isReset = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still be attached to an earlier container, and adding a view that
		// already has a parent throws, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// layoutId must be set by the subclass before this point, and the layout must contain
			// buybag, pager, btn_back and btn_user.
			view = inflater.inflate(layoutId, container, false);
			initView();
		}
		return view;
	}

	public void initView() {

		mBuyBag = view.findViewById(R.id.buybag);
		adapter = new FragmentsPagerAdapter(getActivity()
				.getSupportFragmentManager(), selected);
		pager = (ViewPager) view.findViewById(R.id.pager);
		
		pager.setAdapter(adapter);
		pager.setCurrentItem(selected);

		view.findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						getActivity().finish();
					}
				});
		
		view.findViewById(R.id.btn_user).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
		
		
	}
	
	/**
	 * 设置子界面加载
	 * 
	 * @param url
	 *            --参数
	 * @param b
	 *            是否为当前选中页
	 * @param pos
	 *            页面位置
	 */
	public abstract ImageLoaderFragment2 getChildImageLoaderFragment(String url,
			boolean b, int pos);

	

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	class FragmentsPagerAdapter extends FragmentPagerAdapter {

		private int selectedIndex;

		public FragmentsPagerAdapter(FragmentManager fm, int selectedIndex) {
			// Pages are registered with this fragment's child fragment manager, so they follow
			// this fragment's lifecycle.
			super(getChildFragmentManager());
			this.selectedIndex = selectedIndex;
			
			// 加载所有Fragment
			int len = urls.length;
			// Every page is created up front; with selected 1 and three urls, only the call for i
			// = 1 gets true.
			for (int i = 0; i < len; i++) {
				ImageLoaderFragment2 fragment = getChildImageLoaderFragment(urls[i],
						this.selectedIndex == i, i);
				fragmentList.add(fragment);
			}

		}

		public List<ImageLoaderFragment2> getFragments() {
			return fragmentList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int postion) {
			return fragmentList.get(postion);
		}

		@Override
		public int getCount() {
			// The count comes from titles, so getItem relies on fragmentList holding at least
			// titles.length entries.
			return titles.length;
		}
	}


}
