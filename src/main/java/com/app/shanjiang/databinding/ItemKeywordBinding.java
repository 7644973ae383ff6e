/*
 * Binds a keyword list item whose whole layout is one TextView showing a KeywordBean's name parsed
 * as HTML. setModel and invalidateAll mark mDirtyFlags and request a rebind. executeBindings then
 * reads the name, converts it with Html.fromHtml and sets the resulting spans on the text view.
 * The static inflate and bind helpers build the binding and reject a view whose root tag does not
 * match this layout.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.model.KeywordBean;

public class ItemKeywordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes= null;
    private static final SparseIntArray sViewsWithIds= null;
    private long mDirtyFlags;
    private KeywordBean mModel;
    /**
     * The layout root is the only bound view and fills slot 0 of the single-slot bindings array.
     */
    private final TextView mboundView0;

    public ItemKeywordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // One slot, with no includes and no id-only views, since the root TextView is the only
        // view this binding touches.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full pass, and mask 3 in executeBindings treats it the same as a new
            // model.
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
            case 16:
                setModel((KeywordBean) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The bean is not observed, so edits to its name appear only after another setModel or
     * invalidateAll.
     */
    public void setModel(KeywordBean Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public KeywordBean getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Spanned spanned = null;
        // The flags are taken and zeroed together under the lock, so a change that lands during
        // the pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        KeywordBean model = this.mModel;
        if ((dirtyFlags & 3) != 0) {
            String name = null;
            if (model != null) {
                name = model.getName();
            }
            // Markup in the name becomes styled spans, so a name such as "<b>tea</b>" shows "tea"
            // in bold instead of the tags.
            spanned = Html.fromHtml(name);
        }
        if ((dirtyFlags & 3) != 0) {
            // The adapter receives the Spanned itself, so the styling is kept on the view.
            TextViewBindingAdapter.setText(this.mboundView0, spanned);
        }
    }

    public static ItemKeywordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemKeywordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemKeywordBinding) DataBindingUtil.inflate(inflater, R.layout.item_keyword, root, attachToRoot, bindingComponent);
    }

    public static ItemKeywordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemKeywordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_keyword, null, false), bindingComponent);
    }

    public static ItemKeywordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view tagged for item_keyword is accepted; anything else throws a RuntimeException
     * that names the tag it found.
     */
    public static ItemKeywordBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_keyword_0".equals(view.getTag())) {
            return new ItemKeywordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
