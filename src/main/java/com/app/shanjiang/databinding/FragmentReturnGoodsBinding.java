/*
 * Binds the return goods fragment layout: a RecyclerView fed by a ReturnGoodsViewModel, an
 * included empty list view and a loading view. setViewModel and changes to the view model's items
 * list set bits in mDirtyFlags and request a rebind. executeBindings reads the item views, items,
 * layout manager and click listener, applies them through BindingConfig and
 * BindingRecyclerViewAdapters, then runs the empty list binding's own pending work. The items list
 * is observed under local field 0 and re-registered whenever it is read. Instances come from the
 * static inflate and bind methods, which require the root's layout tag.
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

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.user.model.ReturnOrderMessageBean;
import com.app.shanjiang.user.viewmodel.ReturnGoodsViewModel;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentReturnGoodsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EmptyListViewBinding emptyLayout;
    public final CustomClipLoading loading;
    public final RecyclerView returnRecyler;
    /**
     * Bit 1 marks an items list change, 2 an empty layout change, 4 the view model and 8 a full
     * invalidation; -1 sets all of them until invalidateAll.
     */
    private long mDirtyFlags = -1;
    private ReturnGoodsViewModel mViewModel;
    private final FrameLayout mboundView0;

    static {
        // Four slots: 0 the root frame, 1 the tagged recycler, 2 the included empty list view and
        // 3 the loading view found by id.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"empty_list_view"}, new int[]{2}, new int[]{R.layout.empty_list_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 3);
    }

    public FragmentReturnGoodsBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields: 0 the items list and 1 the empty layout binding.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyListViewBinding) bindings[2];
        setContainedBinding(this.emptyLayout);
        this.loading = (CustomClipLoading) bindings[3];
        this.returnRecyler = (RecyclerView) bindings[1];
        this.returnRecyler.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 lies in both masks, 13 and 12, so the next pass applies every recycler setting.
            this.mDirtyFlags = 8;
        }
        this.emptyLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only id 25 is accepted; any other id returns false and leaves the binding unchanged.
        switch (variableId) {
            case 25:
                setViewModel((ReturnGoodsViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(ReturnGoodsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 4 lies in both masks, so a new view model resets the adapter, layout manager and
            // click handling.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public ReturnGoodsViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the items list registered in executeBindings; 1 is the empty layout
        // binding.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItems((ObservableList) object, fieldId);
            case 1:
                return onChangeEmptyLayout((EmptyListViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItems(ObservableList<ReturnOrderMessageBean> ObservableList, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 is in mask 13 but not 12, so a list change only rebuilds the adapter.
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
                    // Bit 2 is in neither mask; the scheduled pass reaches the empty layout only
                    // through executeBindingsOn.
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        ItemViewSelector<ReturnOrderMessageBean> viewModelItemViews = null;
        ObservableList<ReturnOrderMessageBean> viewModelItems = null;
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        // Flags are taken and cleared under the lock, so bits set by a setter during this pass
        // trigger another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ReturnGoodsViewModel viewModel = this.mViewModel;
        // 13 is 1 + 4 + 8; flags of 1 from a list change give 1 & 13 = 1, so the adapter is reset,
        // while 1 & 12 = 0 skips the layout manager and click listener.
        if ((dirtyFlags & 13) != 0) {
            if (viewModel != null) {
                viewModelItemViews = viewModel.getItemViews();
                viewModelItems = viewModel.getItems();
            }
            // Moves the observation to the current list, or drops it when the view model is null.
            updateRegistration(0, viewModelItems);
            // 12 is view model 4 plus invalidate 8.
            if ((dirtyFlags & 12) != 0 && viewModel != null) {
                viewModelLayoutManager = viewModel.getLayoutManager();
                viewModelOnItemClickListener = viewModel.onItemClickListener;
            }
        }
        if ((12 & dirtyFlags) != 0) {
            BindingConfig.addOnItemClick(this.returnRecyler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.returnRecyler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 13) != 0) {
            // Passes the item view selector and list, the library's default adapter class named by
            // string, and no item ids or view holder factory.
            BindingRecyclerViewAdapters.setAdapter(this.returnRecyler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter"), (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        // Runs the empty list binding's pending work after the recycler is set up.
        executeBindingsOn(this.emptyLayout);
    }

    public static FragmentReturnGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReturnGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentReturnGoodsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_return_goods, root, attachToRoot, bindingComponent);
    }

    public static FragmentReturnGoodsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReturnGoodsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.fragment_return_goods, null, false), bindingComponent);
    }

    public static FragmentReturnGoodsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReturnGoodsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A matching tag builds the binding; any other tag, including none, throws.
        if ("layout/fragment_return_goods_0".equals(view.getTag())) {
            return new FragmentReturnGoodsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
