/*
 * Binds the mall classify screen's layout to a MallClassifyListViewModel. The layout is a root
 * FrameLayout with a RecyclerView inside a pull-to-refresh container, a loading view and an
 * included empty-list binding. Setting the view model, a change in its observed items list, or
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings then drains
 * those bits and applies the item list, item layouts, layout manager and click listener to the
 * RecyclerView through a ClassifyAdapter. The static inflate and bind methods build instances from
 * a root view carrying this layout's tag.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.mall.model.MallClassifyTransBean;
import com.app.shanjiang.mall.viewmodel.MallClassifyListViewModel;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentMallClassifyBinding extends ViewDataBinding {
    /**
     * Marks that the root, at index 0, includes empty_list_view, whose binding is stored at index
     * 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views looked up by resource id: the refresh container at index 3 and the loading view at
     * index 4.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView classifyRecyler;
    public final BGARefreshLayout classifyRefreshLayout;
    public final EmptyListViewBinding emptyLayout;
    public final CustomClipLoading loading;
    private ViewOnClickListener mListener;
    /**
     * Pending-change bits: 1 means the items list changed, 2 the included empty layout changed, 16
     * a new view model was set, and 32 everything was invalidated. All access is under
     * synchronized (this).
     */
    private long mDirtyFlags = -1;
    private TitleBarListener mTitleBar;
    private MallClassifyListViewModel mViewModel;
    private final FrameLayout mboundView0;

    static {
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"empty_list_view"}, new int[]{2}, new int[]{R.layout.empty_list_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.classify_refresh_Layout, 3);
        sViewsWithIds.put(R.id.loading, 4);
    }

    public FragmentMallClassifyBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields: 0 for the items list and 1 for the included empty layout, as
        // dispatched in onFieldChange.
        super(bindingComponent, root, 2);
        // Five mapped slots: 0 root, 1 recycler, 2 included binding, 3 refresh container, 4
        // loading view.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.classifyRecyler = (RecyclerView) bindings[1];
        // The recycler's tag served only to find it during mapping and is cleared here; the
        // refresh container and loading view were found by id, so their tags are left alone.
        this.classifyRecyler.setTag(null);
        this.classifyRefreshLayout = (BGARefreshLayout) bindings[3];
        this.emptyLayout = (EmptyListViewBinding) bindings[2];
        // Makes the included binding a child of this one, so invalidation and pending checks reach
        // it.
        setContainedBinding(this.emptyLayout);
        this.loading = (CustomClipLoading) bindings[4];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts fully stale, so the first pass binds every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 alone is enough because it lies inside both masks used in executeBindings (49
            // and 48).
            this.mDirtyFlags = 32;
        }
        // The included layout has its own flags, so it is invalidated separately.
        this.emptyLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (this.emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Accepts three variable ids: 14, 23 and 25; any other id returns false.
        switch (variableId) {
            case 14:
                setListener((ViewOnClickListener) variable);
                return true;
            case 23:
                setTitleBar((TitleBarListener) variable);
                return true;
            case 25:
                setViewModel((MallClassifyListViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setListener(ViewOnClickListener Listener) {
        this.mListener = Listener;
    }

    public ViewOnClickListener getListener() {
        return this.mListener;
    }

    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
    }

    public TitleBarListener getTitleBar() {
        return this.mTitleBar;
    }

    public void setViewModel(MallClassifyListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 16 forces the next pass to re-read all four values from the new view model.
            this.mDirtyFlags |= 16;
        }
        // Notifies observers of this binding that variable 25 changed, before scheduling the
        // rebind.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public MallClassifyListViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Local field 0 is the items list and 1 is the included layout. A true result means a dirty
     * bit was set, and that triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItems((ObservableList) object, fieldId);
            case 1:
                return onChangeEmptyLayout((EmptyListViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItems(ObservableList<MallClassifyTransBean> ObservableList, int fieldId) {
        switch (fieldId) {
            // Field id 0 covers list changes; any other field id is ignored and returns false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeEmptyLayout(EmptyListViewBinding emptyListViewBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 2 is not part of either mask below; executeBindingsOn at the end
                    // refreshes the included layout regardless.
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        ItemViewSelector<MallClassifyTransBean> viewModelItemViews = null;
        ObservableList<MallClassifyTransBean> viewModelItems = null;
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        // Takes and clears the flags atomically, so changes arriving mid-pass leave new bits for a
        // later pass rather than being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MallClassifyListViewModel viewModel = this.mViewModel;
        // 49 is 1|16|32, so item views and items are re-read when the list changes, the view model
        // is replaced, or everything is invalidated. A null view model leaves both null.
        if ((dirtyFlags & 49) != 0) {
            if (viewModel != null) {
                viewModelItemViews = viewModel.getItemViews();
                viewModelItems = viewModel.getItems();
            }
            // Re-points the list observer (local field 0) at the current items list; with null,
            // the previous list's registration is removed.
            updateRegistration(0, viewModelItems);
            // 48 is 16|32, so the layout manager and click listener refresh only with a new view
            // model or a full invalidate. Example: a list change gives flags 1, 1 & 49 = 1 reruns
            // setAdapter, but 1 & 48 = 0 skips these two.
            if ((dirtyFlags & 48) != 0 && viewModel != null) {
                viewModelLayoutManager = viewModel.getLayoutManager();
                viewModelOnItemClickListener = viewModel.onItemClickListener;
            }
        }
        if ((48 & dirtyFlags) != 0) {
            BindingConfig.addOnItemClick(this.classifyRecyler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.classifyRecyler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 49) != 0) {
            // Unlike the plain library adapter, the factory here is built from the ClassifyAdapter
            // class named by string, with no item ids and no view holder factory.
            BindingRecyclerViewAdapters.setAdapter(this.classifyRecyler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("com.app.shanjiang.mall.adapter.ClassifyAdapter"), (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        // Included layout bindings run on every pass, independent of this binding's flags.
        executeBindingsOn(this.emptyLayout);
    }

    public static FragmentMallClassifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMallClassifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentMallClassifyBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_mall_classify, root, attachToRoot, bindingComponent);
    }

    public static FragmentMallClassifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMallClassifyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached and binds the resulting root directly.
        return bind(inflater.inflate(R.layout.fragment_mall_classify, null, false), bindingComponent);
    }

    public static FragmentMallClassifyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMallClassifyBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root from fragment_mall_classify carries this tag; any other view throws, and the
        // message shows the tag it actually has.
        if ("layout/fragment_mall_classify_0".equals(view.getTag())) {
            return new FragmentMallClassifyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
