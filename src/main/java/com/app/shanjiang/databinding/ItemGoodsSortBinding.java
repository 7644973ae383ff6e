/*
 * Binds a DropdownItemBean to a sort option row that shows a name, a check icon and a background
 * that depends on whether the item is chosen. setModel registers this binding as a listener on the
 * bean. Property changes reported by the bean then arrive through onFieldChange and onChangeModel,
 * set dirty bits and trigger a rebind. executeBindings uses those bits to update only the views
 * whose inputs changed. The dirty bits are shared between these paths under a lock on this.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.model.DropdownItemBean;

public class ItemGoodsSortBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Every view here carries a binding tag, so no id-only views need listing.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final ImageView chooseIv;
    public final TextView sortItemTv;
    private final LinearLayout rootLayout;
    private DropdownItemBean mModel;
    /**
     * Bit 1 means the model was replaced or reported all properties changed, bit 2 means a change
     * with field id 5, and bit 4 means a full invalidate.
     */
    private long mDirtyFlags;

    public ItemGoodsSortBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, slot 0, for the model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chooseIv = (ImageView) bindings[1];
        this.chooseIv.setTag(null);
        this.sortItemTv = (TextView) bindings[2];
        this.sortItemTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks that executeBindings checks, so it refreshes the name, icon
            // and background.
            this.mDirtyFlags = 4L;
        }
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
        // Local field 0 is the model slot registered in setModel.
        switch (localFieldId) {
            case 0:
                return onChangeModel((DropdownItemBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(DropdownItemBean model, int fieldId) {
        switch (fieldId) {
            // Field id 0 means all properties changed, so it raises the same bit as a new model
            // and rebinds everything.
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            }
            // Field id 5 raises bit 2, which only mask 7 includes. The background and icon rebind
            // while the name text stays as it is.
            case 5: {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
        }
        // Returning false for other field ids means no rebind is requested.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = false;
        switch (variableId) {
            case 16:
                setModel((DropdownItemBean) variable);
                handled = true;
                break;
        }
        return handled;
    }

    public void setModel(DropdownItemBean model) {
        // Moves the listener from the previous bean to this one, or drops it for null. Later
        // changes then come only from the current model.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public DropdownItemBean getModel() {
        return this.mModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DropdownItemBean model = this.mModel;
        boolean modelIsChoose = false;
        int modelIsChooseGetDVisibilityInvisible = 0;
        int modelIsChooseRootLayoutAndroidColorWhiteRootLayoutAndroidColorPupGray = 0;
        String modelName = null;
        // Mask 7 covers bits 1, 2 and 4, every trigger that can change isChoose.
        if ((dirtyFlags & 7) != 0) {
            if (model != null) {
                modelIsChoose = model.isChoose();
            }
            if ((dirtyFlags & 7) != 0) {
                if (modelIsChoose) {
                    dirtyFlags |= 16;
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                }
            }
            // INVISIBLE rather than GONE keeps the icon's space in the layout when the item is not
            // chosen.
            modelIsChooseGetDVisibilityInvisible = (modelIsChoose) ? View.VISIBLE : View.INVISIBLE;
            // A chosen row gets pup_gray_color and an unchosen one white, resolved through
            // rootLayout's resources. A null model counts as not chosen: white background, icon
            // invisible.
            modelIsChooseRootLayoutAndroidColorWhiteRootLayoutAndroidColorPupGray = (modelIsChoose) ? getColorFromResource(this.rootLayout, R.color.pup_gray_color) : getColorFromResource(this.rootLayout, R.color.white);
        }
        // Mask 5 leaves out bit 2, so a change with field id 5 does not reread or reset the name.
        if ((dirtyFlags & 5) != 0) {
            if (model != null) {
                modelName = model.getName();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // The color int is converted to a drawable before being set as the background.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(modelIsChooseRootLayoutAndroidColorWhiteRootLayoutAndroidColorPupGray));
            this.chooseIv.setVisibility(modelIsChooseGetDVisibilityInvisible);
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.sortItemTv, modelName);
        }
    }

    public static ItemGoodsSortBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsSortBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemGoodsSortBinding) DataBindingUtil.inflate(inflater, R.layout.item_goods_sort, root, attachToRoot, bindingComponent);
    }

    public static ItemGoodsSortBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsSortBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_goods_sort, null, false), bindingComponent);
    }

    public static ItemGoodsSortBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGoodsSortBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from item_goods_sort has this tag. Any other view throws a
        // RuntimeException that names the tag found.
        if ("layout/item_goods_sort_0".equals(view.getTag())) {
            return new ItemGoodsSortBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
