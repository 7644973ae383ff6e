/*
 * Binds a list of attribute filter groups to rows, each with a title, a grid of options, an expand
 * arrow and, for the price group, minimum and maximum price inputs. getView gives each row a fresh
 * GoodsAttributeNameAdapter plus click and touch listeners. A click updates the AttributeName
 * selected flags, and the bean's positions and comma-joined type ids are then rebuilt from those
 * flags. The last price inputs bound are kept in adapter fields, which the reset, range-check and
 * snapshot methods all write or read, so a price row must be bound before those run.
 */
package com.app.shanjiang.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.model.AttributeName;
import com.app.shanjiang.mall.model.AttributeTypeBean;
import com.app.shanjiang.ui.CustomFilterGridVeiw;
import com.orhanobut.logger.Logger;

import java.util.List;

public class GoodsAttributeTypeAdapter extends BaseAdapter {

    private List<AttributeTypeBean> datas;

    private Context mContext;

    private EditText minimumPriceEdit;

    private EditText highestPriceEdit;

    /**
     * Value of AttributeTypeBean.getType() that marks the price-range group; isPriceType compares
     * against it.
     */
    private String priceType = "3";

    /**
     * Starts true, so getView forces the first option on in every non-price row; a grid click, a
     * touch on a price input, or a snapshot switches it off.
     */
    private boolean defaultSelected = true;

