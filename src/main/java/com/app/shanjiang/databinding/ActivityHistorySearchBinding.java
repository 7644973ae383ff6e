/*
 * Binds the history-search screen layout to three view models and a click listener, and holds
 * references to its views and to two included sub-layout bindings. Each setter or observed change
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock and updates only the views whose mask matches. The keyword text is two-way:
 * the model's keyword fills searchCompleteTv, and edits flow back through an inverse listener. The
 * included bindings get their variables passed down and are executed after this binding's own
 * views.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.mall.model.KeywordBean;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.viewmodel.KeywordViewModel;
import com.app.shanjiang.mall.viewmodel.MallHistorySearchViewModel;
import com.app.shanjiang.mall.viewmodel.SearchDataViewModel;
import com.app.shanjiang.ui.SearchTextView;

public class ActivityHistorySearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen slots match the count given to mapBindings. Slot 0 is the root, slots 1 to 6
        // are tagged bound views, 7 and 8 hold the included layouts, and 9 to 12 are views found
        // only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The head layout is included inside the view at slot 4 (toolbarLayout), and its binding
        // is stored at slot 7.
        sIncludes.setIncludes(4, new String[]{"head_history_search"}, new int[]{7}, new int[]{R.layout.head_history_search});
        // The keyword_goods_special layout sits inside slot 1 (mboundView1), and its binding goes
        // to slot 8.
        sIncludes.setIncludes(1, new String[]{"keyword_goods_special"}, new int[]{8}, new int[]{R.layout.keyword_goods_special});
        // These views have an id but no binding expression, so they get fields but are never
        // touched in executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seach_bar_layout, 9);
        sViewsWithIds.put(R.id.coordinator_layout, 10);
        sViewsWithIds.put(R.id.coord_layout, 11);
        sViewsWithIds.put(R.id.app_bar_layout, 12);
    }


    public final AppBarLayout appBarLayout;

    public final CoordinatorLayout coordLayout;

    public final RelativeLayout coordinatorLayout;

    /**
     * Binding of the included keyword_goods_special layout; it receives dataViewModel and listener
     * from this binding.
     */
    public final KeywordGoodsSpecialBinding dataLayout;

    public final RecyclerView guessGoodsRecycler;

    public final RecyclerView guessKeyRecycler;

    /**
     * Binding of the included head layout; it receives the screen's view model and listener from
     * this binding.
     */
    public final HeadHistorySearchBinding headKeywordLayout;

    public final RelativeLayout seachBarLayout;

    public final TextView searchCancelTv;

    public final SearchTextView searchCompleteTv;

    public final CollapsingToolbarLayout toolbarLayout;

    private final RelativeLayout mboundView0;

    private final LinearLayout mboundView1;

    /**
     * Two-way path for the search text: a text change in searchCompleteTv reads the current string
     * and stores it into viewModel.keyword.
     */
    private InverseBindingListener searchCompleteTvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(searchCompleteTv);
            // localize variables for thread safety
            // viewModel.keyword
            android.databinding.ObservableField<java.lang.String> viewModelKeyword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.keyword != null
            boolean viewModelKeywordJavaLangObjectNull = false;
            // viewModel
            com.app.shanjiang.mall.viewmodel.MallHistorySearchViewModel viewModel = mViewModel;


            // Both null checks mean edits made before a view model with a keyword field is set are
            // dropped rather than stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelKeyword = viewModel.getKeyword();

                viewModelKeywordJavaLangObjectNull = (viewModelKeyword) != (null);
                if (viewModelKeywordJavaLangObjectNull) {




                    // Setting the field notifies its observers, which marks bit 0x2 here and
                    // schedules a rebind of the text branch.
                    viewModelKeyword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    private MallHistorySearchViewModel mViewModel;

    private KeywordViewModel mKeyViewModel;

    private SearchDataViewModel mDataViewModel;

    private ViewOnClickListener mListener;

    /**
     * Bit map: 0x1 dataLayout, 0x2 viewModel.keyword, 0x4 headKeywordLayout, 0x8 viewModel.items,
     * 0x10 keyViewModel.items, 0x20 listener, 0x40 keyViewModel, 0x80 dataViewModel, 0x100
     * viewModel, 0x200 full rebind. Starting at -1 sets every bit, but the constructor's
     * invalidateAll replaces it with 0x200.
     */
    private long mDirtyFlags = -1L;

    public ActivityHistorySearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observed local fields, matching cases 0 to 4 of onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[12];
        this.coordLayout = (CoordinatorLayout) bindings[11];
        this.coordinatorLayout = (RelativeLayout) bindings[10];
        this.dataLayout = (KeywordGoodsSpecialBinding) bindings[8];
        // Registers the included binding as a child of this one so it is tracked together with
        // this binding.
        setContainedBinding(this.dataLayout);
        this.guessGoodsRecycler = (RecyclerView) bindings[5];
        // Clearing the tag removes the binding marker mapBindings used to find this view.
        this.guessGoodsRecycler.setTag(null);
        this.guessKeyRecycler = (RecyclerView) bindings[6];
        this.guessKeyRecycler.setTag(null);
        this.headKeywordLayout = (HeadHistorySearchBinding) bindings[7];
        setContainedBinding(this.headKeywordLayout);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.seachBarLayout = (RelativeLayout) bindings[9];
        this.searchCancelTv = (TextView) bindings[2];
        this.searchCancelTv.setTag(null);
        this.searchCompleteTv = (SearchTextView) bindings[3];
        this.searchCompleteTv.setTag(null);
        this.toolbarLayout = (CollapsingToolbarLayout) bindings[4];
        this.toolbarLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks a full rebind so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. 0x200 is part of every mask in executeBindings, so
            // every branch runs on the next pass, including the text watcher setup that only 0x200
            // triggers.
            mDirtyFlags = 0x200L;
        }
        // Included layouts keep their own dirty flags and must be invalidated separately.
        headKeywordLayout.invalidateAll();
        dataLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headKeywordLayout.hasPendingBindings()) {
            return true;
        }
        if (dataLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 25, 12, 14 and 9 are the variables this layout declares. Any other id returns false
        // so callers can tell the variable does not belong here. A wrong object type for a known
        // id fails on the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 25:
                setViewModel((MallHistorySearchViewModel) variable);
                break;
            case 12:
                setKeyViewModel((KeywordViewModel) variable);
                break;
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 9:
                setDataViewModel((SearchDataViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }


    /**
     * Bit 0x100 feeds the keyword text, goods list and adapter, layout manager, item click
     * listener and the head layout's view model on the next rebind; a null model leaves all of
     * them null.
     */
    public void setViewModel(MallHistorySearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public MallHistorySearchViewModel getViewModel() {
        return mViewModel;
    }


    /**
     * Bit 0x40 is in both keyViewModel masks, so replacing the model refreshes the decoration,
     * click listener, layout manager and the keyword adapter.
     */
    public void setKeyViewModel(KeywordViewModel KeyViewModel) {
        this.mKeyViewModel = KeyViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public KeywordViewModel getKeyViewModel() {
        return mKeyViewModel;
    }


    /**
     * Bit 0x80 is read only by the branch that forwards the model to dataLayout.
     */
    public void setDataViewModel(SearchDataViewModel DataViewModel) {
        this.mDataViewModel = DataViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public SearchDataViewModel getDataViewModel() {
        return mDataViewModel;
    }


    /**
     * Bit 0x20 updates the cancel button's click handler and passes the listener to both included
     * layouts.
     */
    public void setListener(ViewOnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return mListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDataLayout((KeywordGoodsSpecialBinding) object, fieldId);
            case 1:
                return onChangeViewModelKeyword((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeHeadKeywordLayout((HeadHistorySearchBinding) object, fieldId);
            case 3:
                return onChangeViewModelItems((ObservableList<MallGoodsInfoBean>) object, fieldId);
            case 4:
                return onChangeKeyViewModelItems((ObservableList<KeywordBean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDataLayout(KeywordGoodsSpecialBinding DataLayout, int fieldId) {
        // Field id 0 stands for a change of the whole object; any other field id is ignored and
        // returns false.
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

    private boolean onChangeViewModelKeyword(ObservableField<String> ViewModelKeyword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only the text branch (mask 0x302) reads this bit, so a keyword change
                    // rewrites just the search text.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeHeadKeywordLayout(HeadHistorySearchBinding HeadKeywordLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelItems(ObservableList<MallGoodsInfoBean> ViewModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only the goods adapter branch (0x308) reads this bit. A list change
                    // therefore re-sets the adapter without touching the layout manager or click
                    // listener.
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeKeyViewModelItems(ObservableList<KeywordBean> KeyViewModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Read only by the keyword adapter branch (0x250).
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means that changes arriving while binding
        // runs set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList<com.app.shanjiang.mall.model.MallGoodsInfoBean> viewModelItems = null;
        com.app.shanjiang.mall.viewmodel.MallHistorySearchViewModel viewModel = mViewModel;
        java.lang.String viewModelKeywordGet = null;
        me.tatarka.bindingcollectionadapter.ItemViewSelector<com.app.shanjiang.mall.model.KeywordBean> keyViewModelItemViews = null;
        me.tatarka.bindingcollectionadapter.LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        me.tatarka.bindingcollectionadapter.ItemViewSelector<com.app.shanjiang.mall.model.MallGoodsInfoBean> viewModelItemViews = null;
        android.databinding.ObservableField<java.lang.String> viewModelKeyword = null;
        com.app.shanjiang.listener.ViewOnClickListener listener = mListener;
        me.tatarka.bindingcollectionadapter.LayoutManagers.LayoutManagerFactory keyViewModelLayoutManager = null;
        android.databinding.ObservableList<com.app.shanjiang.mall.model.KeywordBean> keyViewModelItems = null;
        com.app.shanjiang.mall.viewmodel.KeywordViewModel keyViewModel = mKeyViewModel;
        android.support.v7.widget.RecyclerView.ItemDecoration keyViewModelItemDecoration = null;
        com.app.shanjiang.mall.viewmodel.SearchDataViewModel dataViewModel = mDataViewModel;
        com.app.shanjiang.util.RecyclerViewItemClickSupport.OnItemClickListener keyViewModelOnItemClickListener = null;
        com.app.shanjiang.util.RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        // Mask 0x302 covers a replaced viewModel, a changed keyword field, or a full rebind.
        if ((dirtyFlags & 0x302L) != 0) {


            if (viewModel != null) {
                // read viewModel.keyword
                viewModelKeyword = viewModel.getKeyword();
            }
            // This is called even when the keyword is null, so a field observed from an older view
            // model is released and the new one is watched.
            updateRegistration(1, viewModelKeyword);


            if (viewModelKeyword != null) {
                // read viewModel.keyword.get()
                viewModelKeywordGet = viewModelKeyword.get();
            }
        }
        // Mask 0x308: for example, an items list change sets only 0x8, which passes this check but
        // not the 0x300 check below.
        if ((dirtyFlags & 0x308L) != 0) {


            if (viewModel != null) {
                // read viewModel.itemViews
                viewModelItemViews = viewModel.getItemViews();
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            updateRegistration(3, viewModelItems);
        }
        // Mask 0x240 reads settings that change only when keyViewModel itself is replaced, not
        // when its list changes.
        if ((dirtyFlags & 0x240L) != 0) {


            if (keyViewModel != null) {
                // read keyViewModel.itemDecoration
                keyViewModelItemDecoration = keyViewModel.getItemDecoration();
                // read keyViewModel.onItemClickListener
                keyViewModelOnItemClickListener = keyViewModel.onItemClickListener;
                // read keyViewModel.layoutManager
                keyViewModelLayoutManager = keyViewModel.getLayoutManager();
            }
        }
        // Mask 0x250 adds bit 0x10, so a keyword list change re-reads only the item views and
        // items; updateRegistration then moves observation to the current list.
        if ((dirtyFlags & 0x250L) != 0) {


            if (keyViewModel != null) {
                // read keyViewModel.itemViews
                keyViewModelItemViews = keyViewModel.getItemViews();
                // read keyViewModel.items
                keyViewModelItems = keyViewModel.getItems();
            }
            updateRegistration(4, keyViewModelItems);
        }
        // These values are read only when the view model itself is replaced or on a full rebind.
        if ((dirtyFlags & 0x300L) != 0) {


            if (viewModel != null) {
                // read viewModel.layoutManager
                viewModelLayoutManager = viewModel.getLayoutManager();
                // read viewModel.onItemClickListener
                viewModelOnItemClickListener = viewModel.onItemClickListener;
            }
        }
        if ((dirtyFlags & 0x220L) != 0) {


            // With a null listener the local stays null, so the cancel button ends up with no
            // click handler. Otherwise the one cached wrapper is reused and pointed at the current
            // listener.
            if ((mListener) != null) {
                // read (mListener)::onClick
                androidViewViewOnClickListener = (((mListenerOnClickAndroidViewViewOnClickListener == null) ? (mListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnClickAndroidViewViewOnClickListener).setValue(mListener));
            }
        }
        if ((dirtyFlags & 0x280L) != 0) {

            this.dataLayout.setDataViewModel(dataViewModel);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            this.dataLayout.setListener(listener);
            this.headKeywordLayout.setListener(listener);
            this.searchCancelTv.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            BindingConfig.addOnItemClick(this.guessGoodsRecycler, viewModelOnItemClickListener);
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.guessGoodsRecycler, viewModelLayoutManager);
            // The head layout shares this screen's view model.
            this.headKeywordLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The goods list uses the adapter class named by the string, with no item id provider
            // or view holder factory.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setAdapter(this.guessGoodsRecycler, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("com.app.shanjiang.mall.adapter.MallGoodsAdapter"), (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x240L) != 0) {

            BindingConfig.addItemDecoration(this.guessKeyRecycler, keyViewModelItemDecoration);
            BindingConfig.addOnItemClick(this.guessKeyRecycler, keyViewModelOnItemClickListener);
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.guessKeyRecycler, keyViewModelLayoutManager);
        }
        if ((dirtyFlags & 0x250L) != 0) {

            // The keyword list uses the library's plain adapter class instead of the custom goods
            // adapter.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setAdapter(this.guessKeyRecycler, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(keyViewModelItemViews), keyViewModelItems, me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter"), (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.searchCompleteTv, viewModelKeywordGet);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // This runs only under 0x200, that is, on a full rebind. The last argument wires text
            // edits back to viewModel.keyword through the inverse listener above.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchCompleteTv, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, searchCompleteTvandroidTextAttrChanged);
        }
        // Included layouts run after their variables are set above, so they bind with the new
        // values.
        executeBindingsOn(headKeywordLayout);
        executeBindingsOn(dataLayout);
    }

    public static ActivityHistorySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHistorySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHistorySearchBinding>inflate(inflater, R.layout.activity_history_search, root, attachToRoot, bindingComponent);
    }

    public static ActivityHistorySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHistorySearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and does not attach, then checks and binds the root.
        return bind(inflater.inflate(R.layout.activity_history_search, null, false), bindingComponent);
    }

    public static ActivityHistorySearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHistorySearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, or one with no tag, throws a
        // RuntimeException.
        if (!"layout/activity_history_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHistorySearchBinding(bindingComponent, view);
    }
    /**
     * Cached click wrapper reused across rebinds; it is created the first time a non-null listener
     * is bound.
     */
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewOnClickListener value;
        /**
         * Returns null for a null delegate, so the view gets no click handler rather than a
         * wrapper around null.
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
