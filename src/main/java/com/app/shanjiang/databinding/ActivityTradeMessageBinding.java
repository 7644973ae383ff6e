/*
 * Binds the trade message layout, whose only bound value is a TitleBarListener passed into the
 * included title bar. The tab and count text views and the view pager are exposed as fields for
 * other code to fill. setTitleBar stores the listener, sets bit 0x2 and requests a rebind;
 * executeBindings passes it to the title bar binding and then runs that binding's pending work.
 * Instances come from the static inflate and bind methods, which require the root view's layout
 * tag.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.TitleBarListener;

public class ActivityTradeMessageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots: 0 the root, 1 the included title bar, and 2 to 8 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logistics_tab_tv, 2);
        sViewsWithIds.put(R.id.logistics_number_tv, 3);
        sViewsWithIds.put(R.id.return_tab_tv, 4);
        sViewsWithIds.put(R.id.return_number_tv, 5);
        sViewsWithIds.put(R.id.compensate_tab_tv, 6);
        sViewsWithIds.put(R.id.compensate_number_tv, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    public final TextView logisticsTabTv;

    public final TextView logisticsNumberTv;

    public final TextView returnTabTv;

    public final TextView returnNumberTv;

    public final TextView compensateTabTv;

    public final TextView compensateNumberTv;

    public final TitleBarBinding titleLayout;

    public final ViewPager viewPager;

    private final LinearLayout mboundView0;

    private TitleBarListener mTitleBar;

    /**
     * Bit 0x1 marks a title layout change, 0x2 the title bar listener and 0x4 a full invalidation;
     * -1 sets all of them until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityTradeMessageBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the title layout under id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.logisticsTabTv = (TextView) bindings[2];
        this.logisticsNumberTv = (TextView) bindings[3];
        this.returnTabTv = (TextView) bindings[4];
        this.returnNumberTv = (TextView) bindings[5];
        this.compensateTabTv = (TextView) bindings[6];
        this.compensateNumberTv = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root is reached through a binding tag, so its tag is the only one cleared.
        this.mboundView0.setTag(null);
        this.titleLayout = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        this.viewPager = (ViewPager) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in the 0x6 mask, so the first pass hands the title bar whatever listener is
            // set, null if none.
            mDirtyFlags = 0x4L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 23 is accepted; any other id returns false and leaves the binding unchanged.
        switch (variableId) {
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }


    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized (this) {
            // 0x2 & 0x6 is nonzero, so the next pass passes the new listener down.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleLayout((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleLayout(TitleBarBinding TitleLayout, int fieldId) {
        // Only field id 0 sets 0x1, which lies outside mask 0x6; returning true still schedules a
        // pass that runs the title bar's pending bindings.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setTitleBar call during this pass sets
        // a fresh bit and gets another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.shanjiang.listener.TitleBarListener titleBar = mTitleBar;

        // 0x6 is the listener bit 0x2 plus the invalidate bit 0x4; a title layout change (0x1)
        // alone skips this call.
        if ((dirtyFlags & 0x6L) != 0) {

            this.titleLayout.setTitleBar(titleBar);
        }
        // Runs after the listener is handed over, so the title bar binds it in this same pass.
        executeBindingsOn(titleLayout);
    }

    public static ActivityTradeMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTradeMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityTradeMessageBinding>inflate(inflater, R.layout.activity_trade_message, root, attachToRoot, bindingComponent);
    }

    public static ActivityTradeMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTradeMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.activity_trade_message, null, false), bindingComponent);
    }

    public static ActivityTradeMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTradeMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's root tag exactly; any other view, or one with no tag,
        // throws.
        if (!"layout/activity_trade_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTradeMessageBinding(bindingComponent, view);
    }
}
