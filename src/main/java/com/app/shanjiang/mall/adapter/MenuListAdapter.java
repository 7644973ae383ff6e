/*
 * List adapter for sort dropdown entries that binds DropdownItemBean rows into item_goods_sort and
 * tracks which entry is chosen.
 */
package com.app.shanjiang.mall.adapter;

import android.content.Context;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.BindingCommonAdapter;
import com.app.shanjiang.mall.model.DropdownItemBean;

import java.util.List;

public class MenuListAdapter extends BindingCommonAdapter<DropdownItemBean> {

    public MenuListAdapter(Context context, List<DropdownItemBean> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goods_sort;
    }

    @Override
    public int getVariableId() {
        // generated binding variable id of the item
        return 16;
    }

    @Override
    public int getListenerVariable() {
        return 0;
    }

    /**
     * Marks only the entry at postion as chosen and clears all others; a negative or too-large
     * index clears every entry.
     */
    public void setSelectPostion(int postion){
        List<DropdownItemBean> list = getDatas();
        for (int i = 0; i< list.size(); i++){
            DropdownItemBean bean = list.get(i);
            if (i == postion){
                bean.setChoose(true);
            }else {
                bean.setChoose(false);
            }
        }
    }
}
