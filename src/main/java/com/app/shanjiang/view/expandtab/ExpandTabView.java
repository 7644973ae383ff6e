/*
 * Builds a filter bar: a row of equally weighted tabs with one tab per view in a list, where
 * clicking a tab opens that view in a shared PopupWindow just below the bar. Without a category
 * view, tab 0 is a stock checkbox instead of a popup tab. An optional row below the tabs
 * summarises the chosen filters and has a delete button. Every change is reported through
 * OnTopClickListener.updateData. Call setStyle, setDefaultChecked and setOnTopClickListener before
 * setValue, and call setValue before any tab method, because it creates the tab arrays; the
 * context must be an Activity.
 */
package com.app.shanjiang.view.expandtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataFilter;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.ui.CustomFilterDialog;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{
	private Context mContext;
	private PopupWindow popupWindow;
	/**
	 * Index of the tab whose popup is open, or -1 for none; clk compares a clicked tag against it
	 * to decide between opening and closing.
	 */
	private int selectPosition = -1;
	private int displayWidth;
	private int displayHeight;
	private OnTopClickListener mOnTopClickListener;
	private ArrayList<View> mPopupViewArray;
	/**
	 * One inflated tab per popup view, filled by setValue; each tab's tag is its index.
	 */
	View[] tabViews;
	/**
	 * True for tabs disabled by setNoClick; setUpdateSeleView skips them so their grey look is
	 * kept.
	 */
	boolean[] viewNoClicks;
	int changeTxtIndex = -1;
	private int style = -1;
	private boolean defaultChecked = true;
	private RelativeLayout filterReLayout;
	private OnCloseClickListener onCloseClickListener;
	private LinearLayout filterlinLayout;
	/**
	 * Set when the stock checkbox changes while a popup is showing; the next updateData call sends
	 * it as isNeed, and it is then cleared.
	 */
	private boolean forceUpdate;
	private CustomFilterDialog customFilterDialog;
	private boolean hasCatView;
	private boolean isAttention;//关注tab需要排除全部分类选中的情况

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}
	
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setNeedChangeTxtIndex(int changeTxtIndex){
		this.changeTxtIndex = changeTxtIndex;
	}

	/**
	 * Acts only on tabs that setNoClick disabled, restoring the shared click listener and the dark
	 * text; the grey arrow stays until setUpdateSeleView redraws it.
	 */
	public void setCanClick(int index){
		if(viewNoClicks[index]){
			View selector = tabViews[index];
			selector.setOnClickListener(clk);
			viewNoClicks[index] = false;
			TextView title = (TextView) selector.findViewById(R.id.txt);
			title.setTextColor(Color.parseColor("#3b0303"));
		}
	}

	public void setIsAttention(boolean isAttention){
		this.isAttention = isAttention;
	}

	/**
	 * Removes the click listener so clk is never reached for this tab, and shows grey text and a
	 * disabled arrow.
	 */
	public void setNoClick(int index){
		View selector = tabViews[index];
		selector.setOnClickListener(null);
		viewNoClicks[index] = true;
		TextView title = (TextView) selector.findViewById(R.id.txt);
		title.setTextColor(Color.parseColor("#d3d0d0"));
		Drawable drawable= getResources().getDrawable(R.drawable.collection_down_dis);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		title.setCompoundDrawables(null, null, drawable,null);
	}
	public void setTopTitle(int index,String title){
		TextView titletv = (TextView) tabViews[index].findViewById(R.id.txt);
		titletv.setText(title);
	}
	/**
	 * Changing the state this way also fires the checkbox listener that setValue attached to tab
	 * 0, if the state actually changes.
	 */
	public void isShowGoods(int index,boolean isShow){
		CheckBox title = (CheckBox) tabViews[index].findViewById(R.id.sp_top_sele_havegoods);
		title.setChecked(isShow);
	}

	/**
	 * 第一个checkbox 是否默认选中
	 *
	 * @param defaultChecked
     */
	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}

	/**
	 * 1 -> 专用样式;其它 -> 默认样式
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Applied at inflation time only when style is 1: brown text and a down arrow with explicit
	 * bounds, because setCompoundDrawables needs bounds.
	 */
	@SuppressLint("ResourceAsColor")
	private void setStyle(View v) {
		TextView title = (TextView) v.findViewById(R.id.txt);
		title.setTextColor(mContext.getResources().getColor(R.color.text_brown));
		Drawable drawable= getResources().getDrawable(R.drawable.collection_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		title.setCompoundDrawables(null, null, drawable,null);
	}

	@SuppressLint("NewApi")
	public void setValue(ArrayList<View> mPopupViewArray,final String[] names,final boolean hasCatView,CustomFilterDialog customFilterDialog, boolean showCheckBox) {
		if(mContext != null) {
			this.customFilterDialog = customFilterDialog;
			this.hasCatView = hasCatView;
			this.mPopupViewArray = mPopupViewArray;
			tabViews = new View[mPopupViewArray.size()];
			viewNoClicks = new boolean[mPopupViewArray.size()];
			LayoutParams param;
			this.setOrientation(LinearLayout.VERTICAL);
			LinearLayout layout = new LinearLayout(mContext);
			for (int i = 0; i < tabViews.length; i++) {
				param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				param.weight = 1;
				tabViews[i] = View.inflate(mContext, R.layout.sp_top_sele, null);

				if (style == 1) {
					setStyle(tabViews[i]);
				}
				// Without a category view, tab 0 is either hidden or turned into the stock
				// checkbox, and it gets no click listener.
				if(!hasCatView){
					if(i == 0){
						if(!showCheckBox) {
							tabViews[i].setVisibility(GONE);
						}else {
							param.weight = 1;
							CheckBox temp = (CheckBox) tabViews[i].findViewById(R.id.sp_top_sele_havegoods);
							TextView txt = (TextView) tabViews[i].findViewById(R.id.txt);
							txt.setVisibility(GONE);
							temp.setVisibility(VISIBLE);
							temp.setChecked(defaultChecked);
                            temp.setText(names[i]);
							temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									// While a popup is open the refresh is deferred by setting
									// forceUpdate; closing the popup through onPressBack or
									// fragmentOnKeyBack sends it.
									if(popupWindow != null) {
										if(!popupWindow.isShowing()) {
											mOnTopClickListener.updateData(isChecked, true, true, false);
										}else {
											forceUpdate = true;
										}
									}else {
										mOnTopClickListener.updateData(isChecked, true, true, false);
									}
								}
							});
						}
					}else{
						param.weight = 1;
						TextView title = (TextView) tabViews[i].findViewById(R.id.txt);
						title.setText(names[i]);
						tabViews[i].setOnClickListener(clk);
					}
				}else{
					TextView title = (TextView) tabViews[i].findViewById(R.id.txt);
					title.setText(names[i]);
					tabViews[i].setOnClickListener(clk);
				}

				// clk reads this tag back as the tab position.
				tabViews[i].setTag(i);
				layout.addView(tabViews[i], param);
			}
			this.addView(layout);
		}
	}

	/**
	 * For each filter with selections, adds a line such as "Color:Red,Blue" for selections Red and
	 * Blue. In attention mode a filter is skipped when its first selected position is 0; otherwise
	 * it is skipped only when position 0 is its single selection.
	 */
	public void addFilterResultLayout(DataFilter[] datas){
		if(filterReLayout == null){
			filterReLayout = (RelativeLayout) getResultLayout();
		}
		if(filterlinLayout == null){
			filterlinLayout = (LinearLayout) filterReLayout.findViewById(R.id.sp_top_filter_result_lin);
		}
		filterlinLayout.removeAllViews();
		for (int i = 0; i < datas.length; i++) {
			StringBuilder sb = new StringBuilder();
			int selectedSize = datas[i].selectNameForTypeId.size();
			if(selectedSize != 0) {
				if(isAttention){
					if(datas[i].selectPosition.get(0) != 0){
						sb.append(datas[i].name + ":");
						for (int j = 0; j < selectedSize; j++) {
							if (j == 0) {
								sb.append(datas[i].selectNameForTypeId.get(j));
							} else {
								sb.append("," + datas[i].selectNameForTypeId.get(j));
							}
						}
						TextView txt = (TextView) LayoutInflater.from(mContext).inflate(R.layout.sp_top_filter_result, null);
						txt.setText(sb.toString());
						filterlinLayout.addView(txt);
					}
				}else {
					if(selectedSize == 1 && datas[i].selectPosition.get(0) == 0){

					}else {
						sb.append(datas[i].name + ":");
						for (int j = 0; j < selectedSize; j++) {
							if (j == 0) {
								sb.append(datas[i].selectNameForTypeId.get(j));
							} else {
								sb.append("," + datas[i].selectNameForTypeId.get(j));
							}
						}
						TextView txt = (TextView) LayoutInflater.from(mContext).inflate(R.layout.sp_top_filter_result, null);
						txt.setText(sb.toString());
						filterlinLayout.addView(txt);
					}
				}
			}

			// Runs inside the loop, so with an empty datas array the row is neither attached nor
			// shown or hidden. filterLayoutAlrAdd keeps the row from being added twice, and the
			// last iteration settles its visibility.
			if(!filterLayoutAlrAdd(filterReLayout)){
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				this.addView(filterReLayout,lp);
			}
			if(filterlinLayout.getChildCount() > 0){
				filterReLayout.setVisibility(View.VISIBLE);
			}else {
				filterReLayout.setVisibility(View.GONE);
			}
			// The delete button hides the row and requests a refresh with isFilterResult true;
			// setOnCloseClickListener must have been called before it is clicked.
			filterReLayout.findViewById(R.id.sp_top_filter_result_delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					filterReLayout.setVisibility(View.GONE);
					mOnTopClickListener.updateData(showStockIsVisible(),true,true,true);
					onCloseClickListener.onCloseClick();
				}
			});
		}

	}

	public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
		this.onCloseClickListener = onCloseClickListener;
	}

	public void hideFilterLayout(){
		if(filterReLayout != null){
			filterReLayout.setVisibility(GONE);
		}
	}

	/**
	 * Also stores the inflated row in filterReLayout, so addFilterResultLayout inflates it only
	 * once.
	 */
	private View getResultLayout(){

		filterReLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.sp_top_filter_result_rela_layout, null);
		return filterReLayout;
	}

	/**
	 * Matches by reference against direct children only.
	 */
	private boolean filterLayoutAlrAdd(RelativeLayout relativeLayout) {
		boolean added = false;
		for (int i=0; i<getChildCount(); i++) {
			View v = getChildAt(i);
			if (v == relativeLayout) {
				added = true;
				break;
			}
		}
		return added;
	}
	/**
	 * 根据选择的位置刷新各tab的箭头和文字颜色
	 */
	void setUpdateSeleView() {
		int size = tabViews.length;
		for (int i = 0; i < size; i++) {
			if(viewNoClicks[i]){
				continue;
			}
			View v = tabViews[i];
			boolean isSele = (i == selectPosition);
			// Tab 0 is the stock checkbox in this mode, so its text colour is reset too.
			if(!hasCatView && i == 0){
				CheckBox txt = (CheckBox) v.findViewById(R.id.sp_top_sele_havegoods);
				txt.setTextColor(Color.parseColor("#3b0303"));
			}
			TextView txt = (TextView) v.findViewById(R.id.txt);
			if (style == 1) {
				txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSele?R.drawable.collection_up:R.drawable.collection_down, 0);
			}else {
				txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSele?R.drawable.collection_up:R.drawable.collection_down, 0);
				txt.setTextColor(Color.parseColor("#3b0303"));
			}
		}
	}

	public void setOnTopClickListener(OnTopClickListener mOnTopClickListener) {
		this.mOnTopClickListener = mOnTopClickListener;
	}

	public interface OnTopClickListener {
		void updateData(boolean isShowStock, boolean isNeed, boolean isRefresh, boolean isFilterResult);
	}

	/**
	 * Returns true when the caller may exit. An open popup is closed instead, and onPressBack
	 * already reports once before the extra updateData here. When a popup exists but is hidden,
	 * pending changes are sent with isRefresh false. isClose finishes the hosting Activity.
	 */
	public boolean fragmentOnKeyBack(boolean isClose){
		boolean canExit = false;
		if(popupWindow != null) {
			if(popupWindow.isShowing()) {
				onPressBack(false);
				mOnTopClickListener.updateData(getShowStockStatus(), forceUpdate, true, false);
				forceUpdate = false;
			}else {
				mOnTopClickListener.updateData(getShowStockStatus(), forceUpdate, false, false);
				forceUpdate = false;
				if(isClose){
					((Activity) mContext).finish();
				}
				canExit = true;
			}
		}else {
			if(isClose){
				((Activity) mContext).finish();
			}
			canExit = true;
		}
		return canExit;
	}

	/**
	 * Reports false whenever the checkbox is hidden, which is the case with a category view or
	 * when showCheckBox was false.
	 */
	public boolean getShowStockStatus(){
		CheckBox temp = (CheckBox) tabViews[0].findViewById(R.id.sp_top_sele_havegoods);
		boolean ischeck = false;
		if (temp.getVisibility() == VISIBLE) {
			ischeck = temp.isChecked();
		}else{
			ischeck = false;
		}
		return ischeck;
	}

	public void setShowStockStatus(boolean hasStock){
		CheckBox temp = (CheckBox) tabViews[0].findViewById(R.id.sp_top_sele_havegoods);
		temp.setChecked(hasStock);

	}

	/**
	 * Tab 1 opens the custom dialog instead of a popup when one was given. Clicking the already
	 * selected tab closes its popup.
	 */
	OnClickListener clk = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			if(pos == 1 && customFilterDialog != null){
				customFilterDialog.show();
				return;
			}
			if (pos != selectPosition) {
				selectPosition = pos;
				startAnimation();
				setUpdateSeleView();
			} else {
				onPressBack(false);
			}
		}
	};

	public void setCheckBoxTextSize(int textSize){
		for (int i = 0; i < tabViews.length; i++) {
			CheckBox temp = (CheckBox) tabViews[i].findViewById(R.id.sp_top_sele_havegoods);
			temp.setTextSize(textSize);
			TextView title = (TextView) tabViews[i].findViewById(R.id.txt);
			title.setTextSize(textSize);
		}
	}

	public void setBargianDrawables(){
		CheckBox temp = (CheckBox) tabViews[0].findViewById(R.id.sp_top_sele_havegoods);
		temp.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.juzan_select),null,null,null);
	}

	public boolean showStockIsVisible(){
		CheckBox temp = (CheckBox) tabViews[0].findViewById(R.id.sp_top_sele_havegoods);
		return (temp.getVisibility() == VISIBLE);
	}

	/**
	 * A single PopupWindow is created from the first selected view and reused, with its content
	 * swapped in showPopup. Without a category view, tab 0 never opens one.
	 */
	private void startAnimation() {
		if(hasCatView || selectPosition !=0){
			if(mPopupViewArray != null && mPopupViewArray.get(selectPosition) != null) {
				if (popupWindow == null) {
					popupWindow = new PopupWindow(mPopupViewArray.get(selectPosition),LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
					popupWindow.setFocusable(false);
					popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sp_top_bg));
				}
				// A click on the popup's own layout area closes it, the same as clicking the tab
				// again.
				mPopupViewArray.get(selectPosition).findViewById(R.id.layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onPressBack(false);
					}
				});
				// When another tab's popup is showing, this view becomes the dismiss listener, so
				// onDismiss opens the new selectPosition only after the old popup has closed.
				if (!popupWindow.isShowing()) {
					showPopup(selectPosition);
				} else {
					popupWindow.setOnDismissListener(this);
					popupWindow.dismiss();
					hideView();
				}
			}
		}
	}

	/**
	 * The listener is cleared after reopening, so later ordinary dismissals do not reopen a popup.
	 */
	@Override
	public void onDismiss() {
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}
	
	/**
	 * A ViewBaseAction content view is told it is shown before display. On API 24 and later the
	 * popup is placed at screen x 0 and y equal to this view's top plus its height; older versions
	 * use showAsDropDown.
	 */
	private void showPopup(int position) {
		View popupView = mPopupViewArray.get(selectPosition);
		if(popupView instanceof ViewBaseAction) {
			ViewBaseAction v = (ViewBaseAction)popupView;
			v.show();
		}
		if(popupWindow.getContentView() != mPopupViewArray.get(position)) {
			popupWindow.setContentView(mPopupViewArray.get(position));
		}
		if(Build.VERSION.SDK_INT < 24) {
			popupWindow.showAsDropDown(this, 0, 0);//在控件下方弹出
		}else {
			int[] location = new int[2];
			ExpandTabView.this.getLocationOnScreen(location);
			int x = 0;
			int y = location[1] + ExpandTabView.this.getHeight();

			popupWindow.showAtLocation(ExpandTabView.this, Gravity.NO_GRAVITY, x, y);
		}
	}

	/**
	 * Returns true only if it closed a popup. Both paths report with isRefresh true, and isNeed is
	 * true when isConfirm is set or, while a popup was open, a checkbox change was deferred.
	 */
	public boolean onPressBack(boolean isConfirm) {
		MainApp.d("test", "onPressBack");
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			selectPosition = -1;
			setUpdateSeleView();

			forceUpdate = forceUpdate || isConfirm;
			mOnTopClickListener.updateData(getShowStockStatus(), forceUpdate, true, false);
			forceUpdate = false;

			return true;
		} else {
			// No popup is open here, so any earlier deferred flag is replaced by isConfirm alone.
			forceUpdate = isConfirm;
			mOnTopClickListener.updateData(getShowStockStatus(), forceUpdate, true, false);
			forceUpdate = false;

			return false;
		}
	}

	public boolean popupWindowIsShow() {
		if (popupWindow != null) {
			return popupWindow.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * Unlike onPressBack, this leaves selectPosition and the arrows unchanged and sends no update.
	 */
	public void closePopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Uses the current selectPosition, so callers must run it before resetting that index to -1,
	 * as onPressBack does.
	 */
	private void hideView() {
		View popupView = mPopupViewArray.get(selectPosition);
		if(popupView instanceof ViewBaseAction) {
			ViewBaseAction v = (ViewBaseAction)popupView;
			v.hide();
		}
	}

	/**
	 * Casts the context to Activity to read the display size, so the view can only be created
	 * inside an Activity.
	 */
	private void init(Context context) {
		mContext = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
	}
	public interface OnCloseClickListener{
		void onCloseClick();
	}
}
