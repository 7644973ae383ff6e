/*
 * Builds and binds the cart row for one goods and spec pair. The constructor loads the stored
 * OrderItem, inflates the row layout and wires the row tap, the checkbox, the minus and plus
 * buttons and the delete control. Selection, quantity and delete actions are reported through
 * CartItemCallback with the owning special view, the special id and the goodsSpecId key, so the
 * owner can recompute totals or remove the row. Quantity changes write item.num and, except for
 * bargain goods, persist it through MainApp.updateCartGsItem. If no stored item exists, the
 * constructor returns early and view stays null, so view-based methods then cannot be used.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.model.GoodsData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;

/**
 * 购物车中单个商品的显示view
 */
public class CartItemView {
	public CartSpecialView specialView;
	public String specialId;
	/**
	 * Key passed to every callback, formed by concatenating goods_id and specId, e.g. "12" and "3"
	 * give "123".
	 */
	public String goodsSpecId;
	public View view;
	Context ctx;
	OrderItem item;
	DataGoodsNorms norm;
	TextView tv_size;
	TextView tv_color;
	CartItemCallback callback;
	TextView tvNum;
	TextView tvPrice;
	TextView tv_num;
	ImageView imgCheck;
	TextView edit;
	private boolean mBargain; // 是否是砍价商品
	/**
	 * Stock threshold for the tension label: a stock of 5 shows it and a stock of 6 hides it.
	 */
	private static final int STOCK_NUM = 5;

	/**
	 * Line total: the spec's unit price times the quantity, e.g. 19.9 × 3 = 59.7.
	 */
	public float getItemPrice() {
		return norm.getPrice(item.specId) * item.num;
	}

	/**
	 * Sets the selection and its icon without notifying the callback or recounting the price,
	 * unlike updateIsCheck.
	 */
	public void updateIsSele(boolean b) {
		item.isSele = b;
		imgCheck.setImageResource(item.isSele ? R.drawable.comment_selecte : R.drawable.comment_noselecte);
	}

	/**
	 * Expects item.isSele to be flipped already; it refreshes the icon, notifies the callback,
	 * then asks for a price recount.
	 */
	public void updateIsCheck() {
		imgCheck.setImageResource(item.isSele ? R.drawable.comment_selecte : R.drawable.comment_noselecte);
		if (callback != null) {
			callback.onItemChecked(item);
		}
		countAllPrice();
	}

