/*
 * Shows a filter dialog that lists goods attribute types through GoodsAttributeTypeAdapter and
 * turns the user's choices into a GoodsSelectedAttributeBean. The layout, window size and adapter
 * are set up in onStart, so every show rebuilds the views while the same adapter object is kept
 * and given the current datas. The finish button collects selected attribute ids and price bounds
 * from the adapter, hands them to the finish listener and closes the dialog. Cancel clears the
 * adapter's selection flag and closes, while reset restores the adapter's defaults in place.
 */
package com.app.shanjiang.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.adapter.GoodsAttributeTypeAdapter;
import com.app.shanjiang.mall.model.AttributeTypeBean;
import com.app.shanjiang.mall.model.GoodsSelectedAttributeBean;

import java.util.List;

/************************************************************
 * function:商品属性筛选对话框
 ***********************************************************/
public class GoodsFilterDialog extends Dialog implements View.OnClickListener {
    private ListView attributeTypeList;
    /**
     * Created on the first init and reused afterward, so selection state held by the adapter
     * survives across shows of the dialog.
     */
    private GoodsAttributeTypeAdapter attriTypeAdapter;

	
	private Button resetBtn;
	private Button finishBtn;
	/**
	 * Attribute types to display; getSeletedAttributeBean also reads this list directly, so a list
	 * passed to setDatas is seen there at once.
	 */
	private List<AttributeTypeBean> datas;
    private OnFinishClickListener mOnFinishClickListener;
    private OnAttriteTypeItemClickListener mOnAttriteTypeItemClickListener;
    private Context mContext;
    private TextView headCancel;

    public GoodsFilterDialog(Context context, List<AttributeTypeBean> datas) {
		super(context);
        this.mContext = context;
		this.datas = datas;
	}

	public GoodsFilterDialog(Context context, int theme,List<AttributeTypeBean> datas) {
		super(context, theme);
        this.mContext = context;
		this.datas = datas;
	}

    /**
     * Only stores the list; the adapter receives it at the next init, which runs from onStart when
     * the dialog is shown again.
     */
    public void setDatas(List<AttributeTypeBean> datas){
        this.datas = datas;
    }

    @Override
	protected void onStart()
	{
		super.onStart();
		// Building the content here rather than in onCreate means init runs on every start,
		// re-inflating the layout and finding the views again each time.
		init();
	}

    public void setOnFinishClickListener(OnFinishClickListener listener) {
        mOnFinishClickListener = listener;
    }

    public void setOnAttriteTypeItemClickListener(OnAttriteTypeItemClickListener listener) {
        mOnAttriteTypeItemClickListener = listener;
    }

    public void init() {
        // 填充对话框的布局
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_filter, null);
        setContentView(view);

        //获得窗口管理器
        WindowManager wm=((Activity)mContext).getWindowManager();
        //获得窗口属性
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        Display display= wm.getDefaultDisplay();
        //设置window的宽度，高度。动画，输入方式
        params.width = display.getWidth();
        params.height=display.getHeight();
        window.setWindowAnimations(R.style.anim_pop_bottombar);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        params.alpha=0.98f;

        // Views must be found before initListener, which dereferences them.
        initViews(view);
        initListener();

        //设置window的位置
        getWindow().getAttributes().gravity= Gravity.CENTER;

        // Keeping the existing adapter preserves its selections; only its data list is swapped and
        // the list notified.
        if (attriTypeAdapter == null){
            attriTypeAdapter = new GoodsAttributeTypeAdapter(mContext,datas);
        }else {
            attriTypeAdapter.setDatas(datas);
            attriTypeAdapter.notifyDataSetChanged();
        }
        attributeTypeList.setAdapter(attriTypeAdapter);
    }

    private void initListener(){
        headCancel.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }

	protected void initViews(View view) {
        headCancel = (TextView) view.findViewById(R.id.dialog_head_cancel);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        finishBtn = (Button) view.findViewById(R.id.finish_btn);
        attributeTypeList = (ListView) view.findViewById(R.id.dialog_filter_lv);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_head_cancel:
                // Cancel passes false to the adapter before closing, unlike reset, which passes
                // true and then restores defaults.
                attriTypeAdapter.setDefaultSelected(false);
                if (this.isShowing()){
                    this.dismiss();
                }
                break;
            case R.id.reset_btn:
                attriTypeAdapter.setDefaultSelected(true);
                attriTypeAdapter.setDefaultSelected();
                // Invalidating rather than only notifying makes the list redraw every row with the
                // restored selections.
                attriTypeAdapter.notifyDataSetInvalidated();
                break;
            case R.id.finish_btn:
                // The adapter checks its price range and records its current selections before the
                // bean is built, so the bean reflects the final state.
                attriTypeAdapter.proofPriceRange();
                attriTypeAdapter.setCurrentSelectedPositions();
                if (mOnFinishClickListener != null){
                    GoodsSelectedAttributeBean bean = getSeletedAttributeBean();
                    // With a null or empty data list, getSeletedAttributeBean returns null; an
                    // empty bean is used instead so the prices are still delivered.
                    if (bean == null){
                        bean = new GoodsSelectedAttributeBean();
                    }
                    bean.setHighestPrice(attriTypeAdapter.getHighestPrice());
                    bean.setMinimumPrice(attriTypeAdapter.getMinimumPrice());
                    mOnFinishClickListener.onFinishClick(bean);

                }
                // The dialog closes even when no finish listener is set.
                GoodsFilterDialog.this.dismiss();
                break;
        }
    }

    /**
     * Joins type names and their attribute id strings with a pipe, skipping types whose id string
     * is null or empty. For ids "a", "" and "b" on types 1, 2 and 3, the result has type "1|3" and
     * value "a|b". Returns null for a null or empty list, and a bean with neither field set when
     * every id string is empty.
     */
    public GoodsSelectedAttributeBean getSeletedAttributeBean(){
        GoodsSelectedAttributeBean bean = null;
        if (datas != null && !datas.isEmpty()){
            bean = new GoodsSelectedAttributeBean();
            StringBuilder attributeType = new StringBuilder();
            StringBuilder singleCatIds = new StringBuilder();
            int s = datas.size();
            int position = 0;
            for (int i=0;i<s;i++){
                AttributeTypeBean typeBean = datas.get(i);
                String tempStr = typeBean.getAttriTypeIds();

                if (tempStr==null||"".equals(tempStr)){
                    continue;
                }
                // position counts only the entries kept, so the separator goes before each kept
                // entry after the first and never before a skipped one.
                position++;

                if (position>1&&position<=s){
                    attributeType.append("|");
                    singleCatIds.append("|");
                }
                attributeType.append(typeBean.getType());
                singleCatIds.append(tempStr);
            }
            if (singleCatIds.length()!=0){
                bean.setAttributeType(attributeType.toString());
                bean.setAttributeNameValue(singleCatIds.toString());
            }
        }
        return bean;
    }

    /**
     * Receives the built selection when finish is pressed.
     */
    public interface OnFinishClickListener {
        void onFinishClick(GoodsSelectedAttributeBean bean);
    }

    public interface OnAttriteTypeItemClickListener {
        void onItemClick();
    }

    @Override
    public void show() {
        super.show();
    }
}
