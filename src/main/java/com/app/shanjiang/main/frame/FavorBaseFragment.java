/*
 * Abstract base for the favorites tab fragments, requiring tab-selection and delete-mode change
 * notifications.
 */
package com.app.shanjiang.main.frame;

import com.app.shanjiang.main.BaseFragment;

/**
 * 我的收藏的基类
 */
 public abstract  class  FavorBaseFragment extends BaseFragment{
	public abstract void  notifyTabSelectChange();
	public abstract void notifyDeleteStatusChange();
}
