/*
 * Builds one cart section for a single special group. It shows a title that opens that group's
 * goods screen and lists the group's events as rows with coupon dialogs. The constructor inflates
 * the layout, tags it with this object and calls updateSpecialName to draw the event rows. Later
 * calls can redraw the events, clear them, or remove goods rows. Clicking an event row or the
 * receive link opens a BottomDialog. If a callback exists, closing the dialog stores the events on
 * the app instance and asks the callback to refresh this section.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.BottomDialog;
import com.app.shanjiang.data.SpecialDataNorms;
import com.app.shanjiang.model.CartEventBean;
import com.app.shanjiang.model.CartSpecilal;
import com.app.shanjiang.model.EventCouponBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.StringUtils;

import java.util.List;

/**
 * 购物车分类显示view<br />
 * goods_layout 添加的goods<br />
 * 
 * 
 */
public class CartSpecialView {

	public interface EventCallBack {
		public void updateEventItem(CartSpecialView srcView, String specialId);
	}

	public String specialId;
	public ViewGroup view;
	public ViewGroup gsView;
	public Context ctx;
	public SpecialDataNorms special;
	public List<EventCouponBean> options; //可领取优惠券列表
	/**
	 * Set while rows are drawn to the coupons of the last titled event that has any, and kept
	 * until a later event overwrites it.
	 */
	public List<EventCouponBean> coupons;

	private EventCallBack callBack;

