/*
 * Builds and drives an attribute picker for one order item: it lays out tappable size and colour
 * labels in wrapped rows, tracks which label of each axis is chosen, and resolves the pair to a
 * stock spec id stored on the item. The constructor looks up the goods spec data, inflates the
 * layout, seeds the quantity, fills the grids via addChild and wires one AttrSelector per
 * non-empty axis, linking the two as partners. A tap runs AttrSelector.selectChild, which
 * recolours labels, greys out combinations with no stock and writes the resulting indices,
 * per-label states and specId back onto the OrderItem. Because those states live on the item, a
 * later OrderItemView built for the same item restores its look from them. An optional otherView
 * receives the same taps so two views stay in step.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.data.DataGoodsNormsAttr;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class OrderItemView {

    private TextView tvSynopsis; // 商品描述
    private TextView tvPrice; // 价格
    private TextView tvNum; // 新加规格参数 颜色 尺寸 （可能没有）数量等
    private LinearLayout gvSize = null, gvColor = null; // 商品颜色，尺寸
    private DataGoodsNorms norm; // 商品规格

    /**
     * These ints act as state markers stored in item.cl_sizes and item.cl_colors and compared by
     * value in setBackgroundColor; the visible look comes from drawables, not from painting these
     * colours.
     */
    static final int color_sele = Color.parseColor("#fff29e");
    static final int color_un_sele = Color.parseColor("#ffffff");
    static final int color_not_sele = Color.parseColor("#f8f8f8");

    /**
     * Root of the inflated layout, tagged with the item; it stays null when no spec data matches
     * item.gsId.
     */
    public View view;
    /**
     * One selector per axis; either stays null when its axis has no labels or the goods state
     * makes labels unclickable.
     */
    AttrSelector sizeClick = null, colorClick = null;

    /**
     * When set, every tap handled here is replayed on this view's selector for the same axis and
     * label index.
     */
    public OrderItemView otherView;
    private OrderItem item; // 订单项
    private Context ctx;
    /**
     * Quantity field, assigned only in detail mode when at least one attribute grid exists.
     */
    private TextView edit;

    /**
     * 清空属性选中状态
     */
    public void clearSelectedData() {
        // Any exception from a step is logged and the remaining steps are skipped, so a null
        // selector leaves later resets undone.
        try {
            if (gvColor != null) {
                // Only the first child of each grid is walked; addChild puts its first row there.
                setChildTextViewUnSelected((ViewGroup) gvColor.getChildAt(0));
            }

            if (gvSize != null) {
                setChildTextViewUnSelected((ViewGroup) gvSize.getChildAt(0));
            }

            // -1 means no spec is chosen; getPrice and updateColorSizeNum both read this value.
            item.specId = -1;
            if (item.cl_sizes != null) {
                for (int i = 0; i < item.cl_sizes.length; i++) {
                    item.cl_sizes[i] = color_un_sele;
                }
            }

            if (item.cl_colors != null) {
                for (int i = 0; i < item.cl_colors.length; i++) {
                    item.cl_colors[i] = color_un_sele;
                }
            }

            item.colorIndex = -1;
            item.sizeIndex = -1;

            sizeClick.selectedIndex = -1;
            colorClick.selectedIndex = -1;

        } catch (Exception e) {
            Logger.e("clearSelectedData error", e);
        }

    }

    /**
     * 尺寸颜色都没有选择
     * 设置背景为未选中状态
     *
     * @param grid
     */
    private void setChildTextViewUnSelected(ViewGroup grid) {
        // Recurses through nested rows so TextViews at any depth get the unselected look; the item
        // state arrays are not touched here.
        int len = grid.getChildCount();
        View view;
        for (int i = 0; i < len; i++) {
            view = grid.getChildAt(i);
            if (view instanceof ViewGroup) {
                setChildTextViewUnSelected((ViewGroup) view);
            }

            if (view instanceof TextView) {
                setBackgroundColor((TextView) view, color_un_sele);
            }
        }
    }

    /**
     * Greys out every label of both axes without changing the stored per-label states or tags.
     */
    public void setAllGridNotSele() {
        if (norm != null) {
            if (norm.sizes != null) {
                setGridNotSele(gvSize, norm.sizes.length);
            }

            if (norm.colors != null) {
                setGridNotSele(gvColor, norm.colors.length);
            }
        }
    }

    /**
     * 将某个属性全部设为不可选
     *
     * @param grid
     * @param len
     */
    private void setGridNotSele(ViewGroup grid, int len) {
        if (grid != null) {
            for (int i = 0; i < len; i++) {
                // Works because addChild gives each label its index as its view id, so ids
                // 0..len-1 find the labels in order.
                setBackgroundColor((TextView) grid.findViewById(i), color_not_sele);
            }
        }
    }

    /**
     * isdetal picks the detail layout with the quantity stepper; has_gift greys the stepper
     * buttons and leaves them without click handlers.
     */
    public OrderItemView(Context ctx, final DataGoodsNorms[] norms, final boolean isdetal, final OrderItem item, final String size_url, boolean has_gift) {
        this.ctx = ctx;
        this.item = item;
        // With no matching spec data the whole body is skipped and view stays null, so callers
        // must check it.
        norm = MainApp.getDataGoodsNormsById(this.item.gsId, norms);

        if (norm != null) {
            // Width budget for label rows: on screens wider than 720px, 50dp (detail) or 80dp is
            // removed; otherwise a flat 220dp.
            int allW = MainApp.getAppInstance().getScreenWidth();
            if (allW > 720) {
                allW = allW - Util.dip2px(null, isdetal ? 50 : 80);
            } else {
                allW = allW - Util.dip2px(null, 220);
            }

            // In these states no selectors are created and every label is made unclickable.
            boolean isNotgo = isSold(norm.state);
            view = View.inflate(ctx, isdetal ? R.layout.good_det_dialog : R.layout.good_attr, null);
            view.setTag(item);

            if (has_gift && isdetal) {
                view.findViewById(R.id.button1).setBackgroundResource(R.drawable.spec_minus_dis);
                view.findViewById(R.id.button2).setBackgroundResource(R.drawable.spec_plus_dis);
            }

            final int buydown_num = norm.buydown_num;
            // A quantity of 0 starts at the minimum purchase count; a quantity above the maximum
            // is cut down with a toast.
            if (item.num == 0)
                item.num = buydown_num;

            if (item.num > norm.buyup_num) {
                item.num = norm.buyup_num;
                Toast.makeText(ctx, String.format(ctx.getString(R.string.limit_buy_sum), norm.buyup_num), Toast.LENGTH_SHORT).show();
            }

            view.findViewById(R.id.textView6).setVisibility(TextUtils.isEmpty(size_url) ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.textView6).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSizeDialog(OrderItemView.this.ctx, size_url);
                }
            });

            // A grid reference is kept whenever the array exists, even if empty, so selectors see
            // an other-group for an axis that has no labels.
            gvSize = norm.sizes == null ? null : (LinearLayout) view.findViewById(R.id.linearLayout5); // Size(穿衣尺码等)
            gvColor = norm.colors == null ? null : (LinearLayout) view.findViewById(R.id.linearLayout6);

            if (norm.sizes != null && norm.sizes.length > 0) {
                view.findViewById(R.id.linearLayout4).setVisibility(View.VISIBLE);
                view.findViewById(R.id.linearLayout5).setVisibility(View.VISIBLE);
                gvSize.setVisibility(View.VISIBLE);
                // The state array is created only once per item; an existing one carries earlier
                // selections and greyed labels into this view.
                if (item.cl_sizes == null) {
                    item.cl_sizes = new int[norm.sizes.length];
                    for (int i = 0; i < item.cl_sizes.length; i++) {
                        item.cl_sizes[i] = color_un_sele;
                    }
                }

                if (!isNotgo) {
                    sizeClick = new AttrSelector(gvSize, gvColor, true, norm.sizes.length, gvColor == null ? 0 : norm.colors.length);

                }

                // Per-label stock is checked in addChild only when this is the sole axis, since
                // with two axes availability depends on the pair.
                if (norm.colors == null) { // 只有 1 种
                    addChild(gvSize, norm.sizes, item.cl_sizes, allW, Util.dip2px(null, 5), Util.dip2px(null, 8), Util.dip2px(null, 10), sizeClick, norm.attrs, isNotgo);

                } else {
                    addChild(gvSize, norm.sizes, item.cl_sizes, allW, Util.dip2px(null, 5), Util.dip2px(null, 8), Util.dip2px(null, 10), sizeClick, null, isNotgo);
                }
            } else {
                view.findViewById(R.id.linearLayout4).setVisibility(View.GONE);// Size
            }

            if (norm.colors != null && norm.colors.length > 0) {
                view.findViewById(R.id.textView5).setVisibility(View.VISIBLE);
                view.findViewById(R.id.linearLayout6).setVisibility(View.VISIBLE);

                gvColor.setVisibility(View.VISIBLE);
                if (item.cl_colors == null) {
                    item.cl_colors = new int[norm.colors.length];
                    for (int i = 0; i < item.cl_colors.length; i++) {
                        item.cl_colors[i] = color_un_sele;
                    }
                }

                if (!isNotgo) {
                    colorClick = new AttrSelector(gvColor, gvSize, false, norm.colors.length, gvSize == null ? 0 : norm.sizes.length);
                }

                if (norm.sizes == null) { // 只有 1 种
                    addChild(gvColor, norm.colors, item.cl_colors, allW, Util.dip2px(null, 50), Util.dip2px(null, 8), Util.dip2px(null, 10), colorClick, norm.attrs, isNotgo);
                } else {
                    addChild(gvColor, norm.colors, item.cl_colors, allW, Util.dip2px(null, 50), Util.dip2px(null, 8), Util.dip2px(null, 10), colorClick, null, isNotgo);
                }
            }

            // Partners let each selector read the other's current index when resolving a combined
            // specId.
            if (sizeClick != null && colorClick != null) {
                sizeClick.partner = colorClick;
                colorClick.partner = sizeClick;
            }

            // Goods with neither axis take the first attr's spec directly; this assumes attrs has
            // at least one entry.
            if (norm.sizes == null && norm.colors == null) {
                this.item.specId = norm.attrs[0].specId;
            }

            if ((gvSize != null || gvColor != null) && isdetal) {
                edit = (TextView) view.findViewById(R.id.editText1);
                // Shows at least the minimum count even if item.num is lower.
                edit.setText(String.valueOf(item.num < buydown_num ? buydown_num : item.num));
                edit.setOnKeyListener(null);

                if (!has_gift) {
                    view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String x = edit.getText().toString();
                            if (!TextUtils.isEmpty(x)) {
                                int num = Integer.parseInt(x);

                                // Decrements only while above the minimum; at the minimum a toast
                                // repeats the minimum instead.
                                if (num > buydown_num) {
                                    edit.setText(String.valueOf(num - 1));
                                    OrderItemView.this.item.num = num - 1;

                                    setPriceText(tvPrice, OrderItemView.this.norm.getPrice(OrderItemView.this.item.specId), OrderItemView.this.item.num);
                                    setNumText(tvNum, num - 1);

                                    countAllPrice();
                                } else {
                                    Toast.makeText(OrderItemView.this.ctx, buydown_num + OrderItemView.this.ctx.getString(R.string.how_sale), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String x = edit.getText().toString();

                            if (!TextUtils.isEmpty(x)) {
                                int num = Integer.parseInt(x);

                                // The limit counts units of this goods already held elsewhere:
                                // with 2 held, num 3 and buyup_num 6, 2+3<6 allows 4, while at num
                                // 4 the sum 6 fails and shows the limit toast.
                                if (MainApp.getAppInstance().countnumById(OrderItemView.this.item.gsId) + num < norm.buyup_num) {
                                    edit.setText(String.valueOf(num + 1));
                                    OrderItemView.this.item.num = num + 1;

                                    setPriceText(tvPrice, OrderItemView.this.norm.getPrice(OrderItemView.this.item.specId), OrderItemView.this.item.num);
                                    setNumText(tvNum, num + 1);

                                    countAllPrice();
                                } else {
                                    Toast.makeText(OrderItemView.this.ctx, OrderItemView.this.ctx.getString(R.string.limit_buy) + norm.buyup_num + OrderItemView.this.ctx.getString(R.string.gs_yard), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A state of "1" or "2" disables selection for the whole grid.
     */
    private boolean isSold(String state) {
        return "1".equals(state) || "2".equals(state);
    }

    void updateColorSizeNum(View dialog) {
        // Fills the dialog's size and colour lines only once a spec is chosen; an axis without
        // labels is left as it is.
        if (norm.sizes != null && item.specId > -1) {
            setSizeText((TextView) dialog.findViewById(R.id.textView91), norm.getSize(item.specId));
        }

        if (norm.colors != null && item.specId > -1) {
            setColorText((TextView) dialog.findViewById(R.id.textView8), norm.getColor(item.specId));
        }
    }

    /**
     * 是否有对应规格
     *
     * @param s
     * @param color
     * @param size
     * @return -1 没有
     */
    int attrIsExit(DataGoodsNorms s, String color, String size) {
        // Returns the specId of the first in-stock attr matching the given values, where null
        // means that axis is ignored; both null returns -1.
        int c = -1;
        if (color != null || size != null) {
            DataGoodsNormsAttr attr = null;

            for (int i = 0, j = s.attrs.length; i < j; i++) {

                attr = s.attrs[i];
                if (attr == null) continue;

                // Only attrs with a non-zero stock count can match; null attrs are skipped.
                if (attr.stockNum != 0) {
                    if (color == null) { // 必须 size 有
                        if (attr.size != null && attr.size.equals(size))
                            return attr.specId;
                    } else if (size == null) { // 必须 color 有
                        if (attr.color != null && attr.color.equals(color))
                            return attr.specId;
                    } else {
                        if (attr.color != null && attr.size != null && attr.color.equals(color) && attr.size.equals(size))
                            return attr.specId;
                    }
                }
            }
        }
        return c;
    }

    void setBackgroundColor(TextView tv, int color, int[] colors, int index) {
        // Records the state on the item array as well, so a rebuilt view restores the same look.
        colors[index] = color;
        setBackgroundColor(tv, color);
    }

    void setBackgroundColor(TextView tv, int color) {
        // Any value other than the selected or disabled markers falls to the unselected look.
        if (color == color_sele) {
            tv.setBackgroundResource(R.drawable.order_item_bg_sele);
            tv.setTextColor(Color.parseColor("#2b2b2b"));
        } else if (color == color_not_sele) {
            tv.setBackgroundResource(R.drawable.order_item_bg_notenable);
            tv.setTextColor(Color.parseColor("#9b9b99"));
        } else {
            tv.setBackgroundResource(R.drawable.order_item_bg_unsele);
            tv.setTextColor(Color.parseColor("#2b2b2b"));
        }
    }

    void setPriceText(TextView textview, float price, int num) {
        if (textview != null) {

            SpannableString span;

            // A count below 2 shows the price alone; otherwise the count is appended as "  xN" and
            // styled separately.
            if (num < 2) {
                String allfee = Util.floatTrans(price) + ctx.getString(R.string.gs_yuan);
                span = new SpannableString(allfee);

                span.setSpan(new TextAppearanceSpan(textview.getContext(), R.style.orderPrice),
                        0, allfee.length(), 0);
            } else {
                String allfee = Util.floatTrans(price) + ctx.getString(R.string.gs_yuan) + "  x" + num;
                span = new SpannableString(allfee);

                // The split point is the first "x" in the built string; the price part takes
                // orderPrice and the rest orderPriceNum.
                int pri = allfee.indexOf("x");

                span.setSpan(new TextAppearanceSpan(textview.getContext(), R.style.orderPrice),
                        0, pri, 0);
                span.setSpan(new TextAppearanceSpan(textview.getContext(), R.style.orderPriceNum),
                        pri, allfee.length(), 0);
            }

            textview.setText(span);
        }
    }

    void setSizeText(TextView tv, String colorIndex) {
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            // The given string is placed into the order_size2 format string; setColorText does the
            // same with order_color2.
            tv.setText(String.format(ctx.getString(R.string.order_size2), colorIndex));
        }
    }

    void setColorText(TextView tv, String sizeIndex) {
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format(ctx.getString(R.string.order_color2), sizeIndex));
        }
    }

    void setNumText(TextView tv, int num) {
        if (tv != null) {
            tv.setText(String.format(ctx.getString(R.string.order_num2), num));
        }
    }

    /**
     * Empty here; it is called after every quantity or selection change that can alter the total.
     */
    void countAllPrice() {
    }

    void showDialog(View v, final OrderItem item) {
    }

    void showSizeDialog(Context ctx, String orderSize) {
        // Shows the size chart image loaded from the given URL in a full dialog.
        CustomDialog dialog = new CustomDialog(ctx, R.style.dialog);
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.size_dialog_view, null);
        APIManager.loadUrlImage(orderSize, (ImageView) view.findViewById(R.id.imageView1));
        dialog.setContentView(view);
        dialog.show();
    }

    private void addChild(LinearLayout ll, String[] ccc, final int[] cl, int screen_width, int width, int right, int bottom, AttrSelector colorClick, DataGoodsNormsAttr[] attrs, boolean isNotgo) {
        // Labels go into horizontal rows added to ll in order; this first row is the one
        // clearSelectedData walks.
        LinearLayout lv = new LinearLayout(ctx);
        lv.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(lv);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        TextView tv;
        boolean z = true;
        ArrayList<String> strings = new ArrayList<String>();

        for (int i = 0; i < ccc.length; i++) {
            tv = (TextView) View.inflate(ctx, R.layout.atrr_view, null);
            if (isNotgo) {
                tv.setClickable(false);
                tv.setFocusable(false);
            }

            tv.setText(ccc[i]);
            // The index doubles as the view id, which every findViewById(i) lookup in selectors
            // and in otherView depends on.
            tv.setId(i);
            if (!isNotgo) {
                setTVClick(colorClick, tv, i);
            }

            // A label is disabled when its text equals the size of any attr whose stock is below
            // 1; this check runs for whichever axis addChild is filling.
            if (attrs != null) {
                for (int j = 0; j < attrs.length; j++) {
                    if (ccc[i].equals(attrs[j].size) && attrs[j].stockNum < 1) {
                        cl[i] = color_not_sele;
                        tv.setClickable(false);
                        tv.setFocusable(false);
                    }
                }
            }

            setBackgroundColor(tv, cl[i]);
            // A non-null tag marks a label as disabled; click handlers and the two-axis selection
            // ignore tagged labels.
            if (cl[i] == color_not_sele) {
                tv.setTag(new Object());
            }

            z = true;
            // Estimated label width is text width plus 5dp, raised to the given minimum (5dp for
            // sizes, 50dp for colours).
            float paddingFloat = tv.getPaint().measureText(ccc[i]) + Util.dip2px(null, 5);
            if (paddingFloat < width)
                paddingFloat = width;
            // A label as wide as the row budget is added straight to ll on its own line, and a
            // fresh empty row is started after it.
            if (paddingFloat >= screen_width) {
                z = false;
                tv.setGravity(Gravity.CENTER_VERTICAL);
                ll.addView(tv, lp);

                strings.clear();

                lv = new LinearLayout(ctx);
                lv.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(lv);
            }

            if (z) {
                boolean flag = true;

                int t = 0;
                // t sums the widths already in the current row plus one right margin each; the
                // compound += truncates each step to int.
                for (String tx : strings) {
                    t += tv.getPaint().measureText(tx) + right;
                }

                // 按屏幕宽度决定每行最多放几个
                final int width2 = MainApp.getAppInstance().getScreenWidth();
                // Row caps depend on the raw screen width: up to 540px allows 4 labels and budget
                // plus 100dp, up to 720px allows 5 and budget plus 140dp, and wider screens allow
                // 5 within the budget alone.
                if (width2 <= 540) {
                    if (strings.size() >= 4 || t + paddingFloat >= Util.dip2px(ctx, 100) + screen_width)
                        flag = false;
                } else if (width2 <= 720) {
                    if (strings.size() >= 5 || t + paddingFloat >= Util.dip2px(ctx, 140) + screen_width)
                        flag = false;
                } else {
                    if (strings.size() >= 5 || t + paddingFloat + right >= screen_width) {
                        flag = false;
                    }
                }

                if (flag) {
                    lv.addView(tv, lp);
                } else {
                    lv = new LinearLayout(ctx);
                    lv.setOrientation(LinearLayout.HORIZONTAL);
                    ll.addView(lv);
                    lv.addView(tv, lp);
                    strings.clear();
                }

                strings.add(ccc[i]);
            }
        }
    }

    private void setTVClick(final AttrSelector click, final TextView tv, final int i) {
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tagged labels are disabled and ignore taps.
                    if (tv.getTag() == null) {
                        AttrSelector selector = click;

                        selector.selectChild(tv);

                        // The mirror calls selectChild directly rather than through a click
                        // listener, so the tap is not bounced back to this view.
                        if (otherView != null) {
                            if (click.isSize) {
                                otherView.sizeClick.selectChild(otherView.sizeClick.group.findViewById(i));
                            } else {
                                otherView.colorClick.selectChild(otherView.colorClick.group.findViewById(i));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles one axis: it keeps the chosen index, restyles labels and resolves item.specId, using
     * partner and otherGroup when both axes exist.
     */
    class AttrSelector {
        public int selectedIndex = -1;
        boolean isSize; // 否则就是color
        int count, otherCount;
        AttrSelector partner; // 互为对方成员
        ViewGroup group, otherGroup;

        public AttrSelector(ViewGroup g, ViewGroup o, boolean t, int count, int otherCount) {
            otherGroup = o;
            isSize = t;
            // Starts from the index stored on the item, so a rebuilt view keeps the earlier
            // choice.
            selectedIndex = isSize ? item.sizeIndex : item.colorIndex;
            this.count = count;
            this.otherCount = otherCount;
            group = g;
        }

        /**
         * Copies the current index to the item field for this axis.
         */
        void saveIndex() {
            if (isSize) {
                item.sizeIndex = selectedIndex;
            } else {
                item.colorIndex = selectedIndex;
            }
        }

        public void selectChild(View c) {
            int id;
            View childView;

            // For sizes, stored states that are not disabled are reset in the array only; label
            // backgrounds change in the loops below.
            if (isSize) {
                for (int e = 0, k = item.cl_sizes.length; e < k; e++) {
                    if (item.cl_sizes[e] != color_not_sele)
                        item.cl_sizes[e] = color_un_sele;
                }
            }
            id = c.getId();
            // Single-axis mode: each label is checked for stock on its own, and a tap on the
            // chosen label toggles it off.
            if (otherGroup == null) {
                for (int i = 0; i < count; i++) {
                    childView = group.findViewById(i);
                    if (childView != null) {
                        int specId;
                        if (isSize)
                            specId = attrIsExit(norm, null, norm.sizes[i]);
                        else
                            specId = attrIsExit(norm, norm.colors[i], null);

                        // An out-of-stock label is greyed even if it was tapped, so no selection
                        // happens for it.
                        if (specId == -1) {
                            setBackgroundColor((TextView) childView, color_not_sele,
                                    isSize ? item.cl_sizes : item.cl_colors, i);
                        } else if (i == id) {
                            // A second tap on the selected label clears the choice and sets specId
                            // to -1.
                            if (id == selectedIndex) {
                                setBackgroundColor((TextView) childView, color_un_sele,
                                        isSize ? item.cl_sizes : item.cl_colors, i);

                                item.specId = -1;
                                selectedIndex = -1;
                                saveIndex();

                            } else {
                                setBackgroundColor((TextView) childView, color_sele,
                                        isSize ? item.cl_sizes : item.cl_colors, i);

                                selectedIndex = id;

                                item.specId = specId;
                                saveIndex();

                            }

                            setPriceText(tvPrice, norm.getPrice(item.specId), item.num);
                            countAllPrice();

                        } else {
                            setBackgroundColor((TextView) childView, color_un_sele,
                                    isSize ? item.cl_sizes : item.cl_colors, i);
                        }
                    }
                }
                return;

            } else if (id == selectedIndex) {
                setBackgroundColor((TextView) c, color_un_sele,
                        isSize ? item.cl_sizes : item.cl_colors, id);
                if (otherGroup != null) {  // 这里其实没必要
                    for (int i = 0; i < otherCount; i++) {
                        childView = otherGroup.findViewById(i);
                        if (childView.getTag() != null) {
                            childView.setTag(null);
                            setBackgroundColor((TextView) childView, color_un_sele,
                                    isSize ? item.cl_colors : item.cl_sizes, i);
                        }
                    }
                }

                item.specId = -1;
                selectedIndex = -1;

                if (isSize) {
                    item.size = null;
                } else {
                    item.color = null;
                }

                saveIndex();
                countAllPrice();
                return;
            } else {
                // Two-axis new selection: only untagged labels are restyled; tagged ones keep
                // their disabled look.
                for (int i = 0; i < count; i++) {
                    childView = group.findViewById(i);
                    if (childView != null) {
                        if (childView.getTag() == null) {
                            if (id == i) {
                                if (selectedIndex > -1) {
                                    TextView previous = (TextView) group.findViewById(selectedIndex);
                                    if (previous != null) {
                                        setBackgroundColor(previous, color_un_sele,
                                                isSize ? item.cl_sizes : item.cl_colors, i);
                                    }
                                }

                                selectedIndex = i;
                                saveIndex();

                                setBackgroundColor((TextView) childView, color_sele,
                                        isSize ? item.cl_sizes : item.cl_colors, i);

                                // Sizes {S,M} and colours {Red,Blue}, with S/Red stock 0 and
                                // S/Blue stock 3: tapping S greys and tags Red, while Blue becomes
                                // tappable unless it is already the partner's choice.
                                for (int j = 0; j < otherCount; j++) {
                                    int specId;
                                    if (isSize)
                                        specId = attrIsExit(norm, norm.colors[j], norm.sizes[id]);
                                    else
                                        specId = attrIsExit(norm, norm.colors[id], norm.sizes[j]);

                                    if (specId < 0) {

                                        setBackgroundColor((TextView) otherGroup.findViewById(j),
                                                color_not_sele,
                                                isSize ? item.cl_colors : item.cl_sizes, j);

                                        otherGroup.findViewById(j).setTag(new Object());
                                    } else {
                                        // The partner's current choice keeps its selected look
                                        // instead of being reset.
                                        if (j != partner.selectedIndex) {
                                            setBackgroundColor((TextView) otherGroup.findViewById(j),
                                                    color_un_sele,
                                                    isSize ? item.cl_colors : item.cl_sizes, j);
                                            otherGroup.findViewById(j).setTag(null);
                                        }
                                    }
                                }
                                // A spec resolves only when the partner has a choice: with Red
                                // chosen and S tapped in the example above, attrIsExit returns -1,
                                // so specId becomes -1 even though both axes show a selection.
                                int specId = partner.selectedIndex > -1 ? (isSize ? attrIsExit(norm, norm.colors[partner.selectedIndex], norm.sizes[selectedIndex])
                                        : attrIsExit(norm, norm.colors[selectedIndex], norm.sizes[partner.selectedIndex])) : -1;

                                item.specId = specId;

                                if (isSize) {
                                    // The chosen text is recorded on the item even when no
                                    // in-stock spec matches the pair.
                                    item.size = norm.sizes[id];
                                } else {
                                    item.color = norm.colors[id];
                                }
                                setPriceText(tvPrice, norm.getPrice(item.specId), item.num);
                                countAllPrice();
                            } else {
                                setBackgroundColor((TextView) childView, color_un_sele,
                                        isSize ? item.cl_sizes : item.cl_colors, i);
                            }
                        }
                    }
                }
            }
        }
    }

}
