/*
 * Shows one category's goods in a grid whose header holds a brand web page, a hot banner and a
 * crazy-buy banner, and whose footer is a row of category tabs that scrolls sideways. loadBigPage
 * and loadMorePage request url plus nowpage. Each successful response goes through setAllData,
 * which fills or hides the header sections, and then through handlerLoader, which appends rows to
 * goods and refreshes the adapter. A footer tab click calls getClassify, which resets paging,
 * rebuilds the header and loads the new category. The success path then rebuilds the footer,
 * because getClassify clears isload. The brand WebView reports its content height through a
 * JavaScript bridge; handler applies that height on the Looper thread and caches it per category
 * in MainApp's list, which initTopBrandView reads back.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ImageLoaderAdapter;
import com.app.shanjiang.data.DataHomeType;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.main.frame.ImageLoaderFragment2;
import com.app.shanjiang.model.ClassifyByCateResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.CustomWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements PageFinishListener so the brand WebView can call setPageFinish once its page has
 * loaded; that call then starts the height measurement.
 */
@SuppressLint("ValidFragment")
public class ClassifyFragment extends ImageLoaderFragment2 implements CustomWebView.PageFinishListener{

	/**
	 * Request codes for loadTopImg; onLoadingComplete resizes and fills the image the same way for
	 * each of them.
	 */
	public final static int TOPIMG = 0;
	public final static int TOPHOT = 1;
	public final static int TOPCRAZYBUY  = 2;
	/**
	 * Static, so every instance shares it; handlerLoader resets it to 1 on each response, which
	 * makes updateView give rows a transparent background.
	 */
	static int hasStyle = 1; 
	/**
	 * Prefix to which nowpage is appended; when it is null, the URL comes from
	 * ClassifyActivity.getUrl() instead.
	 */
	private String url;// 请求的url
	private ClassifyByCateResponce classByCateResponce;
	HorizontalScrollView scrollView1;
	private Context context;
	private LinearLayout bottomLayuout;
	private CustomWebView topBrandWebView;
	private LinearLayout topImgLayout; // 顶部图片
	private LinearLayout topHotLayout; // 滚动广告
	private LinearLayout topBerserkLayout; //疯抢商品布局
	/**
	 * Backing list that GoodsAdapter reads; handlerLoader appends to it, and each entry whose
	 * viewType is not "0" is followed by a hidden copy with viewType "3".
	 */
	private List<DataSpeciallist> goods = new ArrayList<DataSpeciallist>();
	private Bitmap topBmp;
	private View layoutLoading;
	/**
	 * Stays true until a footer tab switches the category; while it is false, each successful
	 * loadBigPage rebuilds the footer tabs.
	 */
	boolean isload = true;
	/**
	 * Category tabs taken from MainApp; onCreateView reads them again if they are still null, as
	 * after the no-argument constructor.
	 */
	private DataHomeType[] dataClassifys;
	private View mHeader;
	private String webview_url;
	
	private View topBtn;
	private int visibleItem;
	
	/**
	 * Current category id; it is the key for the cached WebView height, and updateFootView falls
	 * back to ClassifyActivity's cartId when it is null.
	 */
	private String cartId; //分类的id
	/**
	 * Makes the first addFootView hide the footer until data arrives; later calls show it at once.
	 */
	boolean isStart = true;
	String fromType;
	/**
	 * Takes the page URL prefix and the category id; the tab list is read from MainApp right away.
	 */
	public ClassifyFragment(String url, boolean hasShow,String fromType,String cartId) {
		this.url = url;
		this.hasShow = hasShow;
		this.cartId = cartId;
		this.fromType = fromType;
		dataClassifys = MainApp.getAppInstance().getDataClassify();
	}

