/*
 * Binds the session-list fragment layout, a LinearLayout around one RecyclerView, to a
 * SessionListViewModel. Setting the view model, or a change to its observed items list, sets bits
 * in mDirtyFlags and requests a rebind. executeBindings reads and clears those bits under the
 * lock, then reapplies the item decoration, click listener, layout manager and adapter according
 * to which bits are set. The layout has no included layouts and no views found by id alone, so
 * both static tables stay null. Instances come from the inflate overloads or bind, which accept
 * only a root carrying this layout's tag.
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
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.user.model.SessionListResponce;
import com.app.shanjiang.user.viewmodel.SessionListViewModel;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class FragmentSessionListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView sessionRecycler;
    /**
     * Bit 1 means the items list changed, bit 2 a new view model and bit 4 full invalidation; it
     * starts as -1 until the constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1;
    private SessionListViewModel mViewModel;
    private final LinearLayout mboundView0;

    public FragmentSessionListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, index 0, which is the view model's items list.
        super(bindingComponent, root, 1);
        // Two slots: 0 holds the root LinearLayout and 1 the recycler.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sessionRecycler = (RecyclerView) bindings[1];
        this.sessionRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 alone passes both masks in executeBindings, so every binding is reapplied.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 25 is the view model's variable id; other ids return false.
            case 25:
                setViewModel((SessionListViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(SessionListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 passes masks 6 and 7, so decoration, click listener, layout manager and
            // adapter are all re-read from the new view model.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public SessionListViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItems((ObservableList) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItems(ObservableList<SessionListResponce> ObservableList, int fieldId) {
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

    protected void executeBindings() {
        long dirtyFlags = 0;
        ItemViewSelector<SessionListResponce> viewModelItemViews = null;
        ObservableList<SessionListResponce> viewModelItems = null;
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        RecyclerView.ItemDecoration viewModelItemDecoration = null;
        synchronized (this) {
            // Snapshot and clear under the lock so changes made during this pass set bits for the
            // next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SessionListViewModel viewModel = this.mViewModel;
        // 7 covers all three bits, so any change re-reads the item views and items. Example: a
        // list change alone gives 1, and 1 & 6 = 0 keeps the decoration, click listener and layout
        // manager as they are.
        if ((dirtyFlags & 7) != 0) {
            if (viewModel != null) {
                viewModelItemViews = viewModel.getItemViews();
                viewModelItems = viewModel.getItems();
            }
            // Moves the list listener to the current items, or removes it when they are null, so
            // list changes return through onFieldChange.
            updateRegistration(0, viewModelItems);
            if ((dirtyFlags & 6) != 0 && viewModel != null) {
                viewModelItemDecoration = viewModel.getItemDecoration();
                viewModelLayoutManager = viewModel.getLayoutManager();
                viewModelOnItemClickListener = viewModel.onItemClickListener;
            }
        }
        if ((6 & dirtyFlags) != 0) {
            // With a null view model all three of these calls receive null.
            BindingConfig.addItemDecoration(this.sessionRecycler, viewModelItemDecoration);
            BindingConfig.addOnItemClick(this.sessionRecycler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.sessionRecycler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 7) != 0) {
            // Uses the library's plain BindingRecyclerViewAdapter, created by class name, with no
            // stable ids or custom view holders.
            BindingRecyclerViewAdapters.setAdapter(this.sessionRecycler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter"), (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }

    public static FragmentSessionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSessionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentSessionListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_session_list, root, attachToRoot, bindingComponent);
    }

    public static FragmentSessionListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSessionListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.fragment_session_list, null, false), bindingComponent);
    }

    public static FragmentSessionListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSessionListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws instead of being bound.
        if ("layout/fragment_session_list_0".equals(view.getTag())) {
            return new FragmentSessionListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
