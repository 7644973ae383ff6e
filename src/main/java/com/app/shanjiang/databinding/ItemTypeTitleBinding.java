/*
 * Binds a category title row: a MallClassifyTransBean model supplies an icon, a title and a top
 * flag that shows or hides the "more" view. setModel marks the row dirty. The model is not
 * registered for change notifications, so onFieldChange ignores every change and edits to the same
 * model appear only after another setModel or invalidateAll. Bit 1 marks a new model and bit 2
 * (from invalidateAll) forces a refresh; executeBindings clears both and rewrites all three views
 * together. The inflate and bind factories check the root's layout tag before building an
 * instance.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.mall.model.MallClassifyTransBean;

public class ItemTypeTitleBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private MallClassifyTransBean mModel;
    private final LinearLayout mboundView0;
    public final TextView moreTv;
    public final ImageView titleIv;
    public final TextView titleTv;

    public ItemTypeTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Four views are mapped by index: 0 is the root, 1 the icon, 2 the title and 3 the "more"
        // view.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreTv = (TextView) bindings[3];
        this.moreTv.setTag(null);
        this.titleIv = (ImageView) bindings[1];
        this.titleIv.setTag(null);
        this.titleTv = (TextView) bindings[2];
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 and setModel's bit 1 together make up mask 3 in executeBindings, so either one
            // triggers a full rewrite.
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
        switch (variableId) {
            // 16 is the variable id for the model; any other id returns false.
            case 16:
                setModel((MallClassifyTransBean) variable);
                return true;
            default:
                return false;
        }
    }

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
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MallClassifyTransBean model = this.mModel;
        String icon = null;
        String title = null;
        boolean top = false;
        int moreVisibility = 0;
        // Either bit reads all three values. A null model leaves the icon and title null and top
        // false, so the "more" view becomes GONE.
        if ((dirtyFlags & 3) != 0) {
            if (model != null) {
                icon = model.getIcon();
                title = model.getTitle();
                top = model.isTop();
            }
            // the hot-sale title leads to the sale top list
            moreVisibility = top ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 3) != 0) {
            // The icon goes through BindingConfig.loadImage, while the title and visibility are
            // set directly.
            BindingConfig.loadImage(this.titleIv, icon);
            TextViewBindingAdapter.setText(this.titleTv, title);
            this.moreTv.setVisibility(moreVisibility);
        }
    }

    public static ItemTypeTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTypeTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTypeTitleBinding) DataBindingUtil.inflate(inflater, R.layout.item_type_title, root, attachToRoot, bindingComponent);
    }

    public static ItemTypeTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTypeTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_type_title, null, false), bindingComponent);
    }

    public static ItemTypeTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTypeTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout is accepted; any other view raises a
        // RuntimeException showing its tag.
        if ("layout/item_type_title_0".equals(view.getTag())) {
            return new ItemTypeTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
