/*
 * Binds a MallGoodsInfoBean to the item_goods_info layout. The constructor maps the inflated view
 * tree into typed view fields. setModel stores the bean and marks it dirty, and executeBindings
 * later reads the bean once and pushes its values into the views. A long of dirty bits links the
 * setters to the rebind pass and is guarded by synchronizing on this: bit 1 means a new model and
 * bit 2 means invalidate everything. The static inflate and bind methods build an instance from a
 * layout resource or from an already inflated view. Changes made inside the bean are not observed,
 * so callers must call setModel again to refresh the views.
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
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.tool.Util;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class ItemGoodsInfoBinding extends ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * These views have an id but no binding expression. They are stored after the expression-bound
     * views, at slots 11 and 12 of the 13-slot array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goods_layout, 11);
        sViewsWithIds.put(R.id.goods_info_layout, 12);
    }

    public final ImageView downTagIv;
    public final TextView flashLabelTv;
    public final LinearLayout goodsInfoLayout;
    public final ImageView goodsLabelIv;
    public final LinearLayout goodsLayout;
    public final TextView goodsNameTv;
    public final PorterShapeImageView imageView;
    public final TextView marketPriceTv;
    private final FrameLayout rootLayout;
    public final TextView saleNumberTv;
    public final TextView saleOverTv;
    public final TextView shopPriceTv;
    public final TextView stockNumberTv;
    /**
     * Set only through setModel and read once per executeBindings pass.
     */
    private MallGoodsInfoBean mModel;
    /**
     * Bit 1 means the model was replaced and bit 2 means a full invalidate. Any nonzero value
     * means a rebind is pending, and every access is synchronized on this.
     */
    private long mDirtyFlags;

    public ItemGoodsInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set so the binding counts as dirty until invalidateAll below
        // narrows the value to the full-invalidate bit.
        this.mDirtyFlags = -1L;
        // Walks the tree once and fills an array of 13 slots. Indexes 0 to 10 come from binding
        // tags in the layout, and 11 and 12 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.downTagIv = (ImageView) bindings[4];
        // Clears the binding tag left on each expression-bound view. goodsInfoLayout and
        // goodsLayout are found by id, so no tag is cleared for them.
        this.downTagIv.setTag(null);
        this.flashLabelTv = (TextView) bindings[9];
        this.flashLabelTv.setTag(null);
        this.goodsInfoLayout = (LinearLayout) bindings[12];
        this.goodsLabelIv = (ImageView) bindings[3];
        this.goodsLabelIv.setTag(null);
        this.goodsLayout = (LinearLayout) bindings[11];
        this.goodsNameTv = (TextView) bindings[10];
        this.goodsNameTv.setTag(null);
        this.imageView = (PorterShapeImageView) bindings[1];
        this.imageView.setTag(null);
        this.marketPriceTv = (TextView) bindings[6];
        this.marketPriceTv.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saleNumberTv = (TextView) bindings[8];
        this.saleNumberTv.setTag(null);
        this.saleOverTv = (TextView) bindings[5];
        this.saleOverTv.setTag(null);
        this.shopPriceTv = (TextView) bindings[7];
        this.shopPriceTv.setTag(null);
        this.stockNumberTv = (TextView) bindings[2];
        this.stockNumberTv.setTag(null);
        // Marks root so that DataBindingUtil can later get this binding back from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 2 alone already makes executeBindings rewrite
            // every view.
            this.mDirtyFlags = 2L;
        }
        // Schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (it passes 0 to super), so no change
        // callback can dirty this binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = false;
        switch (variableId) {
            // 16 is the variable id for model. Any other id is left unhandled and returns false.
            case 16:
                setModel((MallGoodsInfoBean) variable);
                handled = true;
                break;
        }
        return handled;
    }

    public void setModel(MallGoodsInfoBean model) {
        // The bean is assigned before the bit is raised, so a rebind triggered by that bit always
        // sees the new bean.
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners of this binding that model changed, then schedules the rebind.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public MallGoodsInfoBean getModel() {
        return this.mModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under one lock. Bits set while the views are being updated
        // therefore land in the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MallGoodsInfoBean model = this.mModel;
        String modelImgUrl = null;
        String modelShopPrice = null;
        int modelIsFlashGetDVisibilityFlashLa = 0;
        String modelCrazyPrice = null;
        String modelIconLabel = null;
        String modelGoodsName = null;
        boolean modelIsLowStock = false;
        String modelSaleNum = null;
        String modelFlashPrice = null;
        String saleNumberTvAndroidStringGsStockNumberModelStocknum = null;
        int modelIsLowStockGetDVisibilityGoneVisible = 0;
        int modelIsSaleOverGetDVisibilityGoneVisible = 0;
        boolean modelIsSaleOver = false;
        String shopPriceTvAndroidStringCommonMoneyIconModelShopPrice = null;
        String marketPriceTvAndroidStringCommonMoneyIconModelCrazyPrice = null;
        boolean modelIsFlash = false;
        int modelStocknum = 0;
        int modelIconLabelIsEmpty = 0;
        if ((dirtyFlags & 3) != 0) {
            // With a null model every local keeps its default: strings are null, booleans false
            // and the stock 0. downTagIv, saleOverTv and stockNumberTv all end up GONE.
            if (model != null) {
                modelImgUrl = model.getImgUrl();
                modelShopPrice = model.getShopPrice();
                modelIsFlash = model.isFlash();
                modelCrazyPrice = model.getCrazyPrice();
                modelIconLabel = model.getIconLabel();
                modelGoodsName = model.getGoodsName();
                modelIsLowStock = model.isLowStock();
                modelSaleNum = model.getSaleNum();
                modelFlashPrice = model.getFlashPrice();
                modelStocknum = model.getStocknum();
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
                if (modelIsLowStock) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (modelIsSaleOver) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // Both price texts come from Util.getPirce applied to the raw price strings.
            shopPriceTvAndroidStringCommonMoneyIconModelShopPrice = Util.getPirce(modelShopPrice);
            // For example, isFlash true gives VISIBLE and false gives GONE.
            modelIsFlashGetDVisibilityFlashLa = (modelIsFlash) ? View.VISIBLE : View.GONE;
            marketPriceTvAndroidStringCommonMoneyIconModelCrazyPrice = Util.getPirce(modelCrazyPrice);
            boolean modelIconLabelIsEmptyF = Util.isEmpty(modelIconLabel);
            modelIsLowStockGetDVisibilityGoneVisible = (modelIsLowStock) ? View.VISIBLE : View.GONE;
            // Formats gs_stock_number with the stock count; a stock of 3 is substituted as 3. The
            // text appears only when isLowStock is true, through the visibility set below.
            saleNumberTvAndroidStringGsStockNumberModelStocknum = this.stockNumberTv.getResources().getString(R.string.gs_stock_number, modelStocknum);
            modelIsSaleOverGetDVisibilityGoneVisible = (modelIsSaleOver) ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 3) != 0) {
                if (modelIconLabelIsEmptyF) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // The label image is hidden when Util.isEmpty reports the label empty and shown
            // otherwise.
            modelIconLabelIsEmpty = (modelIconLabelIsEmptyF) ? View.GONE : View.VISIBLE;
        }
        // Mask 3 covers both a new model and a full invalidate, so either one rewrites every bound
        // view.
        if ((dirtyFlags & 3) != 0) {
            this.downTagIv.setVisibility(modelIsFlashGetDVisibilityFlashLa);
            TextViewBindingAdapter.setText(this.flashLabelTv, modelFlashPrice);
            this.goodsLabelIv.setVisibility(modelIconLabelIsEmpty);
            // loadImage receives the label value even when the view has just been hidden.
            BindingConfig.loadImage(this.goodsLabelIv, modelIconLabel);
            TextViewBindingAdapter.setText(this.goodsNameTv, modelGoodsName);
            BindingConfig.loadImage(this.imageView, modelImgUrl);
            // The market price goes through textSizeSpan with 8, while the shop price below is set
            // as plain text.
            BindingConfig.textSizeSpan(this.marketPriceTv, marketPriceTvAndroidStringCommonMoneyIconModelCrazyPrice, 8);
            TextViewBindingAdapter.setText(this.saleNumberTv, modelSaleNum);
            this.saleOverTv.setVisibility(modelIsSaleOverGetDVisibilityGoneVisible);
            TextViewBindingAdapter.setText(this.shopPriceTv, shopPriceTvAndroidStringCommonMoneyIconModelShopPrice);
            TextViewBindingAdapter.setText(this.stockNumberTv, saleNumberTvAndroidStringGsStockNumberModelStocknum);
            this.stockNumberTv.setVisibility(modelIsLowStockGetDVisibilityGoneVisible);
        }
    }

    /**
     * Uses the global default DataBindingComponent.
     */
    public static ItemGoodsInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The given parent supplies layout params, and attachToRoot decides whether the view is
        // added to it.
        return (ItemGoodsInfoBinding) DataBindingUtil.inflate(inflater, R.layout.item_goods_info, root, attachToRoot, bindingComponent);
    }

    public static ItemGoodsInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the new root is not attached anywhere, then binds it.
        return bind(inflater.inflate(R.layout.item_goods_info, null, false), bindingComponent);
    }

    public static ItemGoodsInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from item_goods_info carries this tag. Any other view, including
        // one with no tag, fails with a RuntimeException that names the tag found.
        if ("layout/item_goods_info_0".equals(view.getTag())) {
            return new ItemGoodsInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
