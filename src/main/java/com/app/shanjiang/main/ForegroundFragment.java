/*
 * Shows a single-column grid of promotional specials for one tag and opens the chosen special's
 * goods page when a row is tapped. On first creation the view is inflated, the adapter is assigned
 * and one request is sent; later calls reuse the same view. A successful response replaces the
 * shared goods list and notifies the inner adapter, which reads that list on every call. The
 * headOrFoot field records which refresh indicator, if any, must be closed once a load finishes or
 * fails.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ImageLoaderAdapter;
import com.app.shanjiang.main.frame.ImageLoaderFragment2;
import com.app.shanjiang.model.ForegroundBean;
import com.app.shanjiang.model.ForegroundItemBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ForegroundFragment extends ImageLoaderFragment2{
	/**
	 * Shared by the request callback and the adapter. It is replaced as a whole rather than
	 * appended to, so swapping the reference and notifying the adapter is how new data appears.
	 */
	private List<ForegroundItemBean> goods = new ArrayList<ForegroundItemBean>();
	/**
	 * Sent as the tag query parameter on every request; a null value would be appended as the text
	 * "null".
	 */
	private String tag;

	public ForegroundFragment(String tag) {
		super();
		this.tag = tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. It is detached from its previous
		// parent because a view cannot be added to a second parent while it still has one.
		if(view!=null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}else{
			view = inflater.inflate(R.layout.foreground_special_view, container, false);
			// The adapter is set before init() and the first load so that the response callback
			// has an adapter to notify.
			imagerLoaderAdapter = new ForegroundAdapter();
			init();
			// One column turns the grid into a full-width list of banners.
			gridView.setNumColumns(1);
			loadForegroundSpecial();
		}

		return view;
	}

	/**
	 * Fills the list with four references to one bean and then closes the header as a successful
	 * load does. Because the entries are the same instance, rebuildView takes its resize-only path
	 * for them.
	 */
	private void addDemoData(){
		final List<ForegroundItemBean> goods = new ArrayList<ForegroundItemBean>();

		ForegroundItemBean itemBean = new ForegroundItemBean();
		itemBean.setFlashDown("\u6ee1200\u51cf20\u5143");
		itemBean.setImgUrl("http://img.demo-shop.example/uploads/20160516/573989f6597d8.jpg");
		itemBean.setSpecialId("1097");
		itemBean.setTitle("男装初夏特卖专场");
		itemBean.setSaleTime("\u52694\u5929");

		goods.add(itemBean);
		goods.add(itemBean);
		goods.add(itemBean);
		goods.add(itemBean);

		this.goods = goods;
		mPullToRefreshView.onHeaderRefreshComplete();
		headOrFoot = 0;
		imagerLoaderAdapter.notifyDataSetChanged();
	}

	public void loadForegroundSpecial() {
		// The query is built from the method name, the action and the tag.
		StringBuffer buffer = new StringBuffer();
		buffer.append(JsonRequest.HOST).append("m=Goods");
		buffer.append("&a=foregroundSpecial");
		buffer.append("&tag=").append(tag);
		JsonRequest.get(mActivity, buffer.toString(), new FastJsonHttpResponseHandler<ForegroundBean>(mActivity, ForegroundBean.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  ForegroundBean t) {
				handleSpecialResponse(statusCode, headers, t);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				// Closes whichever indicator is pending before the base handler does its own
				// failure handling.
				handlerNetError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailureClick() {
				// The retry click sends the identical request again.
				handlerNetError();
				loadForegroundSpecial();
			}

			public void handleSpecialResponse(int statusCode,
											  Header[] headers, ForegroundBean response) {
				// A null or unsuccessful response leaves the goods list and the header indicator
				// unchanged.
				if (response != null) {
					if (response.success()) {
						mPullToRefreshView.onHeaderRefreshComplete();
						headOrFoot = 0;
						goods = response.getData();
						imagerLoaderAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void handlerNetError() {
		// A value of 1 means a header refresh is pending and 2 means a footer load is pending.
		// Both are reset to 0 afterwards, so a second call does nothing.
		if (headOrFoot == 1) {
			mPullToRefreshView.onHeaderRefreshComplete();
		} else if (headOrFoot == 2) {
			scrollEndLoad();
		}
		headOrFoot = 0;
	}

	@Override
	public void loadMorePage() {
		// There is no paging: the adapter is cleared and the whole set for the same tag is
		// requested again.
		imagerLoaderAdapter.clear();

		loadForegroundSpecial();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// The clicked row's bean is read through the adapter, so it is the same object the row was
		// bound to.
		ForegroundItemBean item = (ForegroundItemBean) parent.getAdapter().getItem(position);

		if(item != null){
			Intent intent = new Intent(mActivity , SpecialGoodsActivity.class);
			intent.putExtra("SpecialGoodsActivity_gsId", item.getSpecialId());
			intent.putExtra("fromType","聚合专题");
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	class ForegroundAdapter extends ImageLoaderAdapter {
		int spacing = Util.dip2px(null, 6);
		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View initView(int position, View convertView, ViewGroup parent) {
			ForegroundItemBean good = goods.get(position);
			// A fresh row is always inflated and the passed convertView is ignored.
			convertView = View.inflate(getActivity(), R.layout.gs_item_img, null);

			convertView.setPadding(0, Util.dip2px(getActivity(), 5), 0, 0);
			convertView.setVisibility(View.VISIBLE);

			int screenWidth = MainApp.getAppInstance().getScreenWidth();
			// The picture height comes from the screen width and the item's wh value. The row adds
			// 5dp to match the 5dp top padding above.
			int pic_height = MainApp.getAppInstance().getSpecialHeight(screenWidth,good.getWh());
			convertView.setLayoutParams(new AbsListView.LayoutParams(MainApp.getAppInstance().getScreenWidth(), pic_height + Util.dip2px(null, 5)));

			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

			ImageView cornerIcon = (ImageView) convertView.findViewById(R.id.corner_icon);
			RelativeLayout.LayoutParams cornerIconparams = (RelativeLayout.LayoutParams) cornerIcon.getLayoutParams();

			cornerIconparams.width = screenWidth;
			// The corner icon is 40dp shorter than the picture.
			cornerIconparams.height = pic_height - Util.dip2px(null,40);

			params.width = screenWidth;
			params.height = pic_height;

			bindView(good, convertView);
			return convertView;
		}

		@Override
		public View rebuildView(int position, View convertView, ViewGroup parent) {
			ForegroundItemBean good = goods.get(position);

			// The tag holds the bean the row was last bound to. The same instance only has its
			// size refreshed, a different bean is rebound, and an untagged view gets a full
			// initView.
			Object obj = convertView.getTag();
			if (obj instanceof ForegroundItemBean) {
				ForegroundItemBean tagbean = (ForegroundItemBean) obj;
				if (good == tagbean) {
					int screenWidth = MainApp.getAppInstance().getScreenWidth();
					int pic_height = MainApp.getAppInstance().getSpecialHeight(screenWidth,good.getWh());
					convertView.getLayoutParams().height = pic_height + Util.dip2px(null, 5);
					convertView.getLayoutParams().width = screenWidth;
				} else {
					bindView(good, convertView);
				}
			} else {
				convertView = initView(position, convertView, parent);
			}

			return convertView;
		}

		void bindView(ForegroundItemBean good, View convertView) {
			convertView.setTag(good);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			ImageView cornerImg = (ImageView) convertView.findViewById(R.id.corner_icon);
			APIManager.loadUrlImage(good.getImgUrl(),imageView,true);
			APIManager.loadUrlImage(good.getCornerIcon(),cornerImg,true);

			View mSpecialBarLayout = convertView.findViewById(R.id.special_bar_layout);
			TextView mFlashDownTxv = (TextView) convertView.findViewById(R.id.flash_down_tv);
			TextView mSpecialTitleTxv = (TextView) convertView.findViewById(R.id.special_name_tv);
			TextView mSaleTimeTxv = (TextView) convertView.findViewById(R.id.sale_time_tv);

			// When the flash-down text is empty the bar is hidden and its title and time are left
			// as they were.
			if(Util.isEmpty(good.getFlashDown())){
				mSpecialBarLayout.setVisibility(View.GONE);
			}else{
				mSpecialBarLayout.setVisibility(View.VISIBLE);
				mFlashDownTxv.setText(good.getFlashDown());
				mSpecialTitleTxv.setText(good.getTitle());
				mSaleTimeTxv.setText(good.getSaleTime());
			}
		}

		@Override
		public List<ForegroundItemBean> dataProvider() {
			return goods;
		}

		@Override
		public void updateView(int position, View convertView) {
			// Every row gets a fully transparent background.
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}
}
