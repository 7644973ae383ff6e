/*
 * Binds a MallGoodsInfoBean to the item_goods_sale_top layout. The constructor maps 11 view slots,
 * setModel stores the bean and sets dirty bit 1, and invalidateAll sets bit 2. executeBindings
 * reads the bean once and writes the name, image, sale number, both prices, and the flash and
 * sold-out visibility. The flags are read and written under a lock on this. Only the model
 * variable is bound; fields changed inside the bean are not observed, so a refresh needs another
 * setModel call.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.tool.Util;

public class ItemGoodsSaleTopBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // goodsLayout, rankingTv and goodsInfoLayout have ids but no binding expression. They take
        // slots 8 to 10, after the tagged views in slots 0 to 7.
        sViewsWithIds.put(R.id.goods_layout, 8);
        sViewsWithIds.put(R.id.ranking_tv, 9);
        sViewsWithIds.put(R.id.goods_info_layout, 10);
    }

    public final ImageView downTagIv;
    public final LinearLayout goodsInfoLayout;
    public final FrameLayout goodsLayout;
    public final TextView goodsNameTv;
    public final ImageView imageView;
    public final TextView marketPriceTv;
    private final RelativeLayout rootLayout;
    /**
     * Exposed to callers only; executeBindings never writes to it.
     */
    public final TextView rankingTv;
    public final TextView saleNumberTv;
    public final TextView saleOverTv;
    public final TextView shopPriceTv;
    private MallGoodsInfoBean mModel;
    private long mDirtyFlags;

    public ItemGoodsSaleTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts fully dirty until invalidateAll narrows the flags to the invalidate bit.
        this.mDirtyFlags = -1L;
        // Fills 11 slots: 0 to 7 from the layout's binding tags and 8 to 10 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.downTagIv = (ImageView) bindings[2];
        // Removes the binding tag from each expression-bound view; the id-only views never had
        // one.
        this.downTagIv.setTag(null);
        this.goodsInfoLayout = (LinearLayout) bindings[10];
        this.goodsLayout = (FrameLayout) bindings[8];
        this.goodsNameTv = (TextView) bindings[4];
        this.goodsNameTv.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.marketPriceTv = (TextView) bindings[6];
        this.marketPriceTv.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankingTv = (TextView) bindings[9];
        this.saleNumberTv = (TextView) bindings[5];
        this.saleNumberTv.setTag(null);
        this.saleOverTv = (TextView) bindings[3];
        this.saleOverTv.setTag(null);
        this.shopPriceTv = (TextView) bindings[7];
        this.shopPriceTv.setTag(null);
        setRootTag(root);
        // Leaves only bit 2 set and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while either dirty bit is set, that is, between a setter call and the
            // next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observable fields, so no callback reaches this method.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = false;
        switch (variableId) {
            // Variable id 16 is model; any other id returns false.
            case 16:
                setModel((MallGoodsInfoBean) variable);
                handled = true;
                break;
        }
        return handled;
    }

    public void setModel(MallGoodsInfoBean model) {
        // The bean is stored before bit 1 is raised, so the scheduled pass reads this bean.
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        // The rebind is scheduled, not run inline.
        super.requestRebind();
    }

    public MallGoodsInfoBean getModel() {
        return this.mModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and resets the flags under the lock, so a setter called meanwhile schedules a
        // fresh pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MallGoodsInfoBean model = this.mModel;
        String modelImgUrl = null;
        int modelIsFlashGetDVisibilityFlashLayItem = 0;
        String modelShopPrice = null;
        String modelCrazyPrice = null;
        String modelGoodsName = null;
        String modelSaleNum = null;
        String shopPriceTvAndroidStringCommonMoneyIconModelShopPrice = null;
        boolean modelIsSaleOver = false;
        int modelIsSaleOverGetDVisibilityGoneV = 0;
        String marketPriceTvAndroidStringCommonMoneyIconModelCrazyPrice = null;
        boolean modelIsFlash = false;
        if ((dirtyFlags & 3) != 0) {
            // A null model leaves the defaults: texts are null and flags false, so downTagIv and
            // saleOverTv become GONE.
            if (model != null) {
                modelImgUrl = model.getImgUrl();
                modelShopPrice = model.getShopPrice();
                modelIsFlash = model.isFlash();
                modelCrazyPrice = model.getCrazyPrice();
                modelGoodsName = model.getGoodsName();
                modelSaleNum = model.getSaleNum();
                modelIsSaleOver = model.isSaleOver();
            }
            if ((dirtyFlags & 3) != 0) {
                if (modelIsFlash) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (modelIsSaleOver) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // Both prices are formatted with Util.getPirce before display.
            shopPriceTvAndroidStringCommonMoneyIconModelShopPrice = Util.getPirce(modelShopPrice);
            // isFlash true shows downTagIv; false removes it from the layout with GONE.
            modelIsFlashGetDVisibilityFlashLayItem = (modelIsFlash) ? View.VISIBLE : View.GONE;
            marketPriceTvAndroidStringCommonMoneyIconModelCrazyPrice = Util.getPirce(modelCrazyPrice);
            modelIsSaleOverGetDVisibilityGoneV = (modelIsSaleOver) ? View.VISIBLE : View.GONE;
        }
        // Runs for bit 1 and bit 2 alike. Every bound view is rewritten on each pass, with no
        // selection by field.
        if ((dirtyFlags & 3) != 0) {
            this.downTagIv.setVisibility(modelIsFlashGetDVisibilityFlashLayItem);
            TextViewBindingAdapter.setText(this.goodsNameTv, modelGoodsName);
            BindingConfig.loadImage(this.imageView, modelImgUrl);
            // Both prices go through textSizeSpan here, the market price with 8 and the shop price
            // with 11.
            BindingConfig.textSizeSpan(this.marketPriceTv, marketPriceTvAndroidStringCommonMoneyIconModelCrazyPrice, 8);
            TextViewBindingAdapter.setText(this.saleNumberTv, modelSaleNum);
            this.saleOverTv.setVisibility(modelIsSaleOverGetDVisibilityGoneV);
            BindingConfig.textSizeSpan(this.shopPriceTv, shopPriceTvAndroidStringCommonMoneyIconModelShopPrice, 11);
        }
    }

    public static ItemGoodsSaleTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsSaleTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The parent supplies layout params, and attachToRoot controls whether the view is added
        // to it.
        return (ItemGoodsSaleTopBinding) DataBindingUtil.inflate(inflater, R.layout.item_goods_sale_top, root, attachToRoot, bindingComponent);
    }

    public static ItemGoodsSaleTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsSaleTopBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the detached root directly.
        return bind(inflater.inflate(R.layout.item_goods_sale_top, null, false), bindingComponent);
    }

    public static ItemGoodsSaleTopBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsSaleTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from item_goods_sale_top with a RuntimeException that
        // names the tag found.
        if ("layout/item_goods_sale_top_0".equals(view.getTag())) {
            return new ItemGoodsSaleTopBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
