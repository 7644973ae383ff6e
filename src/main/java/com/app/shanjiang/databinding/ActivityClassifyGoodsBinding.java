/*
 * Links the classify-goods layout to its view model, sort bar bean, title bar listener and click
 * listener, and keeps the views in step as these change. Setters and observed-field callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the view groups whose bits are set. The bean and the items list
 * are observed, so changes inside them trigger rebinds, while the listener, title bar and view
 * model take effect only when their setters run. Three included layouts keep their own bindings,
 * which are invalidated and executed together with this one.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.viewmodel.ClassifyGoodsViewModel;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;
import com.app.shanjiang.view.DropdownButton;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

public class ActivityClassifyGoodsBinding extends ViewDataBinding {

    /**
     * Maps the root (index 0) and the RelativeLayout at index 6 to the included layouts and the
     * binding indexes those layouts fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // 14 slots, one for each entry of the bindings array filled in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The title bar include under view 0 fills binding index 1.
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        // Under view 6, the empty-view include fills index 9 and the floating-action include fills
        // index 8.
        sIncludes.setIncludes(6, new String[]{"empty_list_view", "mall_floating_action"}, new int[]{9, 8}, new int[]{R.layout.empty_list_view, R.layout.mall_floating_action});
        // Views found by id rather than by tag; none of these three is bound to any value in
        // executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goodslist_refresh_layout, 11);
        sViewsWithIds.put(R.id.item_data_list, 12);
        sViewsWithIds.put(R.id.loading, 13);
    }

    public final DropdownButton chooseType;

    public final EmptyListViewBinding emptyLayout;

    public final MallFloatingActionBinding floatAction;

    public final RecyclerView goodsRecycler;

    public final BGARefreshLayout goodslistRefreshLayout;

    public final ListView itemDataList;

    public final CustomClipLoading loading;

    public final View mask;

    public final ImageView showStockIcon;

    public final RelativeLayout showStockTv;

    public final LinearLayout sortChooseBtn;

    public final TitleBarBinding titleLayout;

    private final LinearLayout mboundView0;

    private final RelativeLayout mboundView6;

    private ClassifyGoodsViewModel mViewModel;

    private ClassifyGoodsViewModel.ChooseBarBean mBean;

    private TitleBarListener mTitleBar;

    private ViewOnClickListener mListener;

    /**
     * Starts with every bit set, so nothing can be skipped before the first invalidateAll; see the
     * flag mapping at the end of the class.
     */
    private long mDirtyFlags = -1L;

    public ActivityClassifyGoodsBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of observed local fields, ids 0 to 4, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Fills an array laid out by the indexes in sIncludes and sViewsWithIds; the casts below
        // rely on those indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.chooseType = (DropdownButton) bindings[2];
        this.chooseType.setTag(null);
        this.emptyLayout = (EmptyListViewBinding) bindings[9];
        setContainedBinding(this.emptyLayout);
        this.floatAction = (MallFloatingActionBinding) bindings[8];
        setContainedBinding(this.floatAction);
        this.goodsRecycler = (RecyclerView) bindings[7];
        this.goodsRecycler.setTag(null);
        this.goodslistRefreshLayout = (BGARefreshLayout) bindings[11];
        this.itemDataList = (ListView) bindings[12];
        this.loading = (CustomClipLoading) bindings[13];
        this.mask = (View) bindings[10];
        this.mask.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.showStockIcon = (ImageView) bindings[4];
        this.showStockIcon.setTag(null);
        this.showStockTv = (RelativeLayout) bindings[3];
        this.showStockTv.setTag(null);
        this.sortChooseBtn = (LinearLayout) bindings[5];
        this.sortChooseBtn.setTag(null);
        this.titleLayout = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Requests the first full bind at once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x200 is the full-refresh bit: every mask tested in executeBindings includes it,
            // so the next pass rebinds all views.
            mDirtyFlags = 0x200L;
        }
        // Included bindings are invalidated too, since their bits live in their own flags.
        titleLayout.invalidateAll();
        floatAction.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending while this binding or any included one still has dirty bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        if (floatAction.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id not handled here, so callers can tell the variable was ignored.
        boolean variableSet = true;
        switch (variableId) {
            // Each id matches the one that the corresponding setter passes to
            // notifyPropertyChanged.
            case 3:
                setBean((ClassifyGoodsViewModel.ChooseBarBean) variable);
                break;
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            case 25:
                setViewModel((ClassifyGoodsViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setBean(ClassifyGoodsViewModel.ChooseBarBean Bean) {
        // Unlike the other setters, this one observes the bean at local id 3, so changes inside it
        // reach onChangeBean; any bean registered earlier at that id is replaced.
        updateRegistration(3, Bean);
        this.mBean = Bean;
        synchronized (this) {
            // Bit 0x8 marks the bean, and executeBindings tests it through mask 0x228.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public ClassifyGoodsViewModel.ChooseBarBean getBean() {
        return mBean;
    }

    public void setListener(ViewOnClickListener Listener) {
        // The listener is not observed, so the click handlers change only when this setter runs
        // again and sets bit 0x40.
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return mListener;
    }

    public void setTitleBar(TitleBarListener TitleBar) {
        // Bit 0x80 feeds only the title bar binding, through mask 0x280.
        this.mTitleBar = TitleBar;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return mTitleBar;
    }

    public void setViewModel(ClassifyGoodsViewModel ViewModel) {
        // The view model itself is not observed, only its items list, which executeBindings
        // registers; bit 0x100 refreshes the list, the layout manager and the item click listener.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public ClassifyGoodsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed object by its local id; true means a bit was set and a
        // rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeTitleLayout((TitleBarBinding) object, fieldId);
            case 1:
                return onChangeFloatAction((MallFloatingActionBinding) object, fieldId);
            case 2:
                return onChangeEmptyLayout((EmptyListViewBinding) object, fieldId);
            case 3:
                return onChangeBean((ClassifyGoodsViewModel.ChooseBarBean) object, fieldId);
            case 4:
                return onChangeViewModelItems((ObservableList<MallGoodsInfoBean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleLayout(TitleBarBinding TitleLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed; any other field of an included binding is
            // ignored here.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFloatAction(MallFloatingActionBinding FloatAction, int fieldId) {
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

    private boolean onChangeEmptyLayout(EmptyListViewBinding EmptyLayout, int fieldId) {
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

    private boolean onChangeBean(ClassifyGoodsViewModel.ChooseBarBean Bean, int fieldId) {
        switch (fieldId) {
            case 0: {
                // A change to the whole bean sets the bean bit, which also recomputes the stock
                // icon through mask 0x228.
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // showStock property
            case 22: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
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
                    // A change to the items list sets bit 0x10, which reruns the adapter setup
                    // through mask 0x310.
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
        synchronized (this) {
            // Flags are copied and cleared under the lock, so changes that arrive during this pass
            // set new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works on one consistent set of
        // values.
        ClassifyGoodsViewModel viewModel = mViewModel;
        ClassifyGoodsViewModel.ChooseBarBean bean = mBean;
        TitleBarListener titleBar = mTitleBar;
        ViewOnClickListener listener = mListener;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        boolean beanShowStock = false;
        Drawable beanShowStockShowStockIconAndroidDrawableGoodlistDisplayShowStockIconAndroidDrawableGoodlistHide = null;
        ItemViewSelector<MallGoodsInfoBean> viewModelItemViews = null;
        ObservableList<MallGoodsInfoBean> viewModelItems = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        RecyclerViewItemClickSupport.OnItemClickListener viewModelOnItemClickListener = null;

        // Mask 0x240: the listener changed or a full refresh is due.
        if ((dirtyFlags & 0x240L) != 0) {

            // With a null listener the wrapper stays null, so the views get no click handler;
            // otherwise one wrapper instance is reused across passes.
            if (listener != null) {
                // read listener::onClick
                listenerOnClickAndroidViewViewOnClickListener = (((mListenerOnClickAndroidViewViewOnClickListener == null) ? (mListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
            }
        }
        // Mask 0x228: the bean, bean.showStock or a full refresh. With a null bean, showStock
        // stays false and the hide icon is chosen.
        if ((dirtyFlags & 0x228L) != 0) {

            if (bean != null) {
                // read bean.showStock
                beanShowStock = bean.isShowStock();
            }
            // read bean.showStock ? @drawable/goodlist_display : @drawable/goodlist_hide
            beanShowStockShowStockIconAndroidDrawableGoodlistDisplayShowStockIconAndroidDrawableGoodlistHide = beanShowStock ? getDrawableFromResource(showStockIcon, R.drawable.goodlist_display) : getDrawableFromResource(showStockIcon, R.drawable.goodlist_hide);
        }
        // Mask 0x310: the view model, its items or a full refresh.
        if ((dirtyFlags & 0x310L) != 0) {

            if (viewModel != null) {
                // read viewModel.itemViews
                viewModelItemViews = viewModel.getItemViews();
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            // Re-registers at local id 4 on each such pass, so the current items list is the one
            // observed; a null list drops the observation.
            updateRegistration(4, viewModelItems);

            // The layout manager and item click listener are read again only when the view model
            // itself changed, not when only its items changed.
            if ((dirtyFlags & 0x300L) != 0) {

                if (viewModel != null) {
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                    // read viewModel.onItemClickListener
                    viewModelOnItemClickListener = viewModel.onItemClickListener;
                }
            }
        }
        if ((dirtyFlags & 0x240L) != 0) {

            this.chooseType.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.floatAction.setListener(listener);
            this.mask.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.showStockTv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.sortChooseBtn.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
        // These two are applied only under mask 0x300, so an items-only change leaves the existing
        // click listener and layout manager in place.
        if ((dirtyFlags & 0x300L) != 0) {

            BindingConfig.addOnItemClick(this.goodsRecycler, viewModelOnItemClickListener);
            BindingRecyclerViewAdapters.setLayoutManager(this.goodsRecycler, viewModelLayoutManager);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Rebinds the recycler adapter to the current items and item views, using the adapter
            // class named in the string.
            BindingRecyclerViewAdapters.setAdapter(this.goodsRecycler, BindingCollectionAdapters.toItemViewArg(viewModelItemViews), viewModelItems, BindingRecyclerViewAdapters.toRecyclerViewAdapterFactory("com.app.shanjiang.mall.adapter.MallGoodsAdapter"), (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x228L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.showStockIcon, beanShowStockShowStockIconAndroidDrawableGoodlistDisplayShowStockIconAndroidDrawableGoodlistHide);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            // The title bar listener is handed to the included binding, which tracks its own dirty
            // flag for it.
            this.titleLayout.setTitleBar(titleBar);
        }
        // Included bindings run their own pending work after this pass has pushed new values into
        // them.
        executeBindingsOn(titleLayout);
        executeBindingsOn(floatAction);
        executeBindingsOn(emptyLayout);
    }

    public static ActivityClassifyGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityClassifyGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityClassifyGoodsBinding>inflate(inflater, R.layout.activity_classify_goods, root, attachToRoot, bindingComponent);
    }

    public static ActivityClassifyGoodsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityClassifyGoodsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds; bind checks the root view's layout tag.
        return bind(inflater.inflate(R.layout.activity_classify_goods, null, false), bindingComponent);
    }

    public static ActivityClassifyGoodsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityClassifyGoodsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; any other view, or one with no tag, throws
        // instead of being cast wrongly.
        if (!"layout/activity_classify_goods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClassifyGoodsBinding(bindingComponent, view);
    }

    /**
     * Cached click wrapper, created for the first non-null listener and reused after that.
     */
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ViewOnClickListener value;

        public OnClickListenerImpl setValue(ViewOnClickListener value) {
            this.value = value;
            // Returns null for a null listener, so callers set no handler rather than one that
            // would throw when clicked.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this object is attached to a view, because setValue
            // returns null otherwise and the views then get null in the same pass.
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): titleLayout
        flag 1 (0x2L): floatAction
        flag 2 (0x4L): emptyLayout
        flag 3 (0x8L): bean
        flag 4 (0x10L): viewModel.items
        flag 5 (0x20L): bean.showStock
        flag 6 (0x40L): listener
        flag 7 (0x80L): titleBar
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
