/*
 * Binds the message center layout: a RecyclerView driven by a MessageCenterViewModel, plus an
 * included title bar. setViewModel and changes to the view model's observable items list set bits
 * in mDirtyFlags and request a rebind. executeBindings then reads the view model's item views,
 * items, decoration, layout manager and click listener and applies them to the recycler through
 * BindingConfig and BindingRecyclerViewAdapters. The items list is observed under local field 1
 * and re-registered on each pass that reads it, so list changes rebuild the adapter without a new
 * view model. Instances come from the static inflate and bind methods.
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
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.user.model.MessageTypeResponce;
import com.app.shanjiang.user.viewmodel.MessageCenterViewModel;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class ActivityMessageCenterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 the root, 1 the included title bar, 2 the tagged recycler and 3 the
        // content frame found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
    }

    public final FrameLayout content;

    public final RecyclerView messageRecycler;

    public final TitleBarBinding titleBarLayoutIc;

    private final LinearLayout mboundView0;

    private MessageCenterViewModel mViewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll lowers it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityMessageCenterBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields: 0 the title bar binding and 1 the view model's items list.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.content = (FrameLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageRecycler = (RecyclerView) bindings[2];
        this.messageRecycler.setTag(null);
        this.titleBarLayoutIc = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBarLayoutIc);
        setRootTag(root);
        // Makes the first pass read everything from the view model, null or not.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls inside both 0xe and 0xc, so the next pass applies every recycler setting.
            mDirtyFlags = 0x8L;
        }
        titleBarLayoutIc.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarLayoutIc.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 25 is accepted; any other id returns false and leaves the binding unchanged.
        switch (variableId) {
            case 25:
                setViewModel((MessageCenterViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MessageCenterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 is in both masks, so a new view model refreshes the adapter, decoration, click
            // handling and layout manager.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public MessageCenterViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 1 is the items list registered in executeBindings; 0 is the title bar
        // binding.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBarLayoutIc((TitleBarBinding) object, fieldId);
            case 1:
                return onChangeViewModelItems((ObservableList<MessageTypeResponce>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBarLayoutIc(TitleBarBinding TitleBarLayoutIc, int fieldId) {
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

    private boolean onChangeViewModelItems(ObservableList<MessageTypeResponce> ViewModelItems, int fieldId) {
        // Only field id 0 sets bit 0x2, which lies in mask 0xe but not 0xc, so a list notification
        // rebuilds the adapter and leaves decoration and layout manager alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        // Flags are taken and cleared under the lock, so bits set by a setter during this pass
        // trigger another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageCenterViewModel viewModel = mViewModel;
        ItemViewSelector<MessageTypeResponce> viewModelItemViews = null;
        ObservableList<MessageTypeResponce> viewModelItems = null;
        RecyclerView.ItemDecoration viewModelItemDecoration = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;

        // 0xe covers items 0x2, view model 0x4 and invalidate 0x8; flags of 0x2 from a list change
        // pass here but fail the 0xc test below.
        if ((dirtyFlags & 0xeL) != 0) {

            if (viewModel != null) {
                // read viewModel.itemViews
                viewModelItemViews = viewModel.getItemViews();
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            // Moves the observation to the current list; when the view model is null the list is
            // null and the old registration is dropped.
            updateRegistration(1, viewModelItems);

            // 0xc is view model 0x4 plus invalidate 0x8; a list change alone never re-reads these
            // three values.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemDecoration
                    viewModelItemDecoration = viewModel.getItemDecoration();
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                    // read viewModel.onItemClickListener
                    viewModelOnItemClickListener = viewModel.onItemClickListener;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null view model all three values stay null and are still passed on to the
            // recycler helpers.
            BindingConfig.addItemDecoration(this.messageRecycler, viewModelItemDecoration);
            BindingConfig.addOnItemClick(this.messageRecycler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.messageRecycler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the item view selector and list, the library's default adapter class named by
            // string, and no item ids or view holder factory.
            BindingRecyclerViewAdapters.setAdapter(this.messageRecycler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter"), (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        // Runs the title bar's own pending bindings after this layout's.
        executeBindingsOn(titleBarLayoutIc);
    }

    public static ActivityMessageCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMessageCenterBinding>inflate(inflater, R.layout.activity_message_center, root, attachToRoot, bindingComponent);
    }

    public static ActivityMessageCenterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageCenterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.activity_message_center, null, false), bindingComponent);
    }

    public static ActivityMessageCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's root tag exactly; any other view, or one with no tag,
        // throws.
        if (!"layout/activity_message_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMessageCenterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): titleBarLayoutIc
        flag 1 (0x2L): viewModel.items
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
