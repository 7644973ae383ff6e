/*
 * Base fragment for a paged goods grid: init() finds the grid, footer spinner, pull-to-refresh
 * view and cart icon, and binds them to this fragment. init() reads view, so a subclass must
 * assign view, and normally imagerLoaderAdapter, before calling it. Scroll callbacks call
 * scrollStartLoad() while isCanRefresh() shows more items on the server, and that advances nowpage
 * and calls the loadMorePage() hook. A pull-down resets to page 1 through the same hook.
 * headOrFoot records which of the two started the request, so scrollEndLoad() or handlerNetError()
 * can clear the matching indicator.
 */
package com.app.shanjiang.main.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ImageLoaderAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.app.shanjiang.view.PullToRefreshView.OnFooterRefreshListener;
import com.app.shanjiang.view.PullToRefreshView.OnHeaderRefreshListener;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 用于显示列表的基类，分页加载
 */
public class ImageLoaderFragment extends ContentFragment implements OnScrollListener, OnItemClickListener, MainApp.OnOrderListSizeChangeListener, IsCanRefresh, OnFooterRefreshListener, OnHeaderRefreshListener {

	protected View layoutLoading;
	protected GifView gifview;
	/**
	 * True from scrollStartLoad() until scrollEndLoad(); blocks a second page request while one is
	 * pending.
	 */
	protected boolean loading;
    /**
     * Copy of nowpage taken just before scrollStartLoad() or onHeaderRefresh() changes it.
     */
    protected int lastnowpage;
    protected int nowpage = 1; // 当前页面
    protected Activity mActivity;
    protected View view;// 对应的页面视图
    protected boolean hasShow; // 标识是否已经展示过
    protected GridViewWithHeaderAndFooter gridView;
    protected int totalNum; // 服务器返回的总数
    protected View mBuyBag; // 购物车图标

    protected PullToRefreshView mPullToRefreshView;
    private View mFooterView;
	private ImageView mFooterImageView;
	private AnimationDrawable mReverseFlipAnimation;
	private TextView mSize;
	protected int headOrFoot; // 0: 无操作, 1: 下拉刷新, 2: 底部加载
	protected Animation anim;
	private boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	public void addHeadView() {
		
	}
	
	protected ImageLoaderAdapter imagerLoaderAdapter;
	