	/**
	 * 构造函数<br />
	 * 
	 * @param c
	 *            ctx
	 * @param specialData
	 * 
	 */
	public CartSpecialView(Context c, SpecialDataNorms specialData, EventCallBack callBack) {

		this.callBack = callBack;
		ctx = c;
		special = specialData;
		specialId = specialData.specialId;
		view = (ViewGroup) View.inflate(ctx, R.layout.cart_special_item, null);
		// Tagging the root view with this object lets code that holds only the view get back to
		// its section.
		view.setTag(this);
		gsView = (ViewGroup) view.findViewById(R.id.goods_layout);
		View titleLayout = view.findViewById(R.id.special_title_layout);
		// The title shows only when the name is non-empty and the id is not "0". With id "0" the
		// title stays hidden even if a name exists.
		if (!Util.isEmpty(specialData.specialName) && !"0".equals(specialData.specialId)) {
			titleLayout.setVisibility(View.VISIBLE);
			// The click handler casts ctx to OrderNewActivity, so this view must be built with
			// that activity as its context.
			titleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((OrderNewActivity) ctx).reloadCart();
					Intent intent = new Intent(ctx, SpecialGoodsActivity.class);
					intent.putExtra("fromType", ctx.getString(R.string.shopping_car));
					intent.putExtra("SpecialGoodsActivity_gsId", specialData.specialId);
					// SINGLE_TOP reuses a SpecialGoodsActivity already on top instead of stacking
					// another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ctx.startActivity(intent);
				}
			});
			((TextView) view.findViewById(R.id.spec_title_tv)).setText(specialData.specialName);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		updateSpecialName(specialData.events);
	}

	/**
	 * Uses no instance state. It returns false for a null or empty list and true on the first
	 * matching id.
	 */
	public boolean existSpecialId(String specialId, List<CartSpecilal> mSpcials) {
		if (mSpcials == null || mSpcials.isEmpty()) {
			return false;
		}

		for (CartSpecilal special : mSpcials) {
			if (special.getSpecialId().equals(specialId))
				return true;
		}

		return false;
	}

	/**
	 * Clears only the rows; special.events, options and the receive link keep their state.
	 */
	public void removeEvents() {
		ViewGroup eventLayout = (ViewGroup) view.findViewById(R.id.special_event_layout);
		eventLayout.removeAllViews();
		eventLayout.setVisibility(View.GONE);
	}

	public void updateSpecialName(List<CartEventBean> events) {
		special.events = events;
		ViewGroup eventLayout = (ViewGroup) view.findViewById(R.id.special_event_layout);
		eventLayout.removeAllViews();
		// Resetting options and hiding the receive link first keeps values from an earlier draw
		// from leaking into this one.
		options = null;
		view.findViewById(R.id.receive_tv).setVisibility(View.GONE);
		if (null == events || events.isEmpty()) {
			view.findViewById(R.id.receive_tv).setVisibility(View.GONE);
			eventLayout.setVisibility(View.GONE);
			return;
		}
		// isEventsTitleEmpty returns true when some title is present, so the layout is shown only
		// if at least one row will be added.
		if (!isEventsTitleEmpty()) {
			eventLayout.setVisibility(View.GONE);
		} else {
			eventLayout.setVisibility(View.VISIBLE);
		}
		EventClickListener listener = new EventClickListener();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(ctx, 18));
		LinearLayout.LayoutParams paramsMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(ctx, 18));
		paramsMargin.topMargin = Util.dip2px(ctx, 10);
		// Counts the rows added. The first row gets no top margin and each later row gets 10dp.
		int count = 1;
		for (CartEventBean event : special.events) {
			// options ends as the last non-empty list. For events A with options and B without,
			// options stays A's list.
			if (event.getOptions() != null && !event.getOptions().isEmpty())
				options = event.getOptions();
			if (options != null && !options.isEmpty()) {
				view.findViewById(R.id.receive_tv).setVisibility(View.VISIBLE);
				view.findViewById(R.id.receive_tv).setOnClickListener(listener);
			}
			String title = event.getTitle();
			// Untitled events add no row but can still supply options.
			if (!StringUtils.isEmpty(title)) {
				View child = View.inflate(ctx, R.layout.cart_event_item, null);
				if (count > 1) {
					child.setLayoutParams(paramsMargin);
				} else {
					child.setLayoutParams(params);
				}
				count++;
				child.setTag(event);
				eventLayout.addView(child);
				int visible = event.isShow() ? View.VISIBLE : View.GONE;
				child.findViewById(R.id.option_arrow).setVisibility(visible);
				// Only rows with coupons respond to clicks, and the listener reads the coupons
				// back from the row's tag.
				if (event.getCoupons() != null && !event.getCoupons().isEmpty()) {
					coupons = event.getCoupons();
					child.setOnClickListener(listener);
				}
				ImageView minesIcon = (ImageView) child.findViewById(R.id.mines_iv);
				String label = event.getLabel();
				if (StringUtils.isEmpty(label)) {
					minesIcon.setVisibility(View.GONE);
				} else {
					minesIcon.setVisibility(View.VISIBLE);
					APIManager.loadUrlImage3(label, minesIcon);
				}
				((TextView) child.findViewById(R.id.event_title_tv)).setText(title);
				((TextView) child.findViewById(R.id.prompt_tv)).setText(event.getPrompt());
			}
		}
	}


	/**
	 * 删除商品
	 * 
	 * @param cartViewLayout
	 * @param itemView
	 */
	public void removeGoodsView(ViewGroup cartViewLayout, View itemView) {
		// Removing the last goods row also removes the whole section from the cart layout.
		gsView.removeView(itemView);
		if (gsView.getChildCount() == 0) {
			cartViewLayout.removeView(view);
		}
	}


	/**
	 * 有任一活动标题不为空时返回true
	 */
	private boolean isEventsTitleEmpty() {
		boolean isEmpty = false;
		for (CartEventBean event : special.events) {
			if (!StringUtils.isEmpty(event.getTitle())) {
				isEmpty = true;
				break;
			}
		}
		return isEmpty;
	}


	private class EventClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each click builds a new dialog.
			BottomDialog dialog = new BottomDialog(ctx, new BottomDialog.BottomDialogCallBack() {
				@Override
				public void onResult(int flag) {

				}

				@Override
				public void closeDialog() {
					if (callBack != null) {
						MainApp.getAppInstance().setEvents(specialId, special.events);
						callBack.updateEventItem(CartSpecialView.this, specialId);
					}
				}
			});
			// A view with id event_layout shows the coupons of its tagged event, while receive_tv
			// shows the shared options list.
			if (v.getId() == R.id.event_layout) {
				dialog.showEventCouponDialog(((CartEventBean) v.getTag()).getCoupons());
			} else if (v.getId() == R.id.receive_tv) {
				dialog.showEventReceiveCouponDialog(options);
			}
		}
	}
}
