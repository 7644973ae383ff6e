/*
 * Binds a hot-brand list item to a MallClassifyTransBean: the brand image, a cut-price label that
 * disappears when there is no price, and a progress bar whose maximum and progress come from the
 * model's max and like count. setModel or invalidateAll sets bits in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits under the lock and pushes the model
 * values into the views. The static inflate and bind methods create the binding, and bind accepts
 * only a root view carrying this layout's tag.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.mall.model.MallClassifyTransBean;

public class ItemHotBrandBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes= null;
    /**
     * likeTv is found by its view id into slot 4 rather than by a binding tag, so the constructor
     * clears no tag on it and executeBindings does not write to it.
     */
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();public final ImageView brandImageIv;
    public final RelativeLayout brandItemLayout;
    public final TextView cutPriceTv;
    public final ProgressBar downProjress;
    public final TextView likeTv;
    private long mDirtyFlags;
    private MallClassifyTransBean mModel;

    static {
        sViewsWithIds.put(R.id.like_tv, 4);
    }

    public ItemHotBrandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits start set, and invalidateAll at the end of the constructor replaces them with
        // the full-refresh bit 2, so the first pass fills every bound view.
        this.mDirtyFlags = -1;
        // mapBindings fills five slots: the tagged views take slots 0 to 3 and likeTv takes slot 4
        // from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.brandImageIv = (ImageView) bindings[1];
        this.brandImageIv.setTag(null);
        this.brandItemLayout = (RelativeLayout) bindings[0];
        this.brandItemLayout.setTag(null);
        this.cutPriceTv = (TextView) bindings[3];
        this.cutPriceTv.setTag(null);
        this.downProjress = (ProgressBar) bindings[2];
        this.downProjress.setTag(null);
        this.likeTv = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means refresh everything, and executeBindings tests mask 3, so it rewrites the
            // same views a new model (bit 1) does.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 16 is the same id setModel reports through notifyPropertyChanged; any other
        // id returns false so the caller knows the variable does not belong to this layout.
        switch (variableId) {
            case 16:
                setModel((MallClassifyTransBean) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The superclass was given zero observed fields, so the bean is stored without being watched
     * and edits inside it show only after another setModel or invalidateAll.
     */
    public void setModel(MallClassifyTransBean Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public MallClassifyTransBean getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean cutPriceEmpty = false;
        String cutPrice = null;
        int likeNum = 0;
        // Taking and zeroing the flags together under the lock means a setModel arriving during
        // the pass sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        MallClassifyTransBean model = this.mModel;
        String imgUrl = null;
        int cutPriceVisibility = 0;
        int max = 0;
        if ((dirtyFlags & 3) != 0) {
            // With a null model every value keeps its default: no image URL, a null price, and max
            // and progress of 0.
            if (model != null) {
                likeNum = model.getLikeNum();
                max = model.getMax();
                imgUrl = model.getImgUrl();
                cutPrice = model.getCutPrice();
            }
            // TextUtils.isEmpty treats null and "" alike, so a bean without a cut price ends up
            // with visibility 8, which is View.GONE.
            cutPriceEmpty = TextUtils.isEmpty(cutPrice);
            // Bits 4 and 8 record which branch of the empty-price choice was taken, only in the
            // local copy and not in mDirtyFlags.
            if ((dirtyFlags & 3) != 0) {
                if (cutPriceEmpty) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // hide the price label when there is no cut price
            if (cutPriceEmpty) {
                cutPriceVisibility = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            BindingConfig.loadImage(this.brandImageIv, imgUrl);
            // String.valueOf turns a null price into the text "null", but a null price also counts
            // as empty, so the same pass hides the label.
            TextViewBindingAdapter.setText(this.cutPriceTv, String.valueOf(cutPrice));
            this.cutPriceTv.setVisibility(cutPriceVisibility);
            // setMax runs before setProgress so the like count is measured against the new
            // maximum; for example max 200 and likeNum 50 fill a quarter of the bar.
            this.downProjress.setMax(max);
            this.downProjress.setProgress(likeNum);
        }
    }

    /**
     * Inflates the item layout into root with the default binding component.
     */
    public static ItemHotBrandBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHotBrandBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemHotBrandBinding) DataBindingUtil.inflate(inflater, R.layout.item_hot_brand, root, attachToRoot, bindingComponent);
    }

    public static ItemHotBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, then goes through bind so the root tag is still checked.
     */
    public static ItemHotBrandBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_hot_brand, null, false), bindingComponent);
    }

    public static ItemHotBrandBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The tag check confirms the view was inflated from item_hot_brand; any other view, including
     * one with no tag, ends in a RuntimeException.
     */
    public static ItemHotBrandBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_hot_brand_0".equals(view.getTag())) {
            return new ItemHotBrandBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
