/*
 * Binds the activity_favor layout, which holds an included title bar above a sliding tab strip and
 * a view pager. Only the title-bar listener flows into views: setTitleBar marks a bit and
 * schedules a rebind. executeBindings then passes the listener to the included title-bar binding
 * and runs that binding. The tab layout and pager are only looked up by id and exposed as fields
 * for other code to configure.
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

import com.app.shanjiang.R;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.flyco.tablayout.SlidingTabLayout;

public class ActivityFavorBinding extends ViewDataBinding {

    /**
     * The title_bar include under the root goes to slot 1 of 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * The tab layout and view pager are found by id into slots 2 and 3, so their tags are left
     * untouched.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.favor_tab_layout, 2);
        sViewsWithIds.put(R.id.favor_view_pager, 3);
    }

    public final SlidingTabLayout favorTabLayout;

    public final TitleBarBinding titleBarLayout;

    public final ViewPager favorViewPager;

    private final LinearLayout mboundView0;

    private TitleBarListener mTitleBar;

    private FavorViewModel mViewModel;

    /**
     * Bit 0 is the title bar binding, bit 1 is titleBar and bit 2 is full invalidation; all bits
     * start set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityFavorBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the included title bar at id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.favorTabLayout = (SlidingTabLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBarLayout = (TitleBarBinding) bindings[1];
        // Registers the include as a child binding, so hasPendingBindings reports its pending work
        // and executeBindings runs it.
        setContainedBinding(this.titleBarLayout);
        this.favorViewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough to trigger the one view update, since the 0x6 mask contains
            // it.
            mDirtyFlags = 0x4L;
        }
        titleBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            case 25:
                setViewModel((FavorViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }


    /**
     * Stores the listener, marks bit 1 under the lock, notifies observers with id 23, then
     * schedules a rebind.
     */
    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return mTitleBar;
    }

    /**
     * Stores the reference only, with no dirty bit and no rebind.
     */
    public void setViewModel(FavorViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    public FavorViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBarLayout((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBarLayout(TitleBarBinding TitleBarLayout, int fieldId) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.app.shanjiang.listener.TitleBarListener titleBar = mTitleBar;

        if ((dirtyFlags & 0x6L) != 0) {

            this.titleBarLayout.setTitleBar(titleBar);
        }
        executeBindingsOn(titleBarLayout);
    }

    public static ActivityFavorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFavorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFavorBinding>inflate(inflater, R.layout.activity_favor, root, attachToRoot, bindingComponent);
    }

    public static ActivityFavorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, then checks and binds the new root.
     */
    public static ActivityFavorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_favor, null, false), bindingComponent);
    }

    public static ActivityFavorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws if the root's tag is not this layout's tag.
     */
    public static ActivityFavorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_favor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFavorBinding(bindingComponent, view);
    }
}
