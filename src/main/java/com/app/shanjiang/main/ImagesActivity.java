/*
 * Shows a swipeable full-screen gallery of product images described by Intent extras, with a dot
 * indicator following the current page. onCreate reads the URLs and builds one page per URL
 * through updateView(true), which also attaches the adapter and page listener. Unless show-order
 * mode is set, the pages first load thumbnails, and a request by goods id then fetches the full
 * image list and passes it to updateView(false). That second pass only reuses pages from viewList,
 * so it depends on the first pass having run.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyViewPagerAdapter;
import com.app.shanjiang.data.DataImages;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.FlowIndicator;
import com.app.shanjiang.ui.HackyViewPager;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class ImagesActivity extends BaseActivity {

	private HackyViewPager mViewPager;
	private FlowIndicator mIndicator;
	/**
	 * Filled only by the first updateView pass; the later pass reads the pages back by position.
	 */
	private List<View> viewList = new ArrayList<View>();

	private DataImages gsd;
	private int index;
	boolean isShowOrder;      // 是否显示晒单
	String gsId;
	String[] thumbImgs;
	String[] imgs;

	@Override
	protected void clearData() {
		mViewPager = null;
		mIndicator = null;
		viewList = null;
		gsd = null;
		imgs = null;
		thumbImgs = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.images_view);
		Intent intent = getIntent();
		index = intent.getIntExtra("ImagesActivity_index", 0);
		isShowOrder=intent.getBooleanExtra("ImagesActivity_show", false);
		thumbImgs = intent.getStringArrayExtra("ImagesActivity_thumbs");
		gsId = intent.getStringExtra("ImagesActivity_gsId");
		// In show-order mode the full-size URLs come straight from the extras, so the network
		// request below is skipped.
		if (isShowOrder) {
			imgs = intent.getStringArrayExtra("ImagesActivity_imgs");
		} else imgs = thumbImgs; // 先显示缩略图，大图由 m=Goods&a=image 取回后替换

		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
		mIndicator = (FlowIndicator) findViewById(R.id.mIndicator);
		// Stays at zero until the first updateView pass sets it to the number of pages built.
		mIndicator.setCount(0);
		updateView(true);

		if(!isShowOrder){
			RequestManager.getInstance(this).get(JsonRequest.HOST + "m=Goods&a=image&goods_id=" + gsId, null, new RequestListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int i, int i2, int i3) {

				}

				@Override
				public void onCompleted(int statusCode, JSONObject json, String data, int tag) {
					if (json != null) {
						// If parsing yields null, the pages simply keep their thumbnails.
						gsd = ParseJsonData.parseDataImages(json);

						if (gsd != null) {
							imgs = gsd.imgUrl;
							updateView(false);
						}
					}
				}
			},true,0);
		}
	}

	private void updateView(final boolean isFirstLoad) {
		// On first load the loop builds one page per URL. On a refresh it runs to the smaller of
		// the URL and page counts: with 5 pages and 7 new URLs, only pages 0 to 4 are refreshed
		// and the last 2 URLs are ignored.
		for (int i = 0, count=isFirstLoad ? imgs.length : Math.min(imgs.length, viewList.size()); i < count; i++) {
			final View itemView;
			if(isFirstLoad){
				itemView=View.inflate(this, R.layout.loadimgs_view, null);
			}else{
				itemView=viewList.get(i);
			}

			final ImageView thumbView = (ImageView) itemView.findViewById(R.id.thumb);
			// Each page loads the same URL twice, into the thumbnail view here and into the
			// zoomable PhotoView below.
			APIManager.urlImage3(imgs[i],
					thumbView, new APIManager.LoadEndCallBack() {
						@Override
						public void callback() {
							itemView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
							thumbView.setVisibility(View.GONE);

							// The scale type changes only on the first pass, so refreshed pages
							// keep the one they already have.
							if (isFirstLoad) {
								thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
							thumbView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFail() {
							itemView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
							Toast.makeText(ImagesActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						}
					});

			final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.imv);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imgs != null && imgs[i] != null) {
				APIManager.urlImage(imgs[i],
						photoView, new APIManager.LoadEndCallBackBitmap() {
							@Override
							public void callback(Bitmap bitmap) {
								// A null bitmap leaves the spinner and thumbnail as they were.
								if (bitmap != null) {
									itemView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
									thumbView.setVisibility(View.GONE);
									if(isFirstLoad){
										photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
									}
									photoView.setVisibility(View.VISIBLE);
									photoView.setImageBitmap(bitmap);
								}
							}
						});
			}

			// Pages are added only on the first pass; a refresh never grows the list.
			if(isFirstLoad){
				viewList.add(itemView);
			}
		}
		if(isFirstLoad){
			mIndicator.setCount(viewList.size());
			mViewPager.setAdapter(new MyViewPagerAdapter(viewList, this));
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					// Keeps the indicator dot on the page the user swiped to.
					mIndicator.setSeletion(arg0);
				}
			});
			// Opens on the page the caller chose; without that extra it opens on page 0.
			mViewPager.setCurrentItem(index, true);
		}
	}
}
