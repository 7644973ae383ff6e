/*
 * Spinner list adapter over CauseBean items that shows each item's description and highlights the
 * currently chosen cause. CommonAdapter calls buildConvertView to inflate a row, buildHolder to
 * look up its TextView, and bindViewData to fill it. The selected bean is set from outside, and
 * bindViewData compares it against each row by its cause value.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.model.CauseBean;

import java.util.List;

public class SpinnerAdapter extends CommonAdapter<CauseBean> {


    public SpinnerAdapter(Context context, List<CauseBean> listData) {
        super(context, listData);
    }

    public CauseBean getSelecedBean() {
        return selecedBean;
    }

    public void setSelecedBean(CauseBean selecedBean) {
        this.selecedBean = selecedBean;
    }

    /**
     * The currently chosen cause, used only to color rows; it stays null until setSelecedBean is
     * called.
     */
    private CauseBean selecedBean;

    @Override
    public CauseBean getItem(int position) {
        // Reads straight from the backing list, so an out-of-range position throws.
        return getListData().get(position);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int position) {
        return View.inflate(context, R.layout.spinner_item, null);
    }

    @Override
    public Object buildHolder(View parentView, int position) {
        SpinnerItemHolder holder = new SpinnerItemHolder();
        holder.label = (TextView) parentView.findViewById(R.id.tv);
        return holder;
    }

    @Override
    public void bindViewData(Object holder, List<CauseBean> listData, int position) {
        SpinnerItemHolder h = (SpinnerItemHolder) holder;
        CauseBean bean = listData.get(position);
        CauseBean selected = getSelecedBean();
        if (selected != null) {
            h.label.setBackgroundColor(selected.getCause().equals(bean.getCause()) ? context.getResources().getColor(R.color.spinner_select_color) :
                    context.getResources().getColor(R.color.spinner_noselect_color));
        }
        h.label.setText(bean.getDesc());
    }

    static class SpinnerItemHolder {
        TextView label;
    }
}
