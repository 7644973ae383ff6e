/*
 * Binds the collocation-goods screen: it looks up the layout's views once and keeps the variables
 * set on it, which are two goods records, a choose state, a price record, a click listener and a
 * title-bar listener. It copies their values into the views when executeBindings runs. Each setter
 * records a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those bits
 * under the lock, then refreshes only the view groups whose mask overlaps them. The included title
 * bar is a child binding that receives the title-bar listener and is executed at the end of each
 * pass.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.goods.model.CollocationPriceBean;
import com.app.shanjiang.goods.viewmodel.CollocationViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;

public class ActivityCollocationGoodsBinding extends ViewDataBinding {

    /**
     * Under the root view (index 0) the title_bar layout is included, and its binding is stored at
     * slot 1 of the 19 bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Views located by resource id rather than by binding tag; colloSpecLayout lands in slot 17.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collo_spec_layout, 17);
    }

    public final TextView buyTv;

    public final ImageView chooseOption;

    public final TextView chooseSpecTv;

    public final ImageView colloGoodsIv;

    public final TextView colloMarkupPriceTv;

    public final TextView colloNameTv;

    public final TextView colloPriceTv;

    public final LinearLayout colloSpecLayout;

    public final TextView colloSpecTv;

    public final ImageView editCollonSpecIv;

    public final ImageView editSpecIv;

    public final ImageView mainGoodsIv;

    public final TextView mainGoodsNameTv;

    public final TextView mainNumTv;

    public final TextView mainPriceTv;

    public final TextView mainSpecTv;

    public final TitleBarBinding titleLayout;

    public final TextView totalPriceTv;

    private final LinearLayout mboundView0;

    private CollocationViewModel mViewModel;

    private TitleBarListener mTitleBar;

    private ViewOnClickListener mListener;

    private DataGoodsNorms mCollcation;

    private CollocationViewModel.ChooseBean mChooseBean;

    private DataGoodsNorms mModel;

    private CollocationPriceBean mPriceModel;

    /**
     * One bit per source, as listed in the flag mapping at the end of the class. It starts with
     * every bit set, and the constructor's invalidateAll replaces that with bit 9 (0x200), which
     * every group mask in executeBindings contains.
     */
    private long mDirtyFlags = -1L;

    /**
     * The second super argument, 2, is the number of observed local fields: the title bar binding
     * (id 0) and the choose bean (id 1). Each tagged view has its binding tag cleared with
     * setTag(null) once it has been mapped.
     */
    public ActivityCollocationGoodsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.buyTv = (TextView) bindings[16];
        this.buyTv.setTag(null);
        this.chooseOption = (ImageView) bindings[8];
        this.chooseOption.setTag(null);
        this.chooseSpecTv = (TextView) bindings[15];
        this.chooseSpecTv.setTag(null);
        this.colloGoodsIv = (ImageView) bindings[9];
        this.colloGoodsIv.setTag(null);
        this.colloMarkupPriceTv = (TextView) bindings[12];
        this.colloMarkupPriceTv.setTag(null);
        this.colloNameTv = (TextView) bindings[10];
        this.colloNameTv.setTag(null);
        this.colloPriceTv = (TextView) bindings[11];
        this.colloPriceTv.setTag(null);
        // Found by id through sViewsWithIds, so its tag is not cleared like the other views' tags.
        this.colloSpecLayout = (LinearLayout) bindings[17];
        this.colloSpecTv = (TextView) bindings[13];
        this.colloSpecTv.setTag(null);
        this.editCollonSpecIv = (ImageView) bindings[14];
        this.editCollonSpecIv.setTag(null);
        this.editSpecIv = (ImageView) bindings[7];
        this.editSpecIv.setTag(null);
        this.mainGoodsIv = (ImageView) bindings[2];
        this.mainGoodsIv.setTag(null);
        this.mainGoodsNameTv = (TextView) bindings[3];
        this.mainGoodsNameTv.setTag(null);
        this.mainNumTv = (TextView) bindings[6];
        this.mainNumTv.setTag(null);
        this.mainPriceTv = (TextView) bindings[5];
        this.mainPriceTv.setTag(null);
        this.mainSpecTv = (TextView) bindings[4];
        this.mainSpecTv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleLayout = (TitleBarBinding) bindings[1];
        this.totalPriceTv = (TextView) bindings[18];
        this.totalPriceTv.setTag(null);
        // Registers the included title-bar binding as a child so that its own bindings are tracked
        // with this one.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        // Forces the first executeBindings to fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 6:
                setChooseBean((CollocationViewModel.ChooseBean) variable);
                break;
            case 7:
                setCollcation((DataGoodsNorms) variable);
                break;
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 16:
                setModel((DataGoodsNorms) variable);
                break;
            case 18:
                setPriceModel((CollocationPriceBean) variable);
                break;
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            case 25:
                setViewModel((CollocationViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Keeps the reference only: no dirty bit is set, no rebind is requested, and executeBindings
     * reads nothing from it.
     */
    public void setViewModel(CollocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    public CollocationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Each setter below follows the same order: store the value, set its bit under the lock so
     * executeBindings sees it, notify observers with the variable id, then schedule a rebind.
     * titleBar uses bit 4 (0x10).
     */
    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return mTitleBar;
    }

    /**
     * Bit 5 (0x20) is read by the 0x220 mask, which reassigns the five click listeners.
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

    /**
     * Bit 6 (0x40) covers the paired goods shown in the collo* views.
     */
    public void setCollcation(DataGoodsNorms Collcation) {
        this.mCollcation = Collcation;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public DataGoodsNorms getCollcation() {
        return mCollcation;
    }

    /**
     * Unlike the other setters, it first registers the bean as observed field 1. Later changes
     * inside the bean then arrive through onFieldChange without this setter being called again.
     */
    public void setChooseBean(CollocationViewModel.ChooseBean ChooseBean) {
        updateRegistration(1, ChooseBean);
        this.mChooseBean = ChooseBean;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public CollocationViewModel.ChooseBean getChooseBean() {
        return mChooseBean;
    }

    /**
     * Bit 7 (0x80) covers the main goods shown in the main* views.
     */
    public void setModel(DataGoodsNorms Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public DataGoodsNorms getModel() {
        return mModel;
    }

    /**
     * Bit 8 (0x100); only the total price text depends on it.
     */
    public void setPriceModel(CollocationPriceBean PriceModel) {
        this.mPriceModel = PriceModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public CollocationPriceBean getPriceModel() {
        return mPriceModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleLayout((TitleBarBinding) object, fieldId);
            case 1:
                return onChangeChooseBean((CollocationViewModel.ChooseBean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 marks bit 0, which makes hasPendingBindings report work; the title bar's own views
     * are refreshed by executeBindingsOn.
     */
    private boolean onChangeTitleLayout(TitleBarBinding TitleLayout, int fieldId) {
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

    /**
     * fieldId 0 (any property) marks the whole bean dirty with bit 1, while the choose property
     * alone marks bit 2. Both bits fall inside the 0x206 mask, so either way only the choose icon
     * is redrawn.
     */
    private boolean onChangeChooseBean(CollocationViewModel.ChooseBean ChooseBean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // choose property
            case 5: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during the pass sets a bit for
        // the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works on one set of values.
        TitleBarListener titleBar = mTitleBar;
        ViewOnClickListener listener = mListener;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        CollocationViewModel.ChooseBean chooseBean = mChooseBean;
        boolean chooseBeanChoose = false;
        Drawable chooseBeanChooseChooseOptionAndroidDrawableCartItemSelectPressChooseOptionAndroidDrawableCartItemSelect = null;
        DataGoodsNorms collcation = mCollcation;
        String collcationImg320url = null;
        String collcationGoodsName = null;
        String collcationMarkupPirce = null;
        String collcationCrazyPrice = null;
        String collcationSpec = null;
        DataGoodsNorms model = mModel;
        String modelImg320url = null;
        String modelGoodsName = null;
        String modelCrazyPrice = null;
        String modelSpec = null;
        String modelGoodsNum = null;
        CollocationPriceBean priceModel = mPriceModel;
        String priceModelTotalPrice = null;

        // The listener wrapper is created once and reused. setValue returns null for a null
        // listener, so in that case the views below get no click listener.
        if ((dirtyFlags & 0x220L) != 0) {

            if (listener != null) {
                // read listener::onClick
                listenerOnClickAndroidViewViewOnClickListener = (((mListenerOnClickAndroidViewViewOnClickListener == null) ? (mListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
            }
        }
        // A null bean leaves choose false, so the unselected drawable is shown; with choose true
        // the pressed selection drawable is used.
        if ((dirtyFlags & 0x206L) != 0) {

            if (chooseBean != null) {
                // read chooseBean.choose
                chooseBeanChoose = chooseBean.isChoose();
            }
            // read chooseBean.choose ? @drawable/cart_item_select_press : @drawable/cart_item_select
            chooseBeanChooseChooseOptionAndroidDrawableCartItemSelectPressChooseOptionAndroidDrawableCartItemSelect = chooseBeanChoose ? getDrawableFromResource(chooseOption, R.drawable.cart_item_select_press) : getDrawableFromResource(chooseOption, R.drawable.cart_item_select);
        }
        // A null collocation leaves all five strings null, so the views get null text and a null
        // image url. Example: crazyPrice 99 gives "¥99", and color Red with skusize M gives "Red
        // M".
        if ((dirtyFlags & 0x240L) != 0) {

            if (collcation != null) {
                // read collcation.img320url
                collcationImg320url = collcation.img320url;
                // read collcation.goods_name
                collcationGoodsName = collcation.goods_name;
                // read collcation.markupPirce
                collcationMarkupPirce = collcation.markupPirce;
                // read ("¥") + (collcation.crazyPrice)
                collcationCrazyPrice = ("¥") + (collcation.crazyPrice);
                // read (collcation.color) + (" ") + (collcation.skusize)
                collcationSpec = (collcation.color) + (" ") + (collcation.skusize);
            }
        }
        // Works like the collocation branch plus the quantity, where goodsNum 2 gives "x2";
        // markupPirce is read only for the collocation goods.
        if ((dirtyFlags & 0x280L) != 0) {

            if (model != null) {
                // read model.img320url
                modelImg320url = model.img320url;
                // read model.goods_name
                modelGoodsName = model.goods_name;
                // read ("¥") + (model.crazyPrice)
                modelCrazyPrice = ("¥") + (model.crazyPrice);
                // read (model.color) + (" ") + (model.skusize)
                modelSpec = (model.color) + (" ") + (model.skusize);
                // read ("x") + (model.goodsNum)
                modelGoodsNum = ("x") + (model.goodsNum);
            }
        }
        // The total price comes from the bean's getter and is shown as is, without the ¥ prefix
        // added to the goods prices.
        if ((dirtyFlags & 0x300L) != 0) {

            if (priceModel != null) {
                // read priceModel.totalPrice
                priceModelTotalPrice = priceModel.getTotalPrice();
            }
        }
        // One shared wrapper serves the buy text, the choose icon, the choose text and both edit
        // icons, so the listener must tell them apart by the view it receives.
        if ((dirtyFlags & 0x220L) != 0) {

            this.buyTv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.chooseOption.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.chooseSpecTv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.editCollonSpecIv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.editSpecIv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x206L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.chooseOption, chooseBeanChooseChooseOptionAndroidDrawableCartItemSelectPressChooseOptionAndroidDrawableCartItemSelect);
        }
        // Images load through BindingConfig.loadImage, and text goes through the framework's
        // TextView adapter.
        if ((dirtyFlags & 0x240L) != 0) {

            BindingConfig.loadImage(this.colloGoodsIv, collcationImg320url);
            TextViewBindingAdapter.setText(this.colloMarkupPriceTv, collcationMarkupPirce);
            TextViewBindingAdapter.setText(this.colloNameTv, collcationGoodsName);
            TextViewBindingAdapter.setText(this.colloPriceTv, collcationCrazyPrice);
            TextViewBindingAdapter.setText(this.colloSpecTv, collcationSpec);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            BindingConfig.loadImage(this.mainGoodsIv, modelImg320url);
            TextViewBindingAdapter.setText(this.mainGoodsNameTv, modelGoodsName);
            TextViewBindingAdapter.setText(this.mainNumTv, modelGoodsNum);
            TextViewBindingAdapter.setText(this.mainPriceTv, modelCrazyPrice);
            TextViewBindingAdapter.setText(this.mainSpecTv, modelSpec);
        }
        // Passes the title-bar listener into the included binding; 0x210 means titleBar changed or
        // everything was invalidated.
        if ((dirtyFlags & 0x210L) != 0) {

            this.titleLayout.setTitleBar(titleBar);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            TextViewBindingAdapter.setText(this.totalPriceTv, priceModelTotalPrice);
        }
        // Runs the child's pending bindings after this pass, so they see the listener just set.
        executeBindingsOn(titleLayout);
    }

    /**
     * Inflating with a parent goes through DataBindingUtil, which builds this binding from the
     * layout.
     */
    public static ActivityCollocationGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCollocationGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityCollocationGoodsBinding>inflate(inflater, R.layout.activity_collocation_goods, root, attachToRoot, bindingComponent);
    }

    public static ActivityCollocationGoodsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the new root.
     */
    public static ActivityCollocationGoodsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_collocation_goods, null, false), bindingComponent);
    }

    public static ActivityCollocationGoodsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Refuses a view whose root tag is not this layout's tag, so a binding is never built over the
     * wrong view tree.
     */
    public static ActivityCollocationGoodsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_collocation_goods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCollocationGoodsBinding(bindingComponent, view);
    }

    /**
     * Cached click wrapper, created lazily by executeBindings and kept for later passes.
     */
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    /**
     * Adapts the app's ViewOnClickListener to Android's View.OnClickListener, forwarding the
     * clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ViewOnClickListener value;

        /**
         * Returns itself for chaining, or null when given null, so callers can clear the click
         * listener.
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
    /* flag mapping
        flag 0 (0x1L): titleLayout
        flag 1 (0x2L): chooseBean
        flag 2 (0x4L): chooseBean.choose
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): titleBar
        flag 5 (0x20L): listener
        flag 6 (0x40L): collcation
        flag 7 (0x80L): model
        flag 8 (0x100L): priceModel
        flag 9 (0x200L): null
    flag mapping end*/
}
