/*
 * Binds the sale-top fragment layout to a MallSaleTopPageViewModel: a FrameLayout holding a goods
 * RecyclerView, a loading view and an included empty-list layout. Setting the view model, or a
 * change to its observed items list, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits under the lock and reapplies only the recycler
 * settings whose bits are set. The included empty-list binding keeps its own dirty state but is
 * invalidated and executed together with this one. Instances come from the inflate overloads or
 * bind, which accept only a root view carrying this layout's tag.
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
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.viewmodel.MallSaleTopPageViewModel;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentSaleTopBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EmptyListViewBinding emptyLayout;
    public final CustomClipLoading loading;
    public final RecyclerView goodsRecycler;
    /**
     * Bit 1 means the items list changed, bit 2 the included empty layout reported a change, bit 4
     * a new view model and bit 8 full invalidation; it starts as -1, every bit set, until the
     * constructor's invalidateAll replaces it with 8.
     */
    private long mDirtyFlags = -1;
    private MallSaleTopPageViewModel mViewModel;
    private final FrameLayout mboundView0;

    static {
        sIncludes = new IncludedLayouts(4);
        // The root at index 0 includes empty_list_view, and that layout's binding is stored in
        // slot 2 of the four-slot array returned by mapBindings.
        sIncludes.setIncludes(0, new String[]{"empty_list_view"}, new int[]{2}, new int[]{R.layout.empty_list_view});
        sViewsWithIds = new SparseIntArray();
        // The loading view has an id but no binding expression, so it is located by id and placed
        // in slot 3; slot 1, the recycler, is not in this table.
        sViewsWithIds.put(R.id.loading, 3);
    }

    public FragmentSaleTopBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local fields: 0 is the view model's items list and 1 is
        // the included empty layout, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyListViewBinding) bindings[2];
        // Makes the included binding a child of this one, so a rebind it requests is routed
        // through this binding.
        setContainedBinding(this.emptyLayout);
        this.loading = (CustomClipLoading) bindings[3];
        this.goodsRecycler = (RecyclerView) bindings[1];
        // The layout's binding tags were only needed by mapBindings to locate these views, so they
        // are cleared.
        this.goodsRecycler.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 alone passes every mask in executeBindings;
            // the included layout is invalidated as well so its views refresh in the same pass.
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
        // Pending work in the included layout also counts, even when this binding's own flags are
        // clear.
        if (this.emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 25 is the view model's variable id; any other id returns false, telling the caller
            // the variable does not belong to this layout.
            case 25:
                setViewModel((MallSaleTopPageViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(MallSaleTopPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 4 passes both masks, so the next pass re-reads items, item views, layout manager
            // and click listener from the new view model.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public MallSaleTopPageViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the items list registered in executeBindings; 1 is the included
            // empty layout.
            case 0:
                return onChangeViewModelItems((ObservableList) object, fieldId);
            case 1:
                return onChangeEmptyLayout((EmptyListViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItems(ObservableList<MallGoodsInfoBean> ObservableList, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change to the list as a whole, marks bit 1; other ids are
            // reported as unhandled.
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
                    // Bit 2 is in neither mask of executeBindings; the included layout is rebound
                    // at the end of every pass anyway.
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        ItemViewSelector<MallGoodsInfoBean> viewModelItemViews = null;
        ObservableList<MallGoodsInfoBean> viewModelItems = null;
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while bindings run sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MallSaleTopPageViewModel viewModel = this.mViewModel;
        // 13 is bits 1, 4 and 8. Example: a list change alone gives dirtyFlags 1, and 1 & 13 = 1,
        // so the adapter is reset, while 1 & 12 = 0 leaves the layout manager and click listener
        // untouched.
        if ((dirtyFlags & 13) != 0) {
            if (viewModel != null) {
                viewModelItemViews = viewModel.getItemViews();
                viewModelItems = viewModel.getItems();
            }
            // Moves the list listener to the current items, or removes it when the view model or
            // its list is null, so later list changes come back through onFieldChange.
            updateRegistration(0, viewModelItems);
            if ((dirtyFlags & 12) != 0 && viewModel != null) {
                viewModelLayoutManager = viewModel.getLayoutManager();
                viewModelOnItemClickListener = viewModel.onItemClickListener;
            }
        }
        // 12 is bits 4 and 8: only a new view model or full invalidation reapplies the click
        // listener and layout manager, and with a null view model both receive null.
        if ((12 & dirtyFlags) != 0) {
            BindingConfig.addOnItemClick(this.goodsRecycler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.goodsRecycler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 13) != 0) {
            // Items are shown by HotGoodsAdapter, created by class name through the factory, with
            // item layouts picked by the view model's item view selector; no stable ids or custom
            // view holders are supplied.
            BindingRecyclerViewAdapters.setAdapter(this.goodsRecycler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("com.app.shanjiang.mall.adapter.HotGoodsAdapter"), (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        // The included empty layout runs its own pending bindings last, whatever bits were set
        // here.
        executeBindingsOn(this.emptyLayout);
    }

    public static FragmentSaleTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSaleTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSaleTopBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_sale_top, root, attachToRoot, bindingComponent);
    }

    public static FragmentSaleTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSaleTopBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.fragment_sale_top, null, false), bindingComponent);
    }

    public static FragmentSaleTopBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSaleTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws rather than
        // being bound.
        if ("layout/fragment_sale_top_0".equals(view.getTag())) {
            return new FragmentSaleTopBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
