/*
 * Binds the title_bar layout to a TitleBarListener, whose getTitleName() fills titleTv.
 * setTitleBar sets bit 1 and invalidateAll sets bit 2, and executeBindings reads the name only
 * when one of them is set. A later change of the name therefore shows only after setTitleBar or
 * invalidateAll is called again. The back and action views are exposed as fields with no bindings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.TitleBarListener;

public class TitleBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.text_back, 3);
        sViewsWithIds.put(R.id.btn_action, 4);
        sViewsWithIds.put(R.id.text_action, 5);
    }

    public final ImageView btnAction;
    public final ImageView btnBack;
    private long mDirtyFlags;
    private TitleBarListener mTitleBar;
    public final TextView textAction;
    public final TextView textBack;
    public final RelativeLayout titleBarLayout;
    public final TextView titleTv;

    public TitleBarBinding(DataBindingComponent component, View root) {
        // Zero observable slots, so nothing is ever registered and onFieldChange always returns
        // false.
        super(component, root, 0);
        this.mDirtyFlags = -1;
        // Six slots: 0 is the root, 1 the title text, 2 to 5 the id-only views from sViewsWithIds.
        Object[] bindings = mapBindings(component, root, 6, sIncludes, sViewsWithIds);
        this.btnAction = (ImageView) bindings[4];
        this.btnBack = (ImageView) bindings[2];
        this.textAction = (TextView) bindings[5];
        this.textBack = (TextView) bindings[3];
        this.titleBarLayout = (RelativeLayout) bindings[0];
        this.titleBarLayout.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit; together with the titleBar bit 1 it forms mask 3 in
            // executeBindings.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * 23 is the titleBar variable id; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return this.mTitleBar;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        String titleBarGetTitleName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TitleBarListener titleBar = this.mTitleBar;
        // A null titleBar leaves the name null, and setting null empties the title.
        if ((3 & dirtyFlags) != 0 && titleBar != null) {
            titleBarGetTitleName = titleBar.getTitleName();
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleTv, titleBarGetTitleName);
        }
    }

    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (TitleBarBinding) DataBindingUtil.inflate(inflater, R.layout.title_bar, root, attachToRoot, bindingComponent);
    }

    public static TitleBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TitleBarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.title_bar, null, false), bindingComponent);
    }

    public static TitleBarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged "layout/title_bar_0" is accepted; any other view throws RuntimeException
     * with its actual tag.
     */
    public static TitleBarBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/title_bar_0".equals(view.getTag())) {
            return new TitleBarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
