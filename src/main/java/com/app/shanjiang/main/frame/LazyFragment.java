/*
 * Fragment base for pager pages that records visibility and calls lazyLoad whenever the page
 * becomes visible.
 */
package com.app.shanjiang.main.frame;

/**
 * ViewPager 中的懒加载页面：页面对用户可见时才调用 lazyLoad()
 */
public abstract class LazyFragment extends ContentFragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// Fires on every switch to visible, not only the first, so subclasses must guard
			// repeat loads.
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
