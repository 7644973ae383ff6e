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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.ViewOnClickListener;

public class MallFloatingActionBinding extends ViewDataBinding {

    private final static ViewDataBinding.IncludedLayouts includes;
    private final static SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.list_top_acion, 3);
        viewsWithIds.put(R.id.gs_gridview_index_relay, 4);
        viewsWithIds.put(R.id.gs_gridview_index_text, 5);
        viewsWithIds.put(R.id.gs_gridview_index_line, 6);
        viewsWithIds.put(R.id.gs_gridview_total_text, 7);
    }

    // views
    public final View gsGridviewIndexLine;
    public final LinearLayout gsGridviewIndexRelay;
    public final TextView gsGridviewIndexText;
    public final TextView gsGridviewTotalText;
    public final ImageView likeBtn;
    public final RelativeLayout listTopAcion;
    public final ImageView listTopBtn;
    private final LinearLayout rootLayout;
    // variables
    private ViewOnClickListener listener;
    private OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener;
    private long dirtyFlags = -1;

    public MallFloatingActionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.gsGridviewIndexLine = (View) bindings[6];
        this.gsGridviewIndexRelay = (LinearLayout) bindings[4];
        this.gsGridviewIndexText = (TextView) bindings[5];
        this.gsGridviewTotalText = (TextView) bindings[7];
        this.likeBtn = (ImageView) bindings[1];
        this.likeBtn.setTag(null);
        this.listTopAcion = (RelativeLayout) bindings[3];
        this.listTopBtn = (ImageView) bindings[2];
        this.listTopBtn.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 14:
                setListener((com.app.shanjiang.listener.ViewOnClickListener) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setListener(ViewOnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewOnClickListener listener = this.listener;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (listener != null) {
                    // read listener::onClick
                    listenerOnClickAndroidViewViewOnClickListener = (((this.listenerOnClickAndroidViewViewOnClickListener == null) ? (this.listenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.listenerOnClickAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.likeBtn.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.listTopBtn.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Binds an existing view tree using the default binding component.
     *
     * @param rootView the rootView of a layout's hierarchy
     * @return the binding
     */
    public static MallFloatingActionBinding bind(View rootView) {
        return bind(rootView, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view tree; the root view must carry this layout's tag.
     *
     * @param rootView the rootView of a layout's hierarchy
     * @param bindingComponent the binding component to be used
     * @return the binding
     */
    public static MallFloatingActionBinding bind(View rootView, DataBindingComponent bindingComponent) {
        if (!"layout/mall_floating_action_0".equals(rootView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + rootView.getTag());
        }
        return new MallFloatingActionBinding(bindingComponent, rootView);
    }

    /**
     * Inflates the layout, attaching it to the container if attachToRoot is set.
     *
     * @param inflater to be used
     * @param container to attach to
     * @param attachToRoot
     * @return an inflated binding
     */
    public static MallFloatingActionBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout, attaching it to the container if attachToRoot is set.
     *
     * @param inflater to be used
     * @param container to attach to
     * @param attachToRoot
     * @param bindingComponent the binding component to be used
     * @return an inflated binding
     */
    public static MallFloatingActionBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MallFloatingActionBinding) DataBindingUtil.inflate(inflater, R.layout.mall_floating_action, container, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the layout without a parent.
     *
     * @param inflater to be used
     * @return an inflated binding
     */
    public static MallFloatingActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent.
     *
     * @param inflater to be used
     * @param bindingComponent the binding component to be used
     * @return an inflated binding
     */
    public static MallFloatingActionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mall_floating_action, null, false), bindingComponent);
    }

    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.app.shanjiang.listener.ViewOnClickListener value;
        public OnClickListenerImpl setValue(com.app.shanjiang.listener.ViewOnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