	public void setSeparateLine(boolean isShow) {
		view.findViewById(R.id.line_bot).setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows either the full bottom line or the short line, never both.
	 */
	public void setSpecLine(boolean isSpec) {
		view.findViewById(R.id.line_bot).setVisibility(isSpec ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.line_short).setVisibility(isSpec ? View.VISIBLE : View.GONE);
	}

	public CartItemView(Context c, DataGoodsNorms n, CartItemCallback cb, CartSpecialView special, String spId, boolean isBargain,
			boolean isOnlyInfoView) {
		mBargain = isBargain;
		specialId = spId;
		specialView = special;
		goodsSpecId = n.goods_id + n.specId;
		ctx = c;
		callback = cb;
		this.norm = n;
		// Loads the persisted cart entry; when it is null, no view or listeners are set up.
		item = MainApp.getDbCartGoodsBean(n.goods_id, n.specId, isBargain);
		if (item == null) {
			return;
		}
		view = View.inflate(ctx, R.layout.cart_item, null);
		view.setTag(this);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OrderNewActivity) ctx).reloadCart();
				Intent intent = new Intent(ctx, GoodsDetailActivity.class);
				intent.putExtra("GoodsDetailActivity_gsId", item.gsId);
				intent.putExtra("fromPage", "购物车");
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				ctx.startActivity(intent);
			}
		});
		// Captured as final for the minus listener; it is the smallest quantity that may be sold.
		final int buydownNum = this.norm.buydown_num;
		APIManager.loadUrlImage(item.gsImgSmallUrl, (ImageView) view.findViewById(R.id.imageView1));
		((TextView) view.findViewById(R.id.tv_name)).setText(this.norm.goods_name);
		tvPrice = (TextView) view.findViewById(R.id.tv_price);
		// Shows the unit price for the stored spec, not the line total.
		setPriceText(tvPrice, this.norm.getPrice(item.specId), item.num);
		imgCheck = (ImageView) view.findViewById(R.id.checkbox1);
		imgCheck.setImageResource(item.isSele ? R.drawable.comment_selecte : R.drawable.comment_noselecte);
		tv_color =  (TextView) view.findViewById(R.id.textView_color);
		tv_size = (TextView) view.findViewById(R.id.textView_size);

		TextView stockTv = (TextView) view.findViewById(R.id.stock_tv);
		stockTv.setText(c.getString(R.string.inventory_tension));
		// Uses the same threshold check as updateGoodsStockNum, which repeats it when stock is
		// refreshed.
		if (this.norm.stock_num <= STOCK_NUM) { // 库存紧张
			stockTv.setVisibility(View.VISIBLE);
		} else {
			stockTv.setVisibility(View.INVISIBLE);
		}

		TextView discountInfoTv = (TextView) view.findViewById(R.id.discount_info_tv); 
		if (!TextUtils.isEmpty(n.discountInfo)) {
			discountInfoTv.setText(n.discountInfo);
			discountInfoTv.setVisibility(View.VISIBLE);
		} else {
			discountInfoTv.setVisibility(View.GONE);
		}

		// The size label is set only when the goods have sizes, and it is hidden if this spec's
		// size is empty.
		if (this.norm.sizes != null && this.norm.sizes.length > 0) {
			tv_size.setText(ctx.getString(R.string.order_size) + this.norm.getSize(item.specId));
			tv_size.setVisibility(Util.isEmpty(this.norm.getSize(item.specId)) ? View.GONE : View.VISIBLE);
		}
		if (this.norm.colors != null && this.norm.colors.length > 0) {
			tv_color.setText(ctx.getString(R.string.order_color) + this.norm.getColor(item.specId));
			tv_color.setVisibility(Util.isEmpty(this.norm.getColor(item.specId)) ? View.GONE : View.VISIBLE);
		}
		if (Util.isEmpty(this.norm.getSize(item.specId)) && Util.isEmpty(this.norm.getColor(item.specId))) {
		}

		imgCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling is allowed when there is no callback or when canToggle agrees;
				// beforeToggle runs before the flip, so the owner sees the old state.
				if (callback == null || callback.canToggle()) {
					if (callback != null) {
						callback.beforeToggle();
					}
					item.isSele = !item.isSele;
					updateIsCheck();
				}
			}
		});

		edit = (TextView) view.findViewById(R.id.editText1);
		edit.setText(String.valueOf(item.num));
		edit.setOnKeyListener(null);
		view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String num = edit.getText().toString();
				if (!TextUtils.isEmpty(num)) {
					// Decrements only while the shown count exceeds buydownNum, so the lowest
					// reachable quantity is buydownNum; e.g. with a minimum of 2, pressing at 2
					// shows "2件起售".
					int n = Integer.parseInt(num);
					if (n > buydownNum) {
						edit.setText(String.valueOf(n - 1));
						item.num = n - 1;
						if (!mBargain) {
							MainApp.getAppInstance().updateCartGsItem(item);
						}
						countAllPrice();
					} else {
						Toast.makeText(ctx, buydownNum + "件起售", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String num = edit.getText().toString();
				if (!TextUtils.isEmpty(num)) {
					int n = Integer.parseInt(num);
					// The limit checks use MainApp's count for this goods id, not the typed value;
					// the count must stay below both buyup_num and stock before it is incremented,
					// e.g. a limit of 3 with a count of 3 shows "限购3件".
					int cartNumber = MainApp.getAppInstance().countnumById(item.gsId);
					int buyup_num = CartItemView.this.norm.buyup_num;
					if (cartNumber < buyup_num && cartNumber < CartItemView.this.norm.stock_num) {
						edit.setText(String.valueOf(n + 1));
						item.num = n + 1;
						if (!mBargain) {
							MainApp.getAppInstance().updateCartGsItem(item);
						}
						countAllPrice();
					} else if (cartNumber >= buyup_num) {
						Toast.makeText(ctx, "限购" + buyup_num + "件", Toast.LENGTH_SHORT).show();
					} else if (cartNumber <= CartItemView.this.norm.stock_num) {
						Toast.makeText(ctx, "库存紧张", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// For collocation goods the buttons are hidden and the field loses its background, so the
		// quantity can't be changed here.
		if (n.collocation) {
			view.findViewById(R.id.button1).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.button2).setVisibility(View.INVISIBLE);
			edit.setBackground(null);
		}
		// Info-only rows have no delete button.
		if (isOnlyInfoView) {
			view.findViewById(R.id.btn_del).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog();
				}
			});
		}
	}

	/**
	 * Prefixes "¥" and shrinks only that symbol to 11dp; indexA is 0, so the span covers [0,1),
	 * e.g. "¥19.9".
	 */
	void setPriceText(TextView priceTv, float price, int gsNum) {
		if (priceTv != null) {
			StringBuilder sb = new StringBuilder("¥");
			sb.append(Util.floatTrans(price));
			int indexA = sb.indexOf("¥");
			SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
			style.setSpan(new AbsoluteSizeSpan(11, true), 0, indexA + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceTv.setText(style);
		}
	}

	/**
	 * Fills the size format string with the value and makes the label visible.
	 */
	void setSizeText(TextView priceTv, String size) {
		if (priceTv != null) {
			priceTv.setVisibility(View.VISIBLE);
			priceTv.setText(String.format(ctx.getString(R.string.order_size2), size));
		}
	}

	/**
	 * Fills the color format string with the value and makes the label visible.
	 */
	void setColorText(TextView priceTv, String colors) {
		if (priceTv != null) {
			priceTv.setVisibility(View.VISIBLE);
			priceTv.setText(String.format(ctx.getString(R.string.order_color2), colors));
		}
	}

	/**
	 * Leaves the total recount to the callback owner; nothing is recounted without a callback.
	 */
	void countAllPrice() {
		if (callback != null) {
			callback.onPriceChanged(specialView, specialId, this, goodsSpecId);
		}
	}

	/**
	 * Leaves any confirmation and the removal to the callback owner.
	 */
	void showDialog() {
		if (callback != null) {
			callback.onDeleteRequested(specialView, specialId, this, goodsSpecId);
		}
	}

	/**
	 * Overwrites norm.stock_num, so later plus presses check the fresh stock, then refreshes the
	 * stock and discount labels; view must be non-null.
	 */
	public void updateGoodsStockNum(GoodsData goodsData) {
		norm.stock_num = goodsData.getStocknum();
		TextView stockTv = (TextView) view.findViewById(R.id.stock_tv);
		if (norm.stock_num <= STOCK_NUM) {
			stockTv.setVisibility(View.VISIBLE);
		} else {
			stockTv.setVisibility(View.INVISIBLE);
		}

		TextView discountInfoTv = (TextView) view.findViewById(R.id.discount_info_tv);
		if (!TextUtils.isEmpty(goodsData.getDiscountInfo())) {
			discountInfoTv.setText(goodsData.getDiscountInfo());
			discountInfoTv.setVisibility(View.VISIBLE);
		} else {
			discountInfoTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Owner hooks: canToggle and beforeToggle gate selection, and the rest report changes.
	 */
	interface CartItemCallback {

		public void onItemChecked(OrderItem item);

		public boolean canToggle();

		public void beforeToggle();

		public void onPriceChanged(CartSpecialView sr, String specialId, CartItemView srcView, String allSpecNorms);

		public void onDeleteRequested(CartSpecialView sr, String specialId, CartItemView srcView, String allSpecNorms);
	}

}
