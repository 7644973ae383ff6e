/*
 * Connects the view tree of the keyword_goods_special layout, including an included
 * mall_floating_action layout, to a click listener and a ChooseBarBean. Setters and
 * observable-field callbacks record what changed as bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and pushes only the
 * affected values into the views. One reused OnClickListenerImpl carries the listener to four
 * views, and the raw listener goes to the nested binding. The bean's showStock value picks the
 * stock icon drawable, and the static bind and inflate factories create instances.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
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
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.mall.viewmodel.SearchDataViewModel;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.view.DropdownButton;

public class KeywordGoodsSpecialBinding extends ViewDataBinding {

    /**
     * Records that the view at binding slot 5 holds the mall_floating_action layout, whose binding
     * lands in slot 7.
     */
    private final static ViewDataBinding.IncludedLayouts includes;
    /**
     * Views that have ids but no binding expressions, mapped to slots 8 to 15 so mapBindings can
     * put each one in its array position.
     */
    private final static SparseIntArray viewsWithIds;

    static {
        // The 16 here must match the slot count passed to mapBindings in the constructor.
        includes = new ViewDataBinding.IncludedLayouts(16);
        includes.setIncludes(5, new String[]{"mall_floating_action"}, new int[]{7}, new int[]{R.layout.mall_floating_action});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.choose_bar_layout, 8);
        viewsWithIds.put(R.id.goods_special_Layout, 9);
        viewsWithIds.put(R.id.goods_specail_recycler, 10);
        viewsWithIds.put(R.id.search_no_data_layout, 11);
        viewsWithIds.put(R.id.seach_big_iv, 12);
        viewsWithIds.put(R.id.no_data_tv, 13);
        viewsWithIds.put(R.id.item_data_list, 14);
        viewsWithIds.put(R.id.loading, 15);
    }

    // views
    public final LinearLayout chooseBarLayout;
    public final DropdownButton chooseType;
    public final com.app.shanjiang.databinding.MallFloatingActionBinding floatLayout;
    public final RecyclerView goodsSpecailRecycler;
    public final BGARefreshLayout goodsSpecialLayout;
    public final RelativeLayout goodsSpecialRelativeLayout;
    public final LinearLayout goodspecialLayout;
    public final ListView itemDataList;
    public final CustomClipLoading loading;
    public final TextView noDataTv;
    public final View mask;
    public final ImageView seachBigIv;
    private final ImageView showStockIcon;
    public final LinearLayout searchNoDataLayout;
    public final RelativeLayout showStockTv;
    public final LinearLayout sortChooseBtn;
    // variables
    private SearchDataViewModel.ChooseBarBean bean;
    private ViewOnClickListener listener;
    private SearchDataViewModel dataViewModel;
    /**
     * Cached wrapper so a new listener reuses one adapter object instead of allocating another on
     * every rebind.
     */
    private OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener;
    /**
     * Bits: 0x1 floatLayout field 0, 0x2 bean replaced or bean field 0, 0x4 listener, 0x10
     * showStock, 0x20 full rebind; the -1 start marks everything pending until the constructor's
     * invalidateAll sets 0x20.
     */
    private long dirtyFlags = -1;

    public KeywordGoodsSpecialBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local field slots: 0 for floatLayout and 1 for the bean.
        super(bindingComponent, root, 2);
        // Slots 0 to 6 are tagged views from the layout, 7 is the included binding and 8 to 15
        // come from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewsWithIds);
        this.chooseBarLayout = (LinearLayout) bindings[8];
        this.chooseType = (DropdownButton) bindings[1];
        // The tag used to find this view during mapBindings is cleared, which leaves the view's
        // tag free for other code.
        this.chooseType.setTag(null);
        this.floatLayout = (com.app.shanjiang.databinding.MallFloatingActionBinding) bindings[7];
        // Registers the nested binding as a child so its pending state and rebinds are tied to
        // this binding.
        setContainedBinding(this.floatLayout);
        this.goodsSpecailRecycler = (RecyclerView) bindings[10];
        this.goodsSpecialLayout = (BGARefreshLayout) bindings[9];
        this.goodsSpecialRelativeLayout = (RelativeLayout) bindings[5];
        this.goodsSpecialRelativeLayout.setTag(null);
        this.goodspecialLayout = (LinearLayout) bindings[0];
        this.goodspecialLayout.setTag(null);
        this.itemDataList = (ListView) bindings[14];
        this.loading = (CustomClipLoading) bindings[15];
        this.mask = (View) bindings[6];
        this.mask.setTag(null);
        this.showStockIcon = (ImageView) bindings[3];
        this.showStockIcon.setTag(null);
        this.noDataTv = (TextView) bindings[13];
        this.seachBigIv = (ImageView) bindings[12];
        this.searchNoDataLayout = (LinearLayout) bindings[11];
        this.showStockTv = (RelativeLayout) bindings[2];
        this.showStockTv.setTag(null);
        this.sortChooseBtn = (LinearLayout) bindings[4];
        this.sortChooseBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies inside both the 0x24 and 0x32 masks, so the first executeBindings sets the
            // click listeners and the icon even while both variables are still null.
            dirtyFlags = 0x20L;
        }
        // The included layout is invalidated as well, so it also rebinds everything.
        floatLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, even when this binding's own
        // flags are clear.
        if (floatLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setBean((SearchDataViewModel.ChooseBarBean) variable);
                variableSet = true;
                break;
            case 14:
                setListener((com.app.shanjiang.listener.ViewOnClickListener) variable);
                variableSet = true;
                break;
            case 9:
                setDataViewModel((com.app.shanjiang.mall.viewmodel.SearchDataViewModel) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Setting 0x4 makes the next executeBindings rewrap the listener and reassign it to every
     * clickable view.
     */
    public void setListener(com.app.shanjiang.listener.ViewOnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public com.app.shanjiang.listener.ViewOnClickListener getListener() {
        return listener;
    }

    /**
     * Only stores the reference, with no dirty bit or rebind request, so setting it alone updates
     * no view.
     */
    public void setDataViewModel(com.app.shanjiang.mall.viewmodel.SearchDataViewModel dataViewModel) {
        this.dataViewModel = dataViewModel;
    }

    public com.app.shanjiang.mall.viewmodel.SearchDataViewModel getDataViewModel() {
        return dataViewModel;
    }

    public void setBean(SearchDataViewModel.ChooseBarBean bean) {
        // Moves observation slot 1 from the old bean to the new one, so the new bean's property
        // changes reach onFieldChange.
        updateRegistration(1, bean);
        this.bean = bean;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public SearchDataViewModel.ChooseBarBean getBean() {
        return bean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFloatLayout((com.app.shanjiang.databinding.MallFloatingActionBinding) object, fieldId);
            case 1:
                return onChangeBean((SearchDataViewModel.ChooseBarBean) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 counts as a change, recorded as 0x1; any other field id returns false and
     * triggers nothing.
     */
    private boolean onChangeFloatLayout(com.app.shanjiang.databinding.MallFloatingActionBinding FloatLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field 0 is treated like a fresh setBean, and 22 marks showStock; both bits fall inside the
     * 0x32 mask that recomputes the icon.
     */
    private boolean onChangeBean(SearchDataViewModel.ChooseBarBean Bean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // showStock property
            case 22: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter running during the binding pass sets
        // fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.app.shanjiang.listener.ViewOnClickListener listener = this.listener;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        SearchDataViewModel.ChooseBarBean bean = this.bean;
        Drawable beanShowStockShowStockIconAndroidDrawableGoodlistHideShowStockIconDrawable = null;
        boolean beanShowStock = false;

        // 0x24 is the listener bit 0x4 plus the full-rebind bit 0x20.
        if ((dirtyFlags & 0x24L) != 0) {

                // With a null listener the wrapper stays null, so the views below get a null click
                // listener.
                if (listener != null) {
                    // read listener::onClick
                    listenerOnClickAndroidViewViewOnClickListener = (((this.listenerOnClickAndroidViewViewOnClickListener == null) ? (this.listenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.listenerOnClickAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        // 0x32 is 0x20, 0x10 and 0x2; for example, a showStock change sets 0x10, which passes here
        // but fails the 0x24 test, so the click listeners are left untouched.
        if ((dirtyFlags & 0x32L) != 0) {



                // A null bean leaves beanShowStock false, which selects goodlist_hide.
                if (bean != null) {
                    // read bean.showStock
                    beanShowStock = bean.isShowStock();
                }
            // These branch bits go only into the local copy of the flags and are not written back
            // to the field.
            if((dirtyFlags & 0x32L) != 0) {
                if(beanShowStock) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read bean.showStock ? @drawable/goodlist_display : @drawable/goodlist_hide
                beanShowStockShowStockIconAndroidDrawableGoodlistHideShowStockIconDrawable = beanShowStock ? getDrawableFromResource(showStockIcon, R.drawable.goodlist_display) : getDrawableFromResource(showStockIcon, R.drawable.goodlist_hide);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // The same wrapper instance serves all four clickable views, while the included layout
            // gets the raw listener.
            this.chooseType.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.floatLayout.setListener(listener);
            this.mask.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.showStockTv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.sortChooseBtn.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.showStockIcon, beanShowStockShowStockIconAndroidDrawableGoodlistHideShowStockIconDrawable);
        }
        executeBindingsOn(floatLayout);
    }

    /**
     * Binds an existing view tree using the default binding component.
     *
     * @param rootView the rootView of a layout's hierarchy
     * @return the binding
     */
    public static KeywordGoodsSpecialBinding bind(View rootView) {
        return bind(rootView, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view tree; the root view must carry this layout's tag.
     *
     * @param rootView the rootView of a layout's hierarchy
     * @param bindingComponent the binding component to be used
     * @return the binding
     */
    public static KeywordGoodsSpecialBinding bind(View rootView, DataBindingComponent bindingComponent) {
        // Rejects a root view inflated from a different layout, whose tag will not match this
        // layout's.
        if (!"layout/keyword_goods_special_0".equals(rootView.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + rootView.getTag());
        }
        return new KeywordGoodsSpecialBinding(bindingComponent, rootView);
    }

    /**
     * Inflates the layout, attaching it to the container if attachToRoot is set.
     *
     * @param inflater to be used
     * @param container to attach to
     * @param attachToRoot
     * @return an inflated binding
     */
    public static KeywordGoodsSpecialBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout, attaching it to the container if attachToRoot is set.
     *
     * @param inflater to be used
     * @param container to attach to
     * @param attachToRoot
     * @param bindingComponent the binding component to be used
     * @return an inflated binding
     */
    public static KeywordGoodsSpecialBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the resource and returns the binding class generated for it, so
        // the cast holds.
        return (KeywordGoodsSpecialBinding) DataBindingUtil.inflate(inflater, R.layout.keyword_goods_special, container, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the layout without a parent.
     *
     * @param inflater to be used
     * @return an inflated binding
     */
    public static KeywordGoodsSpecialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent.
     *
     * @param inflater to be used
     * @param bindingComponent the binding component to be used
     * @return an inflated binding
     */
    public static KeywordGoodsSpecialBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.keyword_goods_special, null, false), bindingComponent);
    }

    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The app listener that clicks are forwarded to, replaced on each rebind by setValue.
         */
        private com.app.shanjiang.listener.ViewOnClickListener value;
        /**
         * Returning null for a null value lets the caller assign no click listener at all; with a
         * value it returns this same instance.
         */
        public OnClickListenerImpl setValue(com.app.shanjiang.listener.ViewOnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view straight to the app listener.
            this.value.onClick(arg0);
        }
    }
}
