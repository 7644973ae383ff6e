/*
 * Binds a compensate-message screen to a CompensateMessageViewModel. The screen is a FrameLayout
 * root holding a RecyclerView, an included empty-list layout and a loading view. Setting the view
 * model, or changing its item list, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits, reads the item views, items, click listener
 * and layout manager from the view model, and applies them to the RecyclerView. The included
 * empty-list binding is invalidated and executed along with this one. Instances come from the
 * static inflate and bind factories, which require the root view to carry this layout's tag.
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
import com.app.shanjiang.user.model.CompensateMessageBean;
import com.app.shanjiang.user.viewmodel.CompensateMessageViewModel;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentCompensateMessageBinding extends ViewDataBinding {
    /**
     * Four view slots (0 to 3); slot 2 is filled by the included empty_list_view layout, placed
     * under the root view at slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);

    /**
     * Views found by resource id rather than by binding tag; here only the loading view, at slot
     * 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"empty_list_view"}, new int[]{2}, new int[]{R.layout.empty_list_view});
        sViewsWithIds.put(R.id.loading, 3);
    }

    private CompensateMessageViewModel mViewModel;
    /**
     * Bit set of pending changes, as given in the flag mapping at the end of the class; the
     * starting -1 is replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    public final RecyclerView compensateRecyler;
    public final EmptyListViewBinding emptyLayout;
    public final CustomClipLoading loading;
    private final FrameLayout mboundView0;

    public FragmentCompensateMessageBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves two observed-field slots: 0 for the view model's item list and 1 for the
        // included empty layout, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // The indices used below must agree with the slot numbers given in sIncludes and
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.compensateRecyler = (RecyclerView) bindings[1];
        this.compensateRecyler.setTag(null);
        this.emptyLayout = (EmptyListViewBinding) bindings[2];
        // Makes the include tracked as field 1, so changes to it reach onChangeEmptyLayout.
        setContainedBinding(this.emptyLayout);
        this.loading = (CustomClipLoading) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes the view model state, even a
        // null one, into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone matches both masks, 0xd and 0xc, in
            // executeBindings, so every view update runs on the next pass.
            mDirtyFlags = 0x8L;
        }
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Counts as pending while the included empty layout still has work, even when this
        // binding's own flags are clear.
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 25 is accepted; any other id returns false, telling the caller the
            // variable does not belong here.
            case 25:
                setViewModel((com.app.shanjiang.user.viewmodel.CompensateMessageViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(CompensateMessageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 makes the next executeBindings re-read every view-model property and
            // re-register on its item list.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public CompensateMessageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItems((ObservableList<CompensateMessageBean>) object, fieldId);
            case 1:
                return onChangeEmptyLayout((EmptyListViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItems(ObservableList<CompensateMessageBean> ViewModelItems, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the list dirty; other ids return false and trigger no rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEmptyLayout(EmptyListViewBinding emptyLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x2 matches neither mask in executeBindings, so an empty-layout change
                    // only leads to executeBindingsOn(emptyLayout).
                    mDirtyFlags |= 0x2L;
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
            // Read and clear happen under the lock, so a change arriving during binding sets fresh
            // bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;
        me.tatarka.bindingcollectionadapter.ItemViewSelector<com.app.shanjiang.user.model.CompensateMessageBean> viewModelItemViews = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        ObservableList<com.app.shanjiang.user.model.CompensateMessageBean> viewModelItems = null;
        com.app.shanjiang.user.viewmodel.CompensateMessageViewModel viewModel = mViewModel;

        // Mask 0xd covers items (0x1), viewModel (0x4) and invalidate-all (0x8). Example: a list
        // change sets only 0x1, so 0x1 & 0xd is nonzero and the adapter is reset, while 0x1 & 0xc
        // is zero, so the listener and layout manager are left alone.
        if ((dirtyFlags & 0xdL) != 0) {



            if (viewModel != null) {
                // read viewModel.itemViews
                viewModelItemViews = viewModel.getItemViews();
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            // Moves the list observer to the current list, or drops it when the view model is
            // null, so later list changes arrive through onFieldChange slot 0.
            updateRegistration(0, viewModelItems);


            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onItemClickListener
                        viewModelOnItemClickListener = viewModel.onItemClickListener;
                        // read viewModel.layoutManager
                        viewModelLayoutManager = viewModel.getLayoutManager();
                    }
            }
        }
        // With a null view model, the listener and layout manager passed here are null.
        if ((dirtyFlags & 0xcL) != 0) {

            BindingConfig.addOnItemClick(this.compensateRecyler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.compensateRecyler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The adapter is created from the named class, with no item-id source or view-holder
            // factory.
            BindingRecyclerViewAdapters.setAdapter(this.compensateRecyler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter"), (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        executeBindingsOn(emptyLayout);
    }

    public static FragmentCompensateMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompensateMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentCompensateMessageBinding) DataBindingUtil.<FragmentCompensateMessageBinding>inflate(inflater, R.layout.fragment_compensate_message, root, attachToRoot, bindingComponent);
    }

    public static FragmentCompensateMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompensateMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_compensate_message, null, false), bindingComponent);
    }

    public static FragmentCompensateMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCompensateMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag, such as one inflated from another layout, is
        // rejected with a RuntimeException.
        if (!"layout/fragment_compensate_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCompensateMessageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.items
        flag 1 (0x2L): emptyLayout
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