	/**
	 * Leaves url and cartId null, so requests and the tab highlight fall back to the values held
	 * by ClassifyActivity.
	 */
	public ClassifyFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view built earlier is detached from its old parent and returned as it is, so the
		// fragment does not inflate or load a second time.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			return view;
		}
		if(dataClassifys == null) {
			dataClassifys = MainApp.getAppInstance().getDataClassify();
		} 
        view = inflater.inflate(R.layout.hot_gs_list_view, container, false);  
        topBtn = view.findViewById(R.id.iv_top);
        layoutLoading = view.findViewById(R.id.loading);
        // Order matters: topBtn and layoutLoading must be looked up before setListener uses topBtn
        // and loadBigPage passes layoutLoading to its response handler.
        imagerLoaderAdapter = new GoodsAdapter();
        this.context = this.getActivity();
        init();
        setListener();
        loadBigPage();
		return view;
	}
	
	
	private void setListener() {
		topBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts to the app-wide handler and scrolls the grid back to its first row after
				// 400 ms.
				MainApp.getAppInstance().mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						gridView.setSelection(0);
					}
				}, 400);
			}
			
		});
	}
	
	@Override
	public void loadBigPage() {
		// This handler gets layoutLoading, unlike the one in loadMorePage; a failure click retries
		// the whole first-page request.
		FastJsonHttpResponseHandler<ClassifyByCateResponce> handler = new FastJsonHttpResponseHandler<ClassifyByCateResponce>(getActivity(), ClassifyByCateResponce.class, layoutLoading) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, ClassifyByCateResponce responce) {
				handleResponse(statusCode, headers, responce);
			} 
			@Override
			public void onFailureClick() {
				loadBigPage();
			}
			public void handleResponse(int arg0, Header[] arg1, ClassifyByCateResponce responce) {
				if(responce!=null && responce.success()) {
					classByCateResponce = responce;
					setAllData(classByCateResponce); //设置所有数据
					// After a category switch, the old tabs are removed so that updateFootView
					// finds bottomLayuout empty and creates a fresh LinearLayout. addFootView then
					// re-adds the footer with the new cartId highlighted, and shows it because
					// isStart is already false.
					if(!isload) {
						bottomLayuout.removeAllViews();
						scrollView1.removeAllViews();
						addFootView();
					}
				} 
			}
		}; 
		handler.setLoadingTime(100);
		// The page number is appended as text; for example, getClassify's "...&nowpage=" with
		// nowpage 1 becomes "...&nowpage=1".
		JsonRequest.get(getActivity(), (url == null ? 
				((ClassifyActivity) getActivity()).getUrl().toString() : url)
				+ nowpage, handler);
		hasShow = true; 
	}

	
	@Override
	public void loadMorePage() {
		// Requests the same URL pattern as loadBigPage. The flag loading is cleared on both
		// success and failure, so the next scroll can ask again.
		JsonRequest.get(getActivity(), (url == null ? 
				((ClassifyActivity) getActivity()).getUrl().toString() : url) + nowpage,
						new FastJsonHttpResponseHandler<ClassifyByCateResponce>(getActivity(), ClassifyByCateResponce.class) {
							@Override
							public void onSuccess(int statusCode, Header[] headers, ClassifyByCateResponce responce) {
								handleResponse(statusCode, headers, responce);
							}
							@Override
							public void onFailureClick() {
								// A failure click retries through loadBigPage with whatever
								// nowpage holds at that moment.
								loadBigPage();
							}
							public void handleResponse(int arg0, Header[] arg1, ClassifyByCateResponce responce) {
								if(responce!=null && responce.success()) {
									classByCateResponce = responce;
									setAllData(classByCateResponce); //设置所有数据
								} 
								loading = false;
							}
							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								// Rolls nowpage back to lastnowpage so that a retry asks for the
								// same page again.
								handlerNetError();
								nowpage = lastnowpage;
								loading = false;
								super.onFailure(statusCode, headers, responseString, throwable);
							}
						});
	}
	
	
	/**
	 * 设置所有数据
	 * @param responce
	 */
	private void setAllData(ClassifyByCateResponce responce) {
		// Each header section is filled only when the response carries its data; a missing section
		// is set to GONE.
		if(responce.getBrand() != null) { //顶部品牌广告
			initTopBrandView(); 	//初始化顶部品牌广告视图
			// updateTopBrandData reloads the WebView only when brandUrl differs from the URL it
			// last loaded.
			updateTopBrandData(responce.getBrand().brandUrl);//加载品牌广告数据
		} else {
			topBrandWebView.setVisibility(View.GONE);
		}
		
		ClassifyByCateResponce.HotData hotData = responce.getHot(); 
		if(hotData!=null) {
			// The banner is first sized from iconW and iconH; loadTopImg resizes it to the real
			// bitmap ratio once the image arrives.
			final ImageView img = initTopHotView(hotData.iconW,hotData.iconH);  //初始化顶部滚动广告
			loadTopImg(img, hotData.imgUrl,TOPHOT); //加载滚动广告图片
		} else {
			topHotLayout.setVisibility(View.GONE);
		} 
		
		ClassifyByCateResponce.CrazyBuyData crazyBuyData = responce.getCrazyBuy();
		if(crazyBuyData != null) { //顶部疯抢商品广告
			final ImageView img = initTopBerserkView(crazyBuyData.iconW,crazyBuyData.iconH); //初始化顶部疯抢广告
			loadTopImg(img, crazyBuyData.imgUrl,TOPCRAZYBUY); //加载顶部img
		} else {
			topBerserkLayout.setVisibility(View.GONE);
		}
		// Passing a null callback makes handlerLoader finish the pull-to-refresh or scroll-end
		// state itself.
		handlerLoader(responce,null);
	}
	
	/**
	 * Appends an {id, height} entry to MainApp's list; the height is truncated to int, so 795.6 is
	 * stored as 795.
	 */
	private void addItem() {
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("id", cartId);
		map.put("height", (int)topSetHeight);
		MainApp.getAppInstance().getWebViewIdList().add(map);
	}
	
	/**
	 * Scans the whole list, and the last entry whose id matches wins. A null cartId matches
	 * entries with a null id. A result of 0 means there is no entry, or an entry that stored 0.
	 */
	private int getHeightByCateId() {
		List<HashMap<String,Object>> list = MainApp.getAppInstance().getWebViewIdList();
		int height = 0;
		if(list != null) {
			for(int i=0;i<list.size();i++) {
				if(cartId == null ? list.get(i).get("id") == null : cartId.equals(list.get(i).get("id"))) {
					height = Integer.valueOf(list.get(i).get("height").toString());
				}
			}
		}
		return height;
	}
	
	
	/**
	 * Removes the entries whose id matches cartId, by index, from MainApp's shared list.
	 */
	private void removeItemByCateId() {
		List<HashMap<String,Object>> list = MainApp.getAppInstance().getWebViewIdList();
		if(list!=null) {
			for(int i=0;i<list.size();i++) {
				if(cartId == null ? list.get(i).get("id") == null : cartId.equals(list.get(i).get("id"))) {
					list.remove(i);
				}
			}
		}
	}
	
	
	
	/**
	 * topWebviewHeight is the page's scrollHeight as reported, topSetHeight is that value times
	 * density in pixels, and scale is the display density.
	 */
	private int topWebviewHeight;
	private float topSetHeight; 
	private float scale;
	//顶部广告webview适配网页高度
	class HtmlOutBridge {
		@JavascriptInterface
		public void getContentWidthTop(String value) {
			if (value != null) {  
				 scale = getResources().getDisplayMetrics().density;
				 // Integer.parseInt throws NumberFormatException for a value that is not an
				 // integer. With "200" and density 3.0, topSetHeight becomes 600.
				 topWebviewHeight = Integer.parseInt(value);
				 //将传递过来的dp转化成px
				 topSetHeight = topWebviewHeight * scale;
				 //三星低版本系统上修正高度
                if (!"samsung".equalsIgnoreCase(Build.BRAND) || Build.VERSION.SDK_INT >= 19) {
                } else {
                    // The empty branch means only Samsung devices below API 19 get this factor;
                    // for example, 600 becomes 795 there.
                    topSetHeight = topSetHeight * 1.325f;
                }
                // Message 0 hands the layout change to handler, which resizes the WebView and
                // updates the height cache.
                handler.sendEmptyMessage(0);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT, (int) topSetHeight);
				topBrandWebView.setLayoutParams(lp); 
				// Makes sure an entry exists first, then replaces it if the cached value differs.
				// For example, a cached 600 and a new 795 lead to removal and then addItem with
				// 795.
				if(getHeightByCateId() == 0) { //判断是否存在缓存过的id
					addItem();
				}
				int height = getHeightByCateId();
				//取出来的高度不是新求出来的高度后，先删除后添加
				if((int)topSetHeight != height) {
					removeItemByCateId();
					addItem();
				}
				break;
			}
		}
	};
	
	/**
	 * Callback signature carrying a sale result, the sale count, the flash-down label and a
	 * timestamp.
	 */
	public interface IUpdateSaleNum {
		void updateSaleNum(boolean success, String saleNum, String flashDown, long currentTimeMillis);
	}
	
	/**
	 * 按分类跳转广场的自定义adapter
	 */
	class GoodsAdapter extends ImageLoaderAdapter {
		final int columns = 4;
		int itemMargin;
		GoodsAdapter() {
			// Six dp in pixels; bindView gives items at odd positions half of it as their left
			// margin.
			itemMargin = Util.dip2px(null, 6);
		}
		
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
		
		/**
		 * A null or "0" viewType maps to 0, and any other value is parsed, so "1" gives 1 and "3"
		 * gives 3. A value that is not a number throws NumberFormatException.
		 */
		@Override
		public int getItemViewType(int position) {  
			DataSpeciallist data = goods.get(position);
			String type = data.viewType; //builder时的类型
			int viewType = 0;
			if (type == null || type.equals("0")) {
				//第一栏: 商品
				viewType = 0;
			} else {
				viewType = Integer.parseInt(type);	//第二栏: 专场
			} 
			return viewType;
		}
		
		/**
		 * Returns 4, so type values 0 to 3 all fall below the count, as the list view requires; 2
		 * is never produced here.
		 */
		@Override
		public int getViewTypeCount() { 
			// 视图类型取值为0、1、3
			return 3 + 1;
		}

		/**
		 * Always inflates a new row. lastLine pairs positions two by two: with 7 items, position 6
		 * gives 3 == 6/2, so it is last and gets 12 dp of bottom space, while position 4 gives 2,
		 * so it gets 6 dp.
		 */
		@Override
		public View initView(int position, View convertView, ViewGroup parent) {
			DataSpeciallist data = goods.get(position);
			View layout = View.inflate(getActivity(), R.layout.gs_item_img, null);
			layout.setPadding(0, Util.dip2px(getActivity(), 5), 0, 0);
			int lastLine = (position/2 == (goods.size()-1)/2) ? 1 : 0;
			if(getItemViewType(position) == 0) {	//原始样式
				layout.setVisibility(View.VISIBLE);
				// Plain goods take half the screen minus the margin; for example, a 1080 px screen
				// with an 18 px margin gives a width of 531 before getGoodsHeight.
				int imgWidth_goods = (MainApp.getAppInstance().getScreenWidth() - itemMargin)/2;
				int imgHeight_goods = MainApp.getAppInstance().getGoodsHeight(imgWidth_goods);
				
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(MainApp.getAppInstance().getScreenWidth()/2, imgHeight_goods + Util.dip2px(null, lastLine == 1 ? 12 : 6));
				layout.setLayoutParams(params);
			} else if(getItemViewType(position) == 3) {		//隐藏样式
				int goodsWidth = MainApp.getAppInstance().getScreenWidth();
				int goodsHeight = MainApp.getAppInstance().getSpecialHeight(goodsWidth, data.wh);  
				
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(MainApp.getAppInstance().getScreenWidth(),
						goodsHeight + Util.dip2px(null, lastLine == 1 ? 12 : 6));
				layout.setLayoutParams(params);
				layout.setVisibility(View.GONE);
			} else if(getItemViewType(position) == 1){//正常样式
				layout.setVisibility(View.VISIBLE);
				int goodsWidth = MainApp.getAppInstance().getScreenWidth();
				int goodsHeight = MainApp.getAppInstance().getSpecialHeight(goodsWidth, data.wh);  
				
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(MainApp.getAppInstance().getScreenWidth(),
						goodsHeight + Util.dip2px(null, lastLine == 1 ? 12 : 6));
				layout.setLayoutParams(params);
			}
			bindView(data, layout, position);
			return layout;
		}
		
		
		/**
		 * A row tagged with the same object (compared by reference) only gets its height
		 * recomputed. A row tagged with other data is rebound without resizing. A row without a
		 * DataSpeciallist tag is rebuilt through initView.
		 */
		@Override
		public View rebuildView(int position, View convertView, ViewGroup parent) {
			DataSpeciallist data = goods.get(position);
			
			Object tag = convertView.getTag();
			if(tag instanceof DataSpeciallist) {
				if(data == (DataSpeciallist)tag) {
					int lastLine = (position/2 == (goods.size()-1)/2) ? 1 : 0;
					int goodsWidth = MainApp.getAppInstance().getScreenWidth();
					int goodsHeight = MainApp.getAppInstance().getSpecialHeight(goodsWidth, data.wh);  
					
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(MainApp.getAppInstance().getScreenWidth(),
							goodsHeight + Util.dip2px(null, lastLine == 1 ? 12 : 6));
					convertView.setLayoutParams(params);
					convertView.setTag(data);
				} else {
					bindView(data, convertView, position);
				}
			} else {
				convertView = initView(position, convertView, parent);
			}
			return convertView;
		}
		
		
		/**
		 * The tag is set first because onItemClick and rebuildView read the bound data from it.
		 * The image always spans the screen width, with a height from getSpecialHeight.
		 */
		void bindView(DataSpeciallist data, View convertView, int position) {
			convertView.setTag(data);

			ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			APIManager.loadUrlImage(data.imgUrl, imageView1, true);
			RelativeLayout.LayoutParams layout1=(RelativeLayout.LayoutParams)imageView1.getLayoutParams();
			int newWidth = MainApp.getAppInstance().getScreenWidth();
			int newHeight = MainApp.getAppInstance().getSpecialHeight(newWidth, data.wh);
			layout1.width = newWidth;
			layout1.height = newHeight;
			if(position%2 ==0) {
				layout1.leftMargin = 0;
			} else {
				layout1.leftMargin = itemMargin/2;
			}
			
			//专场标题，闪购标签，开抢日期
			View barLayout = convertView.findViewById(R.id.special_bar_layout);
			TextView flashDown_tv = (TextView)convertView.findViewById(R.id.flash_down_tv);
			TextView specialName_tv = (TextView)convertView.findViewById(R.id.special_name_tv);
			TextView saleTime_tv = (TextView)convertView.findViewById(R.id.sale_time_tv);
			// The title bar is hidden for type 6 or an empty flashDown; otherwise it shows the
			// flash label, title and sale time.
			if(data.type == 6 || Util.isEmpty(data.flashDown)) {
				barLayout.setVisibility(View.GONE);
			} else {
				barLayout.setVisibility(View.VISIBLE);
				flashDown_tv.setText(data.flashDown);
				specialName_tv.setText(data.title);
				saleTime_tv.setText(data.saleTime);
			}
		 
		}

		@Override
		public List<DataSpeciallist> dataProvider() {
			return goods; 
		}

		/**
		 * Reads the static hasStyle: 0 gives the list selector background, and any other value
		 * gives a fully transparent color.
		 */
		@Override
		public void updateView(int position, View view) {
			if(hasStyle==0) {
				view.setBackgroundResource(R.drawable.gv_list_selector);
			} else {
				view.setBackgroundColor(Color.parseColor("#00000000"));
			} 
		}
		
	}
	
	/**
	 * Finishes the header refresh when headOrFoot is 1 or the scroll-end load when it is 2, then
	 * resets it to 0; a non-null callBack receives 0 instead.
	 */
	@SuppressLint("NewApi")
	private void handlerLoader(ClassifyByCateResponce responce,
			CallBackExternal callBack) {
		
		if (null == callBack) {
			if (headOrFoot == 1) {
				mPullToRefreshView.onHeaderRefreshComplete();
			} else if (headOrFoot == 2) {
				scrollEndLoad();
			}
			headOrFoot = 0;
		} else {
			callBack.callBack(0);
		}
		
		if (responce != null) {
			DataSpeciallist[] datas = ParseJsonData.parseDataSpeciallist(responce.getData());

			totalNum = responce.getTotals();
			nextPage = responce.getNextPage();
			hasStyle = 1;
			
			// Page 1 clears the adapter before appending. An entry with a viewType other than null
			// or "0" adds itself plus a hidden type-3 copy, so viewTypes "0", "1", "0" give four
			// rows.
			if (datas != null && datas.length > 0) { 
				if (nowpage == 1) {
					imagerLoaderAdapter.clear();
				}
				for (DataSpeciallist data : datas) {
        			if(data.viewType != null && !data.viewType.equals("0")) {	//填充正常样式和隐藏样式
        				goods.add(data);
        				DataSpeciallist data1 = new  DataSpeciallist();
        				data1.viewType = "3";
        				data1.hideView = true;
        				data1.wh = data.wh;
        				data1.type = data.type;
        				data1.activeUrl = data.activeUrl;
        				data1.imgUrl = data.imgUrl;
        				data1.linkId = data.linkId;
        				goods.add(data1);
        			} else {
        				goods.add(data);
        			}
				}
				
				// The footer appears once data exists. The global-layout listener stays registered
				// and, on every layout pass, scrolls the tabs by one screen width when isScroll is
				// set, or to 0 otherwise.
				imagerLoaderAdapter.notifyDataSetChanged();
				scrollView1.setVisibility(View.VISIBLE);
				ViewTreeObserver viewTreeObserver = scrollView1.getViewTreeObserver();
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						scrollView1.scrollTo((isScroll ? MainApp.getAppInstance().getScreenWidth() : 0), 0);
					}
				});
			} else {
				// An empty page or a null response restores lastnowpage, so the next load asks for
				// the same page.
				nowpage = lastnowpage;
			}
		} else {
			nowpage = lastnowpage;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows without a tag, such as the header and the footer in this code, are ignored.
		Object obj = view.getTag();
        if(obj == null ) {
        	return;
        }

		DataSpeciallist data = (DataSpeciallist) obj;
		if (data != null) {

			// Forwards the item's topImg, linkId and type to CommJumpPage, together with the full
			// item.
			JumpPageData jumpData = new JumpPageData();
			jumpData.setImgUrl(data.topImg);
			jumpData.setLinkId(data.linkId);
			jumpData.setType(data.type);
			CommJumpPage.JumpTo(context, jumpData, data);
		}
	}

	/**
	 * 自定义大图广告
	 */
	@Override
	public void addHeadView() {
		// Inflates a new header each time; getClassify removes the old one before calling this.
		if (mActivity == null) {
			mActivity = getActivity();
		}
		mHeader = View.inflate(mActivity, R.layout.top_classify,
				null);
		topImgLayout = (LinearLayout) mHeader.findViewById(R.id.top_img);
		topBrandWebView = (CustomWebView) mHeader.findViewById(R.id.wv_top_brand);
		topHotLayout = (LinearLayout)mHeader.findViewById(R.id.top_hot);
		topBerserkLayout = (LinearLayout)mHeader.findViewById(R.id.top_berserk);
		gridView.addHeaderView(mHeader); 
		
		// All three sections share one listener, which tells them apart by view id.
		topHotLayout.setOnClickListener(topOnClickListner);
		topBrandWebView.setOnClickListener(topOnClickListner); 
		topBerserkLayout.setOnClickListener(topOnClickListner);
	}
	
	/**
	 * 加载初始化的顶部图片
	 * @return
	 */
	private ImageView initTopImgView(int iconWidth, int iconHeight) {
		// Height keeps the icon ratio at full screen width, so 750x300 on a 1080 px screen gives
		// 432. The view is added only when a dimension is non-zero.
		ImageView img= new ImageView(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.width = MainApp.getAppInstance().getScreenWidth();
		lp.height = (int) (((float) iconHeight / (float) iconWidth)*MainApp.getAppInstance().getScreenWidth());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(lp);
		if(iconWidth!=0 || iconHeight!= 0) {
			topImgLayout.addView(img);
		}
		return img;
	}
	/**
	 * 初始化滚动广告
	 * @return
	 */
	private ImageView initTopHotView(int width,int height) {
		// Clears the previous banner so that repeated responses do not stack images.
		topHotLayout.removeAllViews(); 
		ImageView img= new ImageView(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.width = MainApp.getAppInstance().getScreenWidth();
		lp.height = (int) (((float) height / (float) width)*MainApp.getAppInstance().getScreenWidth());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(lp);
		if(width!=0 || height!= 0) {
			topHotLayout.addView(img);
		}
		return img;
	}
	
	/**
	 * 初始化顶部品牌广告
	 */
	private void initTopBrandView() {
		// Applies the height cached for this category before the page measures itself again; 0
		// leaves the layout params unchanged.
		int height = getHeightByCateId();
		if(height!=0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        lp.height = height;
			topBrandWebView.setLayoutParams(lp);
		}
	}
	
	/**
	 * 更新图片数据
	 * @param bitmap  传进来的bitmap
	 * @param img imageview控件
	 */
	private void updateImageViewData(Bitmap bitmap,ImageView img) {
		// Uses the real bitmap ratio; for example, 640x320 on a 1080 px screen gives 540. A null
		// bitmap leaves the view untouched.
		if(bitmap != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
			lp.width = MainApp.getAppInstance().getScreenWidth();
			lp.height = (int) (ratio*MainApp.getAppInstance().getScreenWidth());
	        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        img.setLayoutParams(lp);
	        img.setImageBitmap(bitmap);
		}
	}
	
	
	/**
	 * 更新品牌广告view的数据
	 */
	@SuppressLint({ "NewApi", "InlinedApi", "SetJavaScriptEnabled" })
	private void updateTopBrandData(String url) {
		// Loading the same URL again is skipped; a new URL re-registers the bridge and the
		// page-finish listener.
		if(!url.equals(webview_url)) {
			MainApp.getAppInstance().setWebViewSetting(topBrandWebView, false);
			topBrandWebView.addJavascriptInterface(new HtmlOutBridge(), "HTMLOUT");	
			topBrandWebView.loadUrl(url);
			topBrandWebView.setPageFinish(this);
			webview_url = url;
		}
	}
	
	
	/**
	 * 初始化疯抢商品广告
	 * @return
	 */
	private ImageView initTopBerserkView(int width, int height) {
		topBerserkLayout.removeAllViews(); 
		ImageView img= new ImageView(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = MainApp.getAppInstance().getScreenWidth();
		lp.height = (int) (((float) height / (float) width)*MainApp.getAppInstance().getScreenWidth());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setLayoutParams(lp);
		if(width!=0 || height!= 0) {
			topBerserkLayout.addView(img);
		}
		return img;
	}
	
	//顶部加载大图
	public void loadTopImg(final ImageView imageView,String url,final int requestCode) {   
		 // Uses Universal Image Loader. A started load shows the view, a failure hides it, and
		 // completion resizes the view to the bitmap and sets it; topBmp keeps the last bitmap
		 // loaded.
		 ImageLoader.getInstance().loadImage(url,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				imageView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				imageView.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				switch(requestCode) {
				case TOPIMG:	//顶部大图
					topBmp = loadedImage;
					updateImageViewData(topBmp, imageView);
					break;
				case TOPHOT: //顶部滚动广告
					topBmp = loadedImage;
					updateImageViewData(topBmp, imageView);
					break;
				case TOPCRAZYBUY: 
				default:
					topBmp = loadedImage;
					updateImageViewData(topBmp, imageView);
					break;
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		 });
	 }
	
	/**
	 * Reads from the last successful classByCateResponce; a brand click passes brandUrl as the
	 * link id with type 2.
	 */
	View.OnClickListener topOnClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_hot:
					JumpPageData data = new JumpPageData();
					data.setLinkId(classByCateResponce.getHot().linkId);
					data.setType(classByCateResponce.getHot().type);
					data.setImgUrl(classByCateResponce.getHot().imgUrl);
					CommJumpPage.JumpTo(getActivity(), data, null);
					break;
				case R.id.wv_top_brand:
					JumpPageData data1 = new JumpPageData();
					data1.setLinkId(classByCateResponce.getBrand().brandUrl);
					data1.setType(2);
					CommJumpPage.JumpTo(getActivity(), data1, null);
					break;
				case R.id.top_berserk:
					JumpPageData data2 = new JumpPageData();
					data2.setLinkId(classByCateResponce.getCrazyBuy().linkId);
					data2.setType(classByCateResponce.getCrazyBuy().type);
					data2.setImgUrl(classByCateResponce.getCrazyBuy().imgUrl);
					CommJumpPage.JumpTo(getActivity(), data2, null);
				break;
			}
		}
	};
	
	@Override  
	public void addFootView() {
		// The first call hides the footer until handlerLoader sets it visible after data arrives.
		if(isStart) {
			isStart = false;
			updateFootView();
			gridView.addFooterView(scrollView1);
			scrollView1.setVisibility(View.GONE);
		} else {
			updateFootView();
			gridView.addFooterView(scrollView1);
			scrollView1.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("NewApi")
	void updateFootView() {
		// Inflates a new scroll view on each call, and bottomLayuout is reused only while it still
		// has children. More than 4 tabs get a fixed 80x45 dp each and scroll; 4 or fewer share
		// the screen width, so 3 tabs on a 1080 px screen are 360 px each.
		scrollView1 = (HorizontalScrollView) View.inflate(mActivity, R.layout.foot_layout,null);
		if(bottomLayuout == null || bottomLayuout.getChildCount() == 0) {
			bottomLayuout = new LinearLayout(context);
		}
		bottomLayuout.setOrientation(LinearLayout.HORIZONTAL);
		if(dataClassifys != null) { 
			int length = dataClassifys.length;
			LinearLayout.LayoutParams paramsItem = null; 
			if(length>4) {
				paramsItem = new LinearLayout.LayoutParams(
								Util.dip2px(context, 80), Util.dip2px(context, 45));
			} else { 
				paramsItem = new LinearLayout.LayoutParams(
						MainApp.getAppInstance().getScreenWidth()/length, Util.dip2px(context, 45), 1);
			} 
			
			for(int i=0;i<length;i++) { 
				View linear = View.inflate(mActivity, R.layout.classify_foot_item,null);
				bottomLayuout.addView(linear,paramsItem);
				TextView tv = (TextView) linear.findViewById(R.id.textName);
				DataHomeType data = dataClassifys[i];
				tv.setText(data.catName);
				// This local variable shadows the field; when the field is null, the host must be
				// a ClassifyActivity for its cartId to be read.
				String cartId = this.cartId == null ? ((ClassifyActivity) context).cartId : this.cartId; 
				View view = (View) linear.findViewById(R.id.foot_bottom_Line);
				if(cartId.equals(dataClassifys[i].catId)) {
					if(data!=null) { 
						view.setVisibility(View.VISIBLE);
						view.setBackgroundColor(Color.parseColor("#3b0303"));
						tv.setTextColor(Color.parseColor("#3b0303"));
						// An index above 3 means the fifth tab or a later one; handlerLoader then
						// scrolls the footer by one screen width so the tab stays in view.
						if(i>3) {
							isScroll = true;
						} else {
							isScroll = false;
						}
					}
				} else {
					view.setVisibility(View.INVISIBLE);
					tv.setTextColor(Color.parseColor("#71653c"));
				}
				linear.setTag(data);
				linear.setOnClickListener(footClik);
			}
			scrollView1.addView(bottomLayuout);
		}
	}
	
	boolean isScroll;
	
	/**
	 * A click on the tab that is already selected does nothing. Otherwise getClassify loads the
	 * new category, and the footer is redrawn with the new highlight once that load succeeds.
	 */
	View.OnClickListener footClik = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View arg0) {
			DataHomeType data = (DataHomeType) arg0.getTag(); 
			
			if(data == null || data.catId.equals(cartId)) {
				return;
			} else {
				if(data!=null) { 
					getClassify(data); 
				}
				int length = dataClassifys.length;
				for(int i=0;i<length;i++) {
					View view = (View) arg0.findViewById(R.id.foot_bottom_Line);
					TextView tv = (TextView) arg0.findViewById(R.id.textName);
					if(data.catId.equals(dataClassifys[i].catId)) {
						if(data!=null) { 
							view.setVisibility(View.VISIBLE);
							view.setBackgroundColor(Color.parseColor("#3b0303"));
							tv.setTextColor(Color.parseColor("#3b0303"));
							if(i>3) {
								isScroll = true;
							} else {
								isScroll = false;
							}
						}
					} else {
						view.setVisibility(View.GONE);
						tv.setTextColor(Color.parseColor("#71653c"));
					}
				} 
			}
		}
	}; 
	
	/**
	 * Resets paging and builds the category URL ending in "&nowpage="; for example, cat_id 12
	 * becomes "...cat_id=12&nowpage=" plus the page. It also sets the activity title, clears
	 * isload and removes the footer, so the success path rebuilds the footer.
	 */
	void getClassify(DataHomeType data) {
		nowpage = 1;
		nextPage = "";
		url = JsonRequest.HOST + "m=Goods&a=specialListByCate&cat_id=" + data.catId + "&nowpage=";
		((TextView)getActivity().findViewById(R.id.btn_title)).setText(data.catName); 
		cartId = data.catId;
		isload = false;
		if(imagerLoaderAdapter != null) {
			imagerLoaderAdapter.clear();
			imagerLoaderAdapter.notifyDataSetChanged();
		}
		gridView.removeFooterView(scrollView1);
		// Always true here, because isload was set to false just above.
		if(!isload) {
			gridView.removeHeaderView(mHeader);
			addHeadView();
		}
		loadBigPage();
	}
	
	@Override
	public void onDestroy() {
		((CustomClipLoading)layoutLoading).stop();
		super.onDestroy();
	}
	
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Uses the first visible index saved by onScroll: the back-to-top button appears once the
		// list is past item 8.
		if(visibleItem > 8){
			topBtn.setVisibility(View.VISIBLE);
		} else {
			topBtn.setVisibility(View.GONE);
		}
		super.onScrollStateChanged(view, scrollState);
	}
	
	@Override
	public void  onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleItem = firstVisibleItem;
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void setPageFinish(boolean isFinish) {
		// 网页加载完成后刷新列表并获取网页内容高度
		if (isFinish) {
			// On API 19 and above, images are turned back on if they were disabled while the page
			// loaded.
			if(!topBrandWebView.getSettings().getLoadsImagesAutomatically() && Build.VERSION.SDK_INT >= 19) {
				topBrandWebView.getSettings().setLoadsImagesAutomatically(true);
			}
			// After one second, starts a header refresh and redraws the list so that it reflects
			// the loaded header.
			MainApp.getAppInstance().mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//等待一秒后刷新列表
					mPullToRefreshView.headerInitRefreshing();
					imagerLoaderAdapter.notifyDataSetChanged();
				}
			}, 1000);
			// Asks the page for its body scrollHeight and passes it to the HTMLOUT bridge, which
			// starts the resize and caching path.
			topBrandWebView.loadUrl("javascript:window.HTMLOUT.getContentWidthTop(window.document.body.scrollHeight);");
		}
	}
	
}
