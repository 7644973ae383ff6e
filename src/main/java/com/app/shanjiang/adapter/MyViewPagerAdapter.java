/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, where each view is both
 * the page and its key. When built with an ImagesActivity context, tapping or clicking a page's
 * photo view closes that activity.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.main.ImagesActivity;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> myViewList;
	/**
	 * Null when the single-argument constructor is used, which leaves pages without the
	 * close-on-tap behaviour.
	 */
	private Context context;

	public MyViewPagerAdapter(List<View> myViewList) {
		super();
		this.myViewList = myViewList;
	}

	public MyViewPagerAdapter(List<View> myViewList, Context context) {
		super();
		this.myViewList = myViewList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return myViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the key that instantiateItem returns, so an identity check is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Each view is reused rather than inflated, so destroyItem must have removed it before it
		// is added again, since a view can have only one parent.
		container.addView(myViewList.get(position), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Each page must contain a PhotoView with id imv, or the cast or lookup fails here.
		if (context != null && context instanceof ImagesActivity){
			((PhotoView) myViewList.get(position).findViewById(R.id.imv)).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					((ImagesActivity)context).finish();
				}
			});
			((PhotoView) myViewList.get(position).findViewById(R.id.imv)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ImagesActivity)context).finish();
				}
			});
		}
		return myViewList.get(position);
	}
}