	/**
	 * Sets endText, mFooterImageView and mReverseFlipAnimation, which the scroll callbacks use, so
	 * it must run before any scroll event. The arrow's background must be an AnimationDrawable or
	 * the cast throws.
	 */
	public void addFootView() {
		mFooterView = View.inflate(mActivity, R.layout.refresh_footer, null);
		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.footer_arrow);
		endText =  mFooterView.findViewById(R.id.textView1);
		mReverseFlipAnimation = ((AnimationDrawable) mFooterImageView
				.getBackground());
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(null, 0));
		mFooterView.setLayoutParams(lp);
		gridView.addFooterView(mFooterView);
	}
    
    public void init() {
    	layoutLoading = view.findViewById(R.id.layoutLoading);
        gifview = (GifView)view.findViewById(R.id.gif1);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridView);
        addHeadView();
        addFootView();
		gridView.setAdapter(imagerLoaderAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.scrollView1);
		mPullToRefreshView.setIsCanRefresh(this);
		mPullToRefreshView.setNotOnFoot();
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// hasBag is read only here, so changing it after init() has no effect on wiring the cart
		// icon.
		if (hasBag) setBuyBagClicker(view.findViewById(R.id.buybag));
		anim = AnimationUtils.loadAnimation(mActivity, R.anim.bag_start);
    }
    
	public void setBuyBag(View v) {
		mBuyBag = v;
	}
	
	protected boolean hasBag = true;
	
	/**
	 * Returns early on a null view. It applies the current order count once so the icon starts in
	 * the right state, then registers for later count changes, which onDestroy undoes. A click
	 * opens the order page only when there are orders or the hasNoPay flag is set.
	 */
	public void setBuyBagClicker(View v) {
		if (v == null) return;
		mBuyBag = v;
		mSize = (TextView) mBuyBag.findViewById(R.id.buySize);
		onOrderListSizeChange(MainApp.getAppInstance().getOrderList().size());
		 mBuyBag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MainApp.getAppInstance().getOrderList().isEmpty() || MainApp.getAppInstance().hasNoPay) {
						Intent intent = new Intent(mActivity,
								OrderNewActivity.class);
						intent.putExtra("fromPage", "购物车图标");
						startActivity(intent);
					}
				}
			});
		 MainApp.getAppInstance().onChangeLis.add(this);
	}
	
	private View endText;

	@Override
	public void onDestroy() {
		MainApp.getAppInstance().onChangeLis.remove(this);
		super.onDestroy();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The cart icon hides while a finger drags the list. When scrolling stops it reappears
		// with its animation if there are orders or unpaid ones, and the next page starts if none
		// is loading and more items exist.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			mBuyBag.setVisibility(View.INVISIBLE);
		} else if(scrollState == SCROLL_STATE_IDLE) {
			if (MainApp.getAppInstance().getOrderList().size() > 0 || MainApp.getAppInstance().hasNoPay) {
				mBuyBag.setVisibility(View.VISIBLE);
				mBuyBag.startAnimation(anim);
			}
			if (!loading && isCanRefresh()) {
				scrollStartLoad();
			}
			endText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * True once the adapter holds more than three items, e.g. 4 items gives true and 3 gives
	 * false.
	 */
	boolean canEndLoad() {
		return imagerLoaderAdapter.dataProvider().size() > 3;
	}

    /**
     * Stopping before starting restarts the footer animation from its first frame. Example:
     * nowpage 1 becomes lastnowpage 1 and nowpage 2, so loadMorePage() fetches page 2.
     */
    void scrollStartLoad() {
    	mFooterImageView.setVisibility(View.VISIBLE);
		mReverseFlipAnimation.stop();
		mReverseFlipAnimation.start();
		endText.setVisibility(View.INVISIBLE);
		lastnowpage = nowpage;
        nowpage++;
        loadMorePage();
        loading = true;
        headOrFoot = 2;
    }
    
    /**
     * Clearing loading lets the next scroll start another page.
     */
    public void scrollEndLoad() {
    	loading = false;
		mFooterImageView.setVisibility(View.INVISIBLE);
		mReverseFlipAnimation.stop();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	if (isCanRefresh()) {
    		if (!loading) {
    			scrollStartLoad();
    		}
		} else {
			scrollEndLoad();
			endText.setVisibility(View.VISIBLE);
		}
    }


    @Override
    public void onOrderListSizeChange(int i) {
        mBuyBag.setVisibility((i > 0 || MainApp.getAppInstance().hasNoPay) ? View.VISIBLE : View.INVISIBLE);
        mSize.setVisibility(MainApp.getAppInstance().hasNoPay ? View.VISIBLE : View.INVISIBLE);
        
    }
    
	/**
	 * Does nothing until init() has loaded anim.
	 */
	public void startBagAnim(int left) {
		if (anim != null) {
			mBuyBag.setVisibility(View.VISIBLE);
			mSize.setVisibility(MainApp.getAppInstance().hasNoPay ? View.VISIBLE : View.INVISIBLE);
			mBuyBag.startAnimation(anim);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lastnowpage = nowpage;
		nowpage = 1;
		loadMorePage();
		headOrFoot = 1;
		scrollEndLoad();
		endText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Undoes whichever indicator the pending request showed, then resets headOrFoot to 0 so a
	 * repeated call does nothing.
	 */
	public void handlerNetError() {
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
        return totalNum > imagerLoaderAdapter.dataProvider().size();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MainApp app = (MainApp) mActivity.getApplication();
        Intent intent = null;
        DataGoods data = (DataGoods) view.getTag();
        if (null != data) {
            app.setTmpDataGoods(data);
            if (data.gsDisplayType == 2) {
                intent = new Intent(mActivity, PromotionDetailActivity.class);
                intent.putExtra("PromotionDetailActivity_topUrl", data.gsTopImgUrl);
                intent.putExtra("PromotionDetailActivity_activeUrl", data.gsActiveUrl);
                intent.putExtra("dataGs", data);
            } else if(data.gsDisplayType == 1 || data.gsDisplayType == 3) {
                intent = new Intent(mActivity, SpecialGoodsActivity.class);
                intent.putExtra("SpecialGoodsActivity_gsId", data.gsId);
                intent.putExtra("SpecialGoodsActivity_title", data.gsName);
                intent.putExtra("SpecialGoodsActivity_imgurl", data.gsTopImgUrl);
                intent.putExtra("dataGs", data);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent = new Intent(mActivity, GoodsDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            mActivity.startActivity(intent);
        }
    }

    public GridView getGridView() {
        return gridView;
    }
	
	/**
	 * Empty in this class; the callback is never invoked here.
	 */
	public void updateByExternal(CallBackExternal back) {
		
	}
	
	/**
	 * NET_OK is implicitly public static final as an interface field, and callBack receives a
	 * position.
	 */
	public interface CallBackExternal {
		public static int NET_OK = 0;
		
		public void callBack(int pos);
	}
}
