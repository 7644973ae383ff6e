/*
 * Binds the search-history header layout. The only bound view is the clear-keyword image, whose
 * click is forwarded to a ViewOnClickListener; the history containers and the two TagFlowLayouts
 * are exposed as fields for callers to fill. setListener marks bit 1 and requests a rebind, after
 * which executeBindings wraps the listener in a reused OnClickListenerImpl and attaches it. The
 * view model is only stored, and no binding reads it. Nothing is observed, so onFieldChange always
 * returns false.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.mall.viewmodel.MallHistorySearchViewModel;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HeadHistorySearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no binding expression go in slots 2 to 5 of the six-slot array; slot
        // 1, the clear icon, is not listed here.
        sViewsWithIds.put(R.id.history_layout, 2);
        sViewsWithIds.put(R.id.keyword_flowlayout, 3);
        sViewsWithIds.put(R.id.hot_history_layout, 4);
        sViewsWithIds.put(R.id.hot_keyword_flowlayout, 5);
    }

    public final ImageView clearKeywordIv;

    public final LinearLayout historyLayout;

    public final LinearLayout hotHistoryLayout;

    public final TagFlowLayout hotKeywordFlowlayout;

    public final TagFlowLayout keywordFlowlayout;

    private final LinearLayout mboundView0;

    private ViewOnClickListener mListener;

    private MallHistorySearchViewModel mViewModel;

    /**
     * Bit 1 means the listener was set and bit 4 full invalidation; it starts as -1 until the
     * constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1L;

    public HeadHistorySearchBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.clearKeywordIv = (ImageView) bindings[1];
        this.clearKeywordIv.setTag(null);
        this.historyLayout = (LinearLayout) bindings[2];
        this.hotHistoryLayout = (LinearLayout) bindings[4];
        this.hotKeywordFlowlayout = (TagFlowLayout) bindings[5];
        this.keywordFlowlayout = (TagFlowLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 14 is the listener's variable id and 25 the view model's; anything else returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 25:
                setViewModel((MallHistorySearchViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(ViewOnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 1 passes the 0x5 mask, so the next pass reattaches the click handler.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return mListener;
    }

    public void setViewModel(MallHistorySearchViewModel ViewModel) {
        // Unlike setListener, this marks no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    public MallHistorySearchViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewOnClickListener listener = mListener;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;

        // 0x5 is bits 1 and 4. With a null listener the local stays null, and the icon's click
        // listener is cleared.
        if ((dirtyFlags & 0x5L) != 0) {

            // One wrapper is created on first use and kept in a field; later passes only swap the
            // listener inside it.
            if (listener != null) {
                // read listener::onClick
                listenerOnClickAndroidViewViewOnClickListener = (((mListenerOnClickAndroidViewViewOnClickListener == null) ? (mListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.clearKeywordIv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }

    public static HeadHistorySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadHistorySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HeadHistorySearchBinding>inflate(inflater, R.layout.head_history_search, root, attachToRoot, bindingComponent);
    }

    public static HeadHistorySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadHistorySearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.head_history_search, null, false), bindingComponent);
    }

    public static HeadHistorySearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadHistorySearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag throws instead of being bound.
        if (!"layout/head_history_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeadHistorySearchBinding(bindingComponent, view);
    }

    /**
     * Cached wrapper reused across binding passes; it stays null until the first non-null listener
     * is bound.
     */
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    /**
     * Adapts ViewOnClickListener to the platform View.OnClickListener by passing each click, with
     * its view, to the wrapped listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ViewOnClickListener value;

        /**
         * Returns null for a null value, so the caller attaches no handler rather than one that
         * would call a null listener.
         */
        public OnClickListenerImpl setValue(ViewOnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
