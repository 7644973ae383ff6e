/*
 * View model for a screen that orders one main goods item, optionally together with one
 * collocation item. The constructor reads both items from the intent, builds a one-unit OrderItem
 * for the collocation goods, binds the display models and requests a price. Toggling the choice,
 * or confirming a spec in either dialog, requests the price again, and the response handler pushes
 * the result into the binding. conllocationCart stores the main item, plus the collocation item
 * when it is chosen, in the app's collocation cart list and opens the order screen.
 */
package com.app.shanjiang.goods.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoodsDetail;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.databinding.ActivityCollocationGoodsBinding;
import com.app.shanjiang.goods.model.CollocationGoodsDetailBean;
import com.app.shanjiang.goods.model.CollocationPriceBean;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderItemView;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.viewmodel.BaseViewModel;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CollocationViewModel extends BaseViewModel{
    private Context mContext;
    private ActivityCollocationGoodsBinding binding;
    private OrderItem conllocationItem;//当前拼团商品
    private DataGoodsNorms collocationGoods;//这里当前拼团商品做参数
    private Activity activity;
    /**
     * Shared by both spec dialogs: whichever show method runs first creates it, and the other
     * reuses the same window and mLayout.
     */
    private Dialog dialog;
    private LinearLayout mLayout;
    private CollocationGoodsDetailBean bean;
    /**
     * Same array reference as detail.mainNormses, so writes made in setMainGoodModel are visible
     * through this field too.
     */
    private DataGoodsNorms[] mainGoodsNorms;
    private OrderItem item;
    private DataGoodsDetail detail;
    /**
     * Holds whether the collocation item is included; the price request, the cart list and the
     * order intent all read it.
     */
    private ChooseBean chooseBean;
    /**
     * Requires the extras "main_goods", "goods_detail", "collocation_goods" and
     * "collocation_item"; detail and bean are dereferenced at once, so a missing one throws here.
     * The binding root's context is cast to Activity. chooseBean must exist before
     * initBindingModel binds it and before calculatedPrice reads it.
     */
    public CollocationViewModel(ActivityCollocationGoodsBinding binding, Intent intent) {
        this.binding=binding;
        item= (OrderItem) intent.getSerializableExtra("main_goods");
        detail= (DataGoodsDetail) intent.getSerializableExtra("goods_detail");
        collocationGoods= (DataGoodsNorms) intent.getSerializableExtra("collocation_goods");
        bean= (CollocationGoodsDetailBean) intent.getSerializableExtra("collocation_item");
        mainGoodsNorms=detail.mainNormses;
        mContext=binding.getRoot().getContext();
        activity = (Activity) binding.getRoot().getContext();
        conllocationItem=new OrderItem();
        conllocationItem.gsId=bean.getGoodsId();
        conllocationItem.gsImgSmallUrl=bean.getImgUrl();
        conllocationItem.num=1;
        chooseBean=new ChooseBean();
        // setFlags replaces the whole paint flag set, so anti-aliasing is switched back on by the
        // next line.
        binding.colloPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        binding.colloPriceTv.getPaint().setAntiAlias(true);
        initBindingModel();
        calculatedPrice();
    }
    private void initBindingModel(){
        // With neither a color nor a size list there is nothing to pick, so the first attr's spec,
        // color and size are taken and the spec layout is shown at once.
        if (collocationGoods.colors == null && collocationGoods.sizes == null) {
            conllocationItem.specId = collocationGoods.attrs[0].specId;
            collocationGoods.color=collocationGoods.attrs[0].color;
            collocationGoods.skusize=collocationGoods.attrs[0].size;
            conllocationItem.num=1;
            setCollocationSpecLayout();
        }
        try {
            collocationGoods.goodsNum=1;
            // Keeps only the text before "拼单"; e.g. "29.9拼单价" gives "29.9". If "拼单" is absent,
            // indexOf returns -1, substring throws, the error is logged and markupPirce keeps its
            // old value.
            collocationGoods.markupPirce=bean.getMarkupPrice().substring(0,bean.getMarkupPrice().indexOf("拼单"));
        } catch (Exception e) {
            Logger.e("markupPirce substring error ",e);
        }
        setMainGoodModel();
        binding.setCollcation(collocationGoods);
        binding.setChooseBean(chooseBean);
    }
    /**
     * 显示拼团商品规格样式布局
     */
    private void setCollocationSpecLayout() {
        binding.colloSpecLayout.setVisibility(View.VISIBLE);
        binding.chooseSpecTv.setVisibility(View.GONE);
        // Copies the collocation selection into the bound norms so the spec layout shows what was
        // chosen.
        collocationGoods.skusize = conllocationItem.size;
        collocationGoods.color = conllocationItem.color;
        collocationGoods.goodsNum = 1;
        binding.setCollcation(collocationGoods);
    }
    /**
     * Flips inclusion of the collocation item and reprices, since the request differs for one item
     * and for two.
     */
    public void actionChoose(){
        chooseBean.setChoose(!chooseBean.isChoose());
        calculatedPrice();
    }
    /**
     * 请求价格数据
     */
    private void calculatedPrice() {
        // With the choice on, main gsId 10, specId 3, num 2 and collocation gsId 20, specId 7 give
        // "m=Cart&a=CollocationPrice&goods_id=10,20&spec_id=3,7&num=2,1". The collocation quantity
        // is always 1.
        StringBuilder sb=new StringBuilder(JsonRequest.HOST);
        sb.append("m=Cart&a=CollocationPrice");
        if(chooseBean.isChoose()){
            sb.append("&goods_id=").append(item.gsId)
                    .append(",").append(conllocationItem.gsId);
            sb.append("&spec_id=").append(item.specId)
                    .append(",").append(conllocationItem.specId);
            sb.append("&num=").append(item.num)
                    .append(",").append(1);
        }else{
            sb.append("&goods_id=").append(item.gsId);
            sb.append("&spec_id=").append(item.specId );
            sb.append("&num=").append(item.num );
        }
        // Asynchronous; each successful response overwrites the bound price, so the last one to
        // arrive is shown.
        JsonRequest.get(mContext, sb.toString(),new PriceResponseHandler(mContext,CollocationPriceBean.class));
    }
    public void conllocationCart(){
        // Only the collocation spec is checked here, and only when that item is included.
        if (chooseBean.isChoose()&&conllocationItem.specId < 0) {
            Toast.makeText(mContext, mContext.getString(R.string.gs_choose_spec_hint), Toast.LENGTH_SHORT).show();
        } else {
            List<OrderItem> collocationGoodsCartList=new ArrayList<OrderItem>();
            collocationGoodsCartList.add(item) ;
            if(chooseBean.isChoose()){
                collocationGoodsCartList.add(conllocationItem) ;
            }
            // The main item is always first in the list, followed by the collocation item when it
            // is chosen.
            MainApp.getAppInstance().addCollocationGoodsCartList(collocationGoodsCartList);
            startOrderView();
        }
    }
    private void startOrderView() {
        Intent intent = new Intent(mContext, OrderNewActivity.class);
        intent.putExtra("OrderNewActivity_isShowNo", true);
        intent.putExtra("collocation", chooseBean.isChoose());
        intent.putExtra("fromPage","商品详情页");
        mContext.startActivity(intent);
    }
    /**
     * Writes the main item's size, color and count into the first main norms entry. If goodsPrice
     * does not parse as a float, crazyPrice keeps its previous value.
     */
    private void setMainGoodModel() {
        detail.mainNormses[0].skusize=item.size;
        detail.mainNormses[0].color=item.color;
        detail.mainNormses[0].goodsNum=item.num;
        try {
            detail.mainNormses[0].crazyPrice=Float.parseFloat(detail.goodsPrice);
        } catch (Exception e) {
            Logger.e("parseFloat error ",e);
        }
        binding.setModel(detail.mainNormses[0]);
    }
    /**
     * Fills the dialog window below the top of the visible frame; e.g. a 1920 px screen with
     * rect.top 72 gives a height of 1848.
     */
    private void setParams(WindowManager.LayoutParams wl) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        wl.height = dm.heightPixels - rect.top;
        wl.width = dm.widthPixels;
    }

    /**
     * 拼团商品查看样式
     */
    public void showCollocationDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog_choose_attr);
            dialog.setContentView(R.layout.good_det_bg);
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            setParams(wl);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.anim_pop_bottombar);
            window.setGravity(Gravity.BOTTOM);
            mLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The confirm listener is replaced on every show, so the confirm button acts for whichever
        // dialog was opened last.
        TextView textView = (TextView) dialog.findViewById(R.id.textView1);
        textView.setText(mContext.getString(R.string.sure));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects confirmation while the collocation item passed to OrderItemView has a
                // negative specId.
                if (conllocationItem.specId< 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.gs_choose_spec_hint), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The layout is refreshed before repricing, so the spec shown and the request
                    // both use the confirmed selection.
                    setCollocationSpecLayout();
                    calculatedPrice();
                }
            }
        });
        // Clears the previous OrderItemView, because the shared layout may still hold the other
        // dialog's content.
        mLayout.removeAllViews();
        OrderItemView itemView = new OrderItemView(mContext, detail.normses, false, conllocationItem, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.addView(itemView.view, lp);
        dialog.show();
    }

    /**
     * 主商品查看规格样式
     */
    public void showMainGoodsDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog_choose_attr);
            dialog.setContentView(R.layout.good_det_bg);
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            setParams(wl);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.anim_pop_bottombar);
            window.setGravity(Gravity.BOTTOM);
            mLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        TextView textView = (TextView) dialog.findViewById(R.id.textView1);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without main norms the confirm button does nothing and the dialog stays open.
                if(mainGoodsNorms==null){
                    return;
                }
                if (item.specId< 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.gs_choose_spec_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Rebinds the main model before repricing, so the screen and the request both
                    // reflect the confirmed main spec.
                    setMainGoodModel();
                    calculatedPrice();
                    dialog.dismiss();
                }
            }
        });
        mLayout.removeAllViews();
        // Unlike the collocation dialog, this passes true and the main item, so the view edits
        // item directly.
        OrderItemView itemView = new OrderItemView(mContext, mainGoodsNorms, true, item, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayout.addView(itemView.view, lp);
        dialog.show();
    }
    /**
     * Receives the CollocationPriceBean that calculatedPrice asks for and applies it to the
     * binding.
     */
    private class PriceResponseHandler extends FastJsonHttpResponseHandler<CollocationPriceBean> {
        public PriceResponseHandler(Context context, Class<CollocationPriceBean> cls) {
            super(context, cls);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, CollocationPriceBean response) {
            handlePriceResult(statusCode, headers, response);
        }
        /**
         * A null or unsuccessful result is ignored, and the binding keeps the last good price.
         */
        public void handlePriceResult(int statusCode, Header[] headers, CollocationPriceBean cartPriceBean){
            if(cartPriceBean!=null&&cartPriceBean.success()){
             binding.setPriceModel(cartPriceBean);
            }
        }
    }
    /**
     * choose starts true, so the first price request and the default cart include the collocation
     * item.
     */
    public class ChooseBean extends BaseObservable implements Serializable{
        private boolean choose=true;
        @Bindable
        public boolean isChoose() {
            return choose;
        }

        /**
         * actionChoose is the only shown caller. The notification makes views bound to isChoose
         * refresh.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
            // data binding id of the choose property
            notifyPropertyChanged(5);
        }
    }
}
