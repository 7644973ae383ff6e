/*
 * Shows a paged list of the user's order goods for the goods id passed in the "gsId" extra, lets
 * the user pick one, and returns that row's fields to the caller as a RESULT_OK Intent. onCreate
 * starts the first load. Header pulls reset the offset and reload, and footer pulls fetch the next
 * page. loadList sends the request and parseJson turns each JSON item into a HashMap row in
 * singleList, the same list SingleAdapter renders. isCanRefresh lets the refresh view keep paging
 * while the server total exceeds the rows loaded.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 晒物选择订单
 * 
 */
public class SelectSingleActivity extends BaseActivity implements IsCanRefresh,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	Context context;
	private ListView listview;
	private List<HashMap<String, Object>> singleList;
	private PullToRefreshView pv;
	private SingleAdapter singleAdapter;
	/**
	 * Offset sent as the "index" query parameter. After each successful page it becomes
	 * singleList.size(), so two pages of 10 rows give 20. A header refresh sets it back to 0.
	 */
	private int index = 0;
	private TextView text_have;
	private int cur_pos;
	/**
	 * Server "totals" value, compared with the loaded row count in isCanRefresh.
	 */
	private int totalNum;

	@Override
	protected void clearData() {
		listview = null;
		pv = null;
		singleAdapter = null;
		singleList = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_view);
		context = this;
		listview = (ListView) findViewById(R.id.listView1);
		// Single choice mode, because the screen exists to pick exactly one order item.
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		text_have = (TextView) findViewById(R.id.text_have);
		singleList = new ArrayList<HashMap<String, Object>>();
		pv = (PullToRefreshView) findViewById(R.id.pscrollView1);
		pv.setOnHeaderRefreshListener(this);
		pv.setOnFooterRefreshListener(this);
		pv.setIsCanRefresh(this);
		// The footer starts in its default state with blank bottom text.
		pv.setDefOnFoot();
		pv.setBottomText("");	
		// A null refresh view marks the first load: loadList shows the full-screen loading layout
		// and parseJson skips refresh completion.
		loadList(null, false);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The chosen position is stored on the app singleton; the adapter reads it back
				// into cur_pos.
				MainApp.getAppInstance().setIsSelect(position);
				Intent intent = new Intent();			
				Bundle bundle = new Bundle();		
				// goods_id was stored as an Integer by parseJson, so it goes through toString and
				// back to int. A row missing a key would throw here on toString.
				bundle.putInt("goods_id", Integer.valueOf(singleList.get(position).get("goods_id").toString()));
				bundle.putString("spec_id", singleList.get(position).get("spec_id").toString());
				bundle.putString("goods_name", singleList.get(position).get("goods_name").toString());
				bundle.putString("pic", singleList.get(position).get("pic").toString());
				// The price Object is concatenated with the currency unit string, so the caller
				// receives display text rather than a number.
				bundle.putString("price", singleList.get(position).get("price")+
						SelectSingleActivity.this.getString(R.string.gs_yuan));				
				bundle.putString("skusize", singleList.get(position).get("skusize").toString());
				bundle.putString("color", singleList.get(position).get("color").toString());
				// The raw orderTime value is formatted by Util.getDataTime before it is returned.
				bundle.putString("order_time",Util.getDataTime(singleList.get(position).get("order_time").toString()));
				
				intent.putExtras(bundle);	
				SelectSingleActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	void loadList(final PullToRefreshView view,
			final boolean isHeaderRefresh) {
		// The URL carries the user id, the "gsId" extra (0 when absent) and the current offset, so
		// page position depends on index at call time.
		final String url = JsonRequest.HOST + "m=bask_order&a=goods" + "&user_id="
				+ MainApp.getAppInstance().getUser_id() + "&goods_id="
				+ String.valueOf(getIntent().getIntExtra("gsId", 0)) + "&index="+index;
		final RelativeLayout layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
		// First load shows the loading layout; pull refreshes use the refresh view instead
		if (view == null) {
			RequestManager.getInstance(context).get(url, new RequestListener() {

				@Override
				public void onStart() {
					layoutLoading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onProgress(int percent, int progress, int max) {

				}

				@Override
				public void onCompleted(int status, JSONObject jo, String str,
						int statusCount) {
					// The loading layout is hidden before parsing, so it disappears even when
					// parseJson throws.
					layoutLoading.setVisibility(View.GONE);
			
					try {
						parseJson(view, jo, isHeaderRefresh);
									
					} catch (Exception e) {
	
						e.printStackTrace();
					}
				}
			}, 0);
		} else {
			// Pull refreshes skip the loading layout; only the refresh view's own header or footer
			// shows progress.
			RequestManager.getInstance(context).get(url, new RequestListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int percent, int progress, int max) {

				}

				@Override
				public void onCompleted(int status, JSONObject jo, String str,
						int statusCount) {
			
					try {
						parseJson(view, jo, isHeaderRefresh);
									
					} catch (Exception e) {
	
						e.printStackTrace();
					}
				}
			}, 0);
		}
	}	
	void parseJson(final PullToRefreshView view, JSONObject jo ,
			final boolean isHeaderRefresh) throws Exception {
		// A null response, such as a failed request, only ends the refresh animation and leaves
		// the list untouched.
		if (jo == null){
			completeRefresh(view, isHeaderRefresh);
			
		}else{
			// Any result other than 1 is treated as failure, and the list stays as it is.
			if (!(jo.getInt("result") == 1)) {
				completeRefresh(view, isHeaderRefresh);
	
			}else{
				JSONObject data=jo.getJSONObject("data");
				// The list is cleared only on a refresh with offset 0, which is a header refresh.
				// A footer refresh appends, and the first load starts with an empty list anyway.
				if ((view != null) && (index == 0))
					singleList.clear();
				try {
					// A zero total hides text_have and detaches the adapter from the ListView.
					if (data.getInt("totals") == 0) {
						completeRefresh(view, isHeaderRefresh);
						text_have.setVisibility(View.GONE);
						listview.setAdapter(null);
					} else {
						text_have.setVisibility(View.VISIBLE);
						if (jo.getInt("result") == 1) {
			
							totalNum = data.getInt("totals");
							JSONArray resultArray = data.getJSONArray("goods");
		
							for (int i = 0; i < resultArray.length(); i++) {
								JSONObject item = resultArray.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();							
								// JSON camelCase keys are renamed to the snake_case keys that the
								// click handler and the adapter read. A missing key throws a
								// JSONException, which the catch below only logs, leaving earlier
								// rows of this page added.
								map.put("order_time", item.getInt("orderTime"));
								map.put("price", item.get("price"));
								map.put("pic", item.getString("pic"));
								map.put("goods_id", item.getInt("goodsId"));
								map.put("goods_name", item.getString("goodsName"));
								map.put("spec_id", item.getString("specId"));
								map.put("color", item.getString("color"));
								map.put("skusize", item.getString("skusize"));
								singleList.add(map);
							}
		
							index = index < 1 ? 0 : index;
							if (view != null) {
								if (isHeaderRefresh) {
									view.onHeaderRefreshComplete();
									// After a header refresh the footer returns to its default
									// state so paging can start again.
									view.setDefOnFoot();
								} else {
									view.onFooterRefreshComplete();						
								}
							}
							index = singleList.size();
							// The adapter is built once around the shared singleList reference.
							// Later pages mutate that list and only need notifyDataSetChanged.
							if (singleAdapter == null) {						
								singleAdapter = new SingleAdapter(context,singleList);						
								listview.setAdapter(singleAdapter);
							} else {								
								singleAdapter.notifyDataSetChanged();
							}
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
		}
	}	
	/**
	 * Does nothing on the first load (null view); otherwise ends whichever header or footer
	 * animation started the request.
	 */
	private void completeRefresh(PullToRefreshView view, boolean isHeaderRefresh) {
		if (view == null)
			return;
		if (isHeaderRefresh)
			view.onHeaderRefreshComplete();
		else
			view.onFooterRefreshComplete();
	}

	/**
	 * Renders rows straight from the shared list by position. getItem returns null, so the click
	 * handler reads singleList itself.
	 */
	public class SingleAdapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;
		List<HashMap<String, Object>> singList;
		ImageView item_check;
		int flag;

		public SingleAdapter(Context context,
				List<HashMap<String, Object>> singList) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
			this.singList = singList;
		}

		public int getCount() {
			return singList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = layoutInflater.inflate(R.layout.single_list_item, null);
			ImageView select_single = (ImageView) view
					.findViewById(R.id.imageView1);
			ImageView goodImage = (ImageView) view
					.findViewById(R.id.imageView_good);
			TextView text_goods_name = (TextView) view
					.findViewById(R.id.textView2);
			TextView text_goods_price = (TextView) view
					.findViewById(R.id.textView3);
			TextView suse = (TextView) view.findViewById(R.id.txt_size);
			TextView scolor = (TextView) view.findViewById(R.id.txt_color);
			TextView order_time = (TextView) view.findViewById(R.id.textView4);

			cur_pos = MainApp.getAppInstance().getIsSelect();
			// The radio image depends only on position: row 0 gets the pressed drawable and every
			// other row the plain one.
			if (position == 0)
				select_single.setImageResource(R.drawable.order_rec_radiobox_press);
			else
				select_single.setImageResource(R.drawable.order_rec_radiobox);	

					

			// Each field is set only when its string is non-empty, so an empty pic skips image
			// loading entirely.
			if (!Util.isEmpty(singList.get(position).get("pic").toString())) {
				APIManager.loadUrlImage(
						singList.get(position).get("pic").toString(), goodImage);
			}
			if (!Util.isEmpty(singList.get(position).get("goods_name").toString())) {
				text_goods_name.setText(singList.get(position).get("goods_name")
						.toString());
			}
			if (!Util.isEmpty(singList.get(position).get("price").toString())) {
				text_goods_price.setText(singList.get(position).get("price")+
						getString(R.string.gs_yuan));				
			}

			// Builds the size line: with color "Red" and skusize "42" it reads "Red  42" plus the
			// yard unit string. Without a skusize it shows only the color, which may be empty.
			String str_color="";
			String str_skusize="";
			if (!Util.isEmpty(singList.get(position).get("color").toString())) {			
				str_color = singList.get(position).get("color").toString();
			}			
			if (!Util.isEmpty(singList.get(position).get("skusize").toString())) {
				 str_skusize = singList.get(position).get("skusize").toString();
				 suse.setText(str_color + "  " + str_skusize +
						getString(R.string.gs_yard));				
			}else{
				suse.setText(str_color);
			}

			if (!Util.isEmpty(singList.get(position).get("order_time").toString())) {
				order_time.setText(Util.getDataTime(singList.get(position).get("order_time")
						.toString()));
			}
			return view;
		}
	}
	@Override
	public boolean isCanRefresh() {
		// Paging continues while the server total exceeds the loaded rows. For example, with
		// totals 25 and 20 rows loaded it returns true, and with 25 loaded it returns false.
		return totalNum > singleList.size();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer request uses the current index, which is the loaded row count, as its offset.
		loadList(view, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reset must happen before loadList, because the URL is built from index and parseJson
		// clears the list only when index is 0.
		index = 0;
		loadList(view, true);
	}
}
