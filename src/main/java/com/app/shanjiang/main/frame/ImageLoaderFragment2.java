/*
 * Base fragment for a paged goods grid with pull-to-refresh at the top and an animated footer for
 * loading more. Scrolling near the end calls scrollStartLoad, which advances nowpage and calls the
 * subclass hook loadMorePage. A pull on the header resets to page 1 and calls the same hook. The
 * loading flag and headOrFoot record which request is in flight, and scrollEndLoad or
 * handlerNetError clear them. isCanRefresh decides whether another page exists, and onItemClick
 * opens a detail screen chosen by the tapped item's display type.
 */
package com.app.shanjiang.main.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ImageLoaderAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.app.shanjiang.view.PullToRefreshView.OnFooterRefreshListener;
import com.app.shanjiang.view.PullToRefreshView.OnHeaderRefreshListener;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

/**
 * 用于显示列表的基类，分页加载
 */
public class ImageLoaderFragment2 extends ContentFragment2 implements OnScrollListener, OnItemClickListener, MainApp.OnOrderListSizeChangeListener, IsCanRefresh, OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * True while a footer page load is in flight, so the scroll callbacks don't start another one.
	 * Only scrollEndLoad sets it back to false.
	 */
	protected boolean loading;
    protected int lastnowpage;
    /**
     * Starts at 1, goes up by one for each footer load, and is reset to 1 by a header refresh.
     */
    protected int nowpage = 1; // 当前页面
    protected Activity mActivity;
    protected View view;// 对应的页面视图
    protected boolean hasShow; // 标识是否已经展示过
    protected GridViewWithHeaderAndFooter gridView;
    /**
     * Used by isCanRefresh when nextPage is null: another page exists while fewer items than this
     * are loaded.
     */
    protected int totalNum; // 服务器返回的总数
    protected ProgressBar gifview;

    protected PullToRefreshView mPullToRefreshView;
    private View mFooterView;
	private ImageView mFooterImageView;
	private AnimationDrawable mReverseFlipAnimation;
	protected int headOrFoot; // 0: 无操作, 1: 下拉刷新, 2: 底部加载
	protected TextView gvtotalTv;
	protected TextView gvIndexTv;
	protected LinearLayout gvIndexRelay;
	protected View gvIndexTop;
	protected View gsFootprint;
	protected View gvIndexAll;
	private boolean isBrand;
	private TextView mSize;
	protected View layoutLoading;
	private boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the hosting activity's intent and passed on unchanged when a plain goods item
        // is opened.
        isBrand = getActivity().getIntent().getBooleanExtra("SpecialGoodsActivity_isBrand", false);
        mActivity = getActivity();
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	public void addHeadView() {
		
	}
	
	protected ImageLoaderAdapter imagerLoaderAdapter;
	
	public void addFootView() {
		// Footer with the spinning arrow and the end-of-list text that the scroll callbacks show
		// and hide.
		mFooterView = View.inflate(mActivity, R.layout.refresh_footer, null);
		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.footer_arrow);
		endText =  mFooterView.findViewById(R.id.textView1);
		// The arrow's background must be an AnimationDrawable, or this cast throws.
		mReverseFlipAnimation = ((AnimationDrawable) mFooterImageView
				.getBackground());
		// Footer height is 0 when hosted in MainActivity, otherwise 40 dip.
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(null, this.getActivity() instanceof MainActivity?0:40));
		mFooterView.setLayoutParams(lp);
		gridView.addFooterView(mFooterView);
	}
    
    /**
     * Requires view to be set and imagerLoaderAdapter assigned by the subclass first. The header
     * and footer are added before the adapter is attached.
     */
    public void init() {
    	layoutLoading = view.findViewById(R.id.loading);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.scrollView1);
        addHeadView();
        addFootView();
		gridView.setAdapter(imagerLoaderAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		mPullToRefreshView.setIsCanRefresh(this);
		mPullToRefreshView.setNotOnFoot();
		// Only the header listener is registered, so "load more" is driven by the scroll callbacks
		// rather than onFooterRefresh.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
    }
    
    protected void initGvIndex() {
    	gvIndexTv = (TextView) view.findViewById(R.id.gs_gridview_index_text);
    	gvtotalTv = (TextView) view.findViewById(R.id.gs_gridview_total_text);
    	gvIndexRelay = (LinearLayout) view.findViewById(R.id.gs_gridview_index_relay);
    	gvIndexTop = view.findViewById(R.id.gs_gridview_index_top);
    	gsFootprint = view.findViewById(R.id.gs_footprint);
    	gvIndexAll = view.findViewById(R.id.gs_gridview_index_all);
    }
    
	private View endText;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			
		} else if(scrollState == SCROLL_STATE_IDLE) {
			// When scrolling stops on the last item: if more pages exist, load the next one;
			// otherwise, once at least 3 items are shown, stop the footer and reveal the end text.
			if (!loading && view.getLastVisiblePosition() == view.getCount() - 1) {
				if (isCanRefresh()) {
		    		scrollStartLoad();
				} else {
					if (canEndLoad()) {
						scrollEndLoad();
						if (endText != null) {
							endText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	boolean canEndLoad() {
		return imagerLoaderAdapter.dataProvider().size() >= 3;
	}

    void scrollStartLoad() {
    	if (mFooterImageView != null) {
			mFooterImageView.setVisibility(View.VISIBLE);
			mReverseFlipAnimation.stop();
			mReverseFlipAnimation.start();
			endText.setVisibility(View.INVISIBLE);
		}
		// The page before the increment is kept in lastnowpage.
		lastnowpage = nowpage;
        nowpage++;
        loadMorePage();
        // Set only after loadMorePage returns, together with headOrFoot 2 (footer load), which
        // handlerNetError uses to know what to undo.
        loading = true;
        headOrFoot = 2;
    }
    
    public void scrollEndLoad() {
    	loading = false;
    	if (mFooterImageView != null) {
			mFooterImageView.setVisibility(View.INVISIBLE);
			mReverseFlipAnimation.stop();
		}
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// Starts loading within 10 items of the end, once at least 8 items exist. Example: 30
    	// items with first visible 20 gives 20 + 10 >= 30, so it triggers. With no further page it
    	// just stops the footer.
    	if(!loading && (firstVisibleItem + 10 >= totalItemCount) && totalItemCount >= 8){
    		if (isCanRefresh()) {
        		scrollStartLoad();
    		} else {
    			scrollEndLoad();
    		}
    	}
    }

    public void startBagAnim(int left) {
    	
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lastnowpage = nowpage;
		// A header refresh always reloads from page 1, and headOrFoot 1 tells handlerNetError to
		// close the pull header.
		nowpage = 1;
		loadMorePage();
		headOrFoot = 1;
		if (endText != null) {
			// Stops any footer animation and clears loading so paging can restart after the
			// refresh.
			scrollEndLoad();
			endText.setVisibility(View.INVISIBLE);
		}
	}
	
	public void handlerNetError() {
		// Undoes whichever request was marked in flight: 1 closes the pull-to-refresh header, 2
		// stops the footer and clears loading. The marker then returns to 0.
		if (headOrFoot == 1) {
			mPullToRefreshView.onHeaderRefreshComplete();
		} else if (headOrFoot == 2) {
			scrollEndLoad();
		}
		headOrFoot = 0;
	}

	/**
	 * 加载页面上的数据是分页加载的，不同页面没有统一的数据操作方式，所以需要子类自行去重写此方法实现分页加载
	 * 
	 */
    public void loadMorePage() {
    }
    
    public void loadBigPage() {
    }

    public boolean hasShow() {
        return hasShow;
    }

    @Override
    public boolean isCanRefresh() {
       // nextPage takes precedence when set: an empty string means no more pages. Otherwise it
       // compares counts, e.g. totalNum 45 with 40 loaded gives true, and an empty or missing list
       // gives false.
       if(nextPage != null){
    	   if(nextPage.equals(""))
    		   return false;
    	   else
    		   return true;
       }else if(imagerLoaderAdapter != null){
    	   List<DataGoods> list = imagerLoaderAdapter.dataProvider();
    	   if(list == null || list.isEmpty())
    		   return false;
    	   else
    		   return totalNum > list.size();
       }else return false;
    }

    /**
     * Pixels of the first visible child that are scrolled above the grid's top, or 0 when the grid
     * has no children.
     */
    public int getTopScrollY(){
    	View topChildView = gridView.getChildAt(0);
        if (topChildView != null) {
            return -topChildView.getTop();
        } else {
            return 0;
        }
    }
    
    
    /**
     * Estimates total scroll by assuming every row is as tall as the first visible child. Example:
     * first visible position 4, height 200, top -50 gives 4 * 200 + 50 = 850.
     */
    public int getScrollY(){
        View c = gridView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        int top = -c.getTop();
        return firstVisiblePosition * c.getHeight() + top;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MainApp app = (MainApp) mActivity.getApplication();
        Intent intent = null;
        // The tapped cell's tag carries its DataGoods. A null tag makes the tap do nothing.
        DataGoods data = (DataGoods) view.getTag();
        if (null != data) {
            // The item is also stored on the application object before the chosen screen starts.
            app.setTmpDataGoods(data);
            // Display type 2 opens the promotion page. Types 1 and 3 open the special goods page
            // with id, title and image. Any other type opens the goods detail page.
            if (data.gsDisplayType == 2) {
                intent = new Intent(mActivity, PromotionDetailActivity.class);
                intent.putExtra("PromotionDetailActivity_topUrl", data.gsTopImgUrl);
                intent.putExtra("PromotionDetailActivity_activeUrl", data.gsActiveUrl);
                intent.putExtra("dataGs", data);
            } else if(data.gsDisplayType == 1  || data.gsDisplayType == 3) {
                intent = new Intent(mActivity, SpecialGoodsActivity.class);
                intent.putExtra("SpecialGoodsActivity_gsId", data.gsId);
                intent.putExtra("SpecialGoodsActivity_title", data.gsName);
                intent.putExtra("SpecialGoodsActivity_imgurl", data.gsTopImgUrl);

                intent.putExtra("dataGs", data);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent = new Intent(mActivity, GoodsDetailActivity.class);
                intent.putExtra("SpecialGoodsActivity_isBrand", isBrand);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            mActivity.startActivity(intent);
        }
    }

    public GridView getGridView() {
        return gridView;
    }
    
    /**
     * Next-page marker, checked first by isCanRefresh.
     */
    protected String nextPage;
	
	public void updateByExternal(CallBackExternal back) {
		
	}
	
	public interface CallBackExternal {
		/**
		 * Interface fields are implicitly static and final, so this is a shared constant.
		 */
		public static int NET_OK = 0;
		
		public void callBack(int pos);
	}

	@Override
	public void onOrderListSizeChange(int i) {
		
	}
}