    public GoodsAttributeTypeAdapter(Context context, List<AttributeTypeBean> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    public List<AttributeTypeBean> getDatas() {
        return datas;
    }

    public void setDatas(List<AttributeTypeBean> datas) {
        this.datas = datas;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    /**
     * Shows the expand arrow only for groups with more than nine options, e.g. 10 options gives
     * true and 9 gives false; the emptiness checks add nothing beyond the size test.
     */
    private boolean isViewArrowPressView(List<AttributeName> attrs) {
        if (attrs != null && !attrs.isEmpty() && attrs.size() > 9) {
            return true;
        }
        return false;
    }

    /**
     * Resets every group: non-price groups get only their first option selected, with positions
     * {0} and that option's type id, while the price group loses all selections and has both price
     * inputs emptied. It writes to the stored price inputs, so getView must already have bound the
     * price row.
     */
    public void setDefaultSelected() {
        if (datas != null && !datas.isEmpty()) {
            for (AttributeTypeBean bean : datas) {
                if (!this.isPriceType(bean)) {
                    bean.setPositions(new int[]{0});
                    clearAttriteSeleted(bean.getAttr());
                    List<AttributeName> attributeNames = bean.getAttr();
                    if (attributeNames != null && !attributeNames.isEmpty()) {
                        bean.setAttriTypeIds(attributeNames.get(0).getTypeId());
                        attributeNames.get(0).setSelected(true);
                    }
                } else {
                    clearAttriteSeleted(bean.getAttr());
                    bean.setPositions(null);
                    bean.setAttriTypeIds(null);
                    minimumPriceEdit.setText("");
                    highestPriceEdit.setText("");
                    bean.setPriceSeleted(false);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AttributeTypeBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsAttributeViewHolder holder = null;
        if (convertView == null) {
            holder = new GoodsAttributeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_attribute_type_filter, null);
            holder.gridView = (CustomFilterGridVeiw) convertView.findViewById(R.id.attribute_name_gridview);
            holder.nameTv = (TextView) convertView.findViewById(R.id.attribute_type_name_tv);
            holder.arrowPress = (ImageView) convertView.findViewById(R.id.arrow_press);
            holder.priceBarLayout = convertView.findViewById(R.id.price_bar_layout);
            holder.minimumPriceEdit = (EditText) convertView.findViewById(R.id.minimum_price_edit);
            holder.highestPriceEdit = (EditText) convertView.findViewById(R.id.highest_price_edit);
            PriceEditTouchListener priceEditTouchListener = new PriceEditTouchListener(holder.gridView);
            holder.minimumPriceEdit.setOnTouchListener(priceEditTouchListener);
            holder.highestPriceEdit.setOnTouchListener(priceEditTouchListener);
            convertView.setTag(holder);
        } else {
            holder = (GoodsAttributeViewHolder) convertView.getTag();
        }
        final AttributeTypeBean bean = getItem(position);
        final GoodsAttributeViewHolder finalHolder = holder;
        // A new option adapter is made on each bind so it picks up the current isSpread value
        // after the arrow toggles it; the override hands it the grid it lives in.
        GoodsAttributeNameAdapter goodsAttributeNameAdapter = new GoodsAttributeNameAdapter(mContext, bean.getAttr(), bean.isSpread()) {
            @Override
            public GridView getGridView() {
                return finalHolder.gridView;
            }
        };
        holder.gridView.setAdapter(goodsAttributeNameAdapter);
        if (bean.isMultiple()) {
            holder.gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        } else {
            holder.gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        }
        if (isViewArrowPressView(bean.getAttr())) {
            holder.arrowPress.setVisibility(View.VISIBLE);
        } else {
            holder.arrowPress.setVisibility(View.GONE);
        }
        // The price inputs carry the bean as their tag so the touch listener can clear its
        // selection; the adapter fields then point at the inputs of whichever price row was bound
        // last.
        if (isPriceType(bean)) {
            holder.minimumPriceEdit.setTag(bean);
            holder.highestPriceEdit.setTag(bean);
            this.minimumPriceEdit = holder.minimumPriceEdit;
            this.highestPriceEdit = holder.highestPriceEdit;
            holder.priceBarLayout.setVisibility(View.VISIBLE);
        } else {
            holder.priceBarLayout.setVisibility(View.GONE);
        }
        // While defaults are active, an empty checked set makes the first option checked for
        // normal groups and clears the price group entirely. If something is checked but the
        // lowest checked position is not 0, the choice is reset to position 0.
        if (defaultSelected) {
            SparseBooleanArray sparseBooleanArray = holder.gridView.getCheckedItemPositions();
            int count = sparseBooleanArray == null ? 0 : sparseBooleanArray.size();
            if (sparseBooleanArray == null || count == 0) {
                if (!isPriceType(bean)) {
                    holder.gridView.setItemChecked(0, true);
                    bean.setPositions(new int[]{0});
                    List<AttributeName> attributeNameList = bean.getAttr();
                    if (attributeNameList != null && !attributeNameList.isEmpty()) {
                        bean.setAttriTypeIds(attributeNameList.get(0).getTypeId());
                        bean.getAttr().get(0).setSelected(true);
                    }
                } else {
                    bean.setPositions(null);
                    bean.setAttriTypeIds(null);
                    holder.gridView.clearChoices();
                    minimumPriceEdit.setText("");
                    highestPriceEdit.setText("");
                    bean.setPriceSeleted(false);
                }
            } else {
                if (sparseBooleanArray.keyAt(0) != 0) {
                    holder.gridView.clearChoices();
                    holder.gridView.setItemChecked(0, true);
                    bean.setPositions(new int[]{0});
                    List<AttributeName> attributeNameList = bean.getAttr();
                    if (attributeNameList != null && !attributeNameList.isEmpty()) {
                        bean.setAttriTypeIds(attributeNameList.get(0).getTypeId());
                    }
                }
            }
        } else {
            if (!isPriceType(bean) && !isPriceType(bean)) {
                if (this.getCheckedItemCount(bean.getAttr()) < 1) {
                    holder.gridView.setItemChecked(0, true);
                    bean.setPositions(new int[]{0});
                    List<AttributeName> attributeNameList = bean.getAttr();
                    if (attributeNameList != null && !attributeNameList.isEmpty()) {
                        bean.setAttriTypeIds(attributeNameList.get(0).getTypeId());
                        bean.getAttr().get(0).setSelected(true);
                    }
                }
            }
        }
        holder.nameTv.setText(bean.getName());
        // Listeners are recreated on each bind so they hold this row's current bean and grid
        // rather than those of the bean the recycled view last showed.
        holder.arrowPress.setOnClickListener(new SpreadClickListener(holder.gridView, bean));
        holder.gridView.setOnItemClickListener(new AttributeItemClickListener(holder.gridView, bean));
        return convertView;
    }

    private boolean isPriceType(AttributeTypeBean bean) {
        if (priceType.equals(bean.getType())) {
            return true;
        }
        return false;
    }

    private void clearAttriteSeleted(List<AttributeName> attrs) {
        if (attrs != null && !attrs.isEmpty()) {
            for (AttributeName attributeName : attrs) {
                attributeName.setSelected(false);
            }
        }
    }

    /**
     * Counts options by their selected flag, not by the grid's checked state; null or empty lists
     * give 0.
     */
    private int getCheckedItemCount(List<AttributeName> attrs) {
        int count = 0;
        if (attrs != null && !attrs.isEmpty()) {
            for (AttributeName attributeName : attrs) {
                if (attributeName.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Nullable
    private String getSelectedAttributeNameIds(List<AttributeName> attrs) {
        StringBuilder sb = new StringBuilder(0);
        if (attrs != null && !attrs.isEmpty()) {
            for (AttributeName attributeName : attrs) {
                if (attributeName.isSelected()) {
                    sb.append(attributeName.getTypeId()).append(",");
                }
            }
        }
        if (sb.toString().endsWith(",")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    @Nullable
    private int[] getSelectedPositions(List<AttributeName> attrs) {
        // The array is sized to the selected count, so each selected index fills one slot in
        // order, e.g. flags [false, true, false, true] give {1, 3}.
        int[] positions = new int[getCheckedItemCount(attrs)];
        if (attrs != null && !attrs.isEmpty()) {
            int size = attrs.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                if (attrs.get(i).isSelected()) {
                    positions[index++] = i;
                }
            }
        }
        return positions;
    }

    @Nullable
    private int[] getSelectedPositions(GridView gridView) {
        int[] positions = null;
        SparseBooleanArray sparseBooleanArray = gridView.getCheckedItemPositions();
        int count = sparseBooleanArray == null ? 0 : sparseBooleanArray.size();
        if (sparseBooleanArray != null && count != 0) {
            positions = new int[count];
            for (int i = 0; i < count; i++) {
                if (sparseBooleanArray.get(sparseBooleanArray.keyAt(i))) {
                    positions[i] = sparseBooleanArray.keyAt(i);
                }
            }
        }
        return positions;
    }

    @Nullable
    private String getSelectedAttributeNameIds(GridView gridView) {
        SparseBooleanArray sparseBooleanArray = gridView.getCheckedItemPositions();
        int count = sparseBooleanArray == null ? 0 : sparseBooleanArray.size();
        if (sparseBooleanArray == null || count == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(0);
        for (int i = 0; i < count; i++) {
            if (sparseBooleanArray.get(sparseBooleanArray.keyAt(i))) {
                sb.append(((AttributeName) gridView.getAdapter().getItem(sparseBooleanArray.keyAt(i))).getTypeId()).append(",");
            }
        }
        if (sb.toString().endsWith(",")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * Swaps the two inputs when both are filled and the minimum exceeds the maximum, e.g. min
     * "500" and max "100" become min "100" and max "500". Both values are parsed as int.
     */
    public void proofPriceRange() {
        String minimumPrice = getMinimumPrice();
        String highestPrice = getHighestPrice();
        if (!TextUtils.isEmpty(minimumPrice) && !TextUtils.isEmpty(highestPrice)) {
            if (Integer.parseInt(minimumPrice) > Integer.parseInt(highestPrice)) {
                this.highestPriceEdit.setText(minimumPrice);
                this.minimumPriceEdit.setText(highestPrice);
            }
        }
    }

    public String getMinimumPrice() {
        return getString(this.minimumPriceEdit);
    }

    public String getHighestPrice() {
        return getString(this.highestPriceEdit);
    }

    @NonNull
    private String getString(EditText editText) {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Snapshots the current positions and ids into the previous fields of each bean, and copies
     * the typed price range into the price bean. It also ends default mode so a later rebind keeps
     * the user's choices.
     */
    public void setCurrentSelectedPositions() {
        setDefaultSelected(false);
        for (AttributeTypeBean bean : datas) {
            bean.setPreviousPositions(bean.getPositions());
            bean.setPreviousAttriTypeIds(bean.getAttriTypeIds());
            if (isPriceType(bean)) {
                bean.setHighestPrice(getHighestPrice());
                bean.setMinimumPrice(getMinimumPrice());
            }
        }
    }

    @Deprecated
    public void setGridViewSelectedPositions(ViewGroup viewGroup) {
        setDefaultSelected(false);
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                View gridView = ((ViewGroup) view).getChildAt(1);
                if (gridView instanceof CustomFilterGridVeiw) {
                    this.getItem(i).setPreviousPositions(this.getSelectedPositions((CustomFilterGridVeiw) gridView));
                }
            }
        }
    }

    private class SpreadClickListener implements View.OnClickListener {

        AttributeTypeBean bean;

        CustomFilterGridVeiw gridView;

        public SpreadClickListener(CustomFilterGridVeiw gridView, AttributeTypeBean bean) {
            this.bean = bean;
            this.gridView = gridView;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
                if (bean.isSpread()) {
                    ((ImageView) v).setImageResource(R.drawable.sort_down_press);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.sort_up_press);
                }
                bean.setSpread(!bean.isSpread());
                GoodsAttributeTypeAdapter.this.notifyDataSetChanged();
            }
        }
    }

    private class AttributeItemClickListener implements AdapterView.OnItemClickListener {

        AttributeTypeBean bean;

        CustomFilterGridVeiw gridView;

        /**
         * A click that brings the selected count to this value is undone, so at most five options
         * can be selected; the hint shows maxChecked - 1, i.e. 5.
         */
        int maxChecked = 6;

        public AttributeItemClickListener(CustomFilterGridVeiw gridView, AttributeTypeBean bean) {
            this.gridView = gridView;
            this.bean = bean;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GoodsAttributeTypeAdapter.this.setDefaultSelected(false);
            if (bean.isMultiple()) {
                // In multi-choice groups position 0 is exclusive: picking it clears every other
                // option, and picking any other option unchecks it. Other options toggle on each
                // click.
                if (position == 0) {
                    gridView.clearChoices();
                    clearAttriteSeleted(bean.getAttr());
                    bean.getAttr().get(position).setSelected(true);
                    gridView.setItemChecked(position, true);
                } else {
                    gridView.setItemChecked(0, false);
                    bean.getAttr().get(0).setSelected(false);
                    AttributeName attributeName = bean.getAttr().get(position);
                    if (attributeName.isSelected()) {
                        attributeName.setSelected(false);
                    } else {
                        attributeName.setSelected(true);
                    }
                    if (getCheckedItemCount(bean.getAttr()) >= maxChecked) {
                        gridView.setItemChecked(position, false);
                        bean.getAttr().get(position).setSelected(false);
                        Toast.makeText(mContext, String.format(mContext.getString(R.string.max_checked_count_hint), maxChecked - 1), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (!isPriceType(bean)) {
                clearAttriteSeleted(bean.getAttr());
                bean.getAttr().get(position).setSelected(true);
            }
            //价格标签
            handlePriceSelection(bean, position);
            // Ids and positions are always rebuilt from the flags after any change, so the bean
            // matches what the option adapter draws once notified.
            bean.setAttriTypeIds(getSelectedAttributeNameIds(bean.getAttr()));
            bean.setPositions(getSelectedPositions(bean.getAttr()));
            ((GoodsAttributeNameAdapter) parent.getAdapter()).notifyDataSetChanged();
        }

        private void handlePriceSelection(AttributeTypeBean bean, int position) {
            // Applies only to a single-choice price group. The checked option's type id is split
            // on "-" into the two price inputs, e.g. "100-200" sets min "100" and max "200".
            // Clicking an option that is already selected deselects it and clears the range;
            // otherwise it becomes the only selection.
            if (!bean.isMultiple() && bean.getType().equals(priceType)) {
                try {
                    String attrIds = getSelectedAttributeNameIds(gridView);
                    if (attrIds.contains("-")) {
                        String[] attributeIds = attrIds.split("-");
                        minimumPriceEdit.setText(attributeIds[0]);
                        highestPriceEdit.setText(attributeIds[1]);
                        bean.setMinimumPrice(attributeIds[0]);
                        bean.setHighestPrice(attributeIds[1]);

                        List<AttributeName> list = bean.getAttr();
                        if (list != null && !list.isEmpty()) {
                            AttributeName attributeName = list.get(position);
                            if (attributeName.isSelected()) {
                                attributeName.setSelected(false);
                                clearPriceSelection(bean);
                            } else {
                                clearAttriteSeleted(list);
                                attributeName.setSelected(true);
                                bean.setPriceSeleted(true);
                            }
                        }
                    } else {
                        clearPriceSelection(bean);
                    }
                } catch (Exception e) {
                    Logger.e("setPriceRangeTextValue ERROR ", e);
                }
            }
        }

        /**
         * Empties both stored price inputs and unchecks every grid item, besides marking the bean
         * as having no price-tag selection.
         */
        private void clearPriceSelection(AttributeTypeBean bean) {
            minimumPriceEdit.setText("");
            highestPriceEdit.setText("");
            bean.setPriceSeleted(false);
            gridView.clearChoices();
        }
    }

    static class GoodsAttributeViewHolder {
        private CustomFilterGridVeiw gridView;

        private TextView nameTv;

        private ImageView arrowPress;

        private View priceBarLayout;

        private EditText minimumPriceEdit;

        private EditText highestPriceEdit;
    }

    /**
     * One instance is shared by both price inputs of a row and holds that row's option grid.
     */
    private class PriceEditTouchListener implements View.OnTouchListener {

        CustomFilterGridVeiw gridView;

        public PriceEditTouchListener(CustomFilterGridVeiw gridView) {
            this.gridView = gridView;
        }

        private void clearPriceSelection(AttributeTypeBean bean) {
            bean.setPriceSeleted(false);
            gridView.clearChoices();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GoodsAttributeTypeAdapter.this.setDefaultSelected(false);
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    v.requestFocus();
                    inputMethodManager.showSoftInput(v, 0);
                }
            } catch (Exception e) {
                Logger.e("showSoftInput error ", e);
            }
            AttributeTypeBean attributeTypeBean = (AttributeTypeBean) v.getTag();
            if (attributeTypeBean != null) {
                clearAttriteSeleted(attributeTypeBean.getAttr());
                clearPriceSelection(attributeTypeBean);
                ((GoodsAttributeNameAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
            // Returning false lets the EditText still handle the touch itself, e.g. cursor
            // placement.
            return false;
        }
    }

}
