/*
 * Binds the address-detail screen's views to a UserAddressDetailBean and keeps them in sync both
 * ways. Setters and onFieldChange record what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits, reads only the bean properties they mark and
 * writes them into the text views. The five InverseBindingListener inner classes work the other
 * way, copying edited text back into the current bean. One click wrapper is shared by the
 * delivery-time and region views, and the included title bar binding is invalidated, checked and
 * executed together with this one.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.user.model.UserAddressDetailBean;
import com.app.shanjiang.user.viewmodel.UserAddressDetailViewModel;

public class ActivityUserAddressDetailBinding extends ViewDataBinding {
    /**
     * sIncludes places one included layout, the title bar, at binding slot 6; sViewsWithIds sends
     * plain ids to slots 7 to 11 for views that are only looked up and never bound.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText addressEditText;
    public final TextView deliveryTimeTv;
    public final TextView deliveryTimeViewTv;
    public final CustomClipLoading loading;
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Bits: 1 model, 2 title layout, 4 listener, 8 title bar, 32 consignee, 64 mobile, 128 best
     * time, 256 full area name, 512 address, 1024 full refresh. Starting at -1 sets every bit
     * until the constructor's invalidateAll replaces it with 1024.
     */
    private long mDirtyFlags = -1;
    private ViewOnClickListener mListener;
    private UserAddressDetailBean mModel;
    private TitleBarListener mTitleBar;
    private UserAddressDetailViewModel mViewModel;
    private final LinearLayout mboundView0;
    public final EditText mobileEditText;
    public final TextView mobileTv;
    public final EditText nameEditText;
    public final TextView nameTv;
    public final TextView regionChooseTv;
    public final TextView regionTv;
    public final TitleBarBinding titleLayout;
    /**
     * These text-change listeners are attached to their views only during a pass that has bit 1024
     * set.
     */
    private InverseBindingListener addressEditTextandroidTextAttrChanged = new AddressTextAttrChangedListener();
    private InverseBindingListener deliveryTimeViewTvandroidTextAttrChanged = new DeliveryTimeTextAttrChangedListener();
    private InverseBindingListener mobileEditTextandroidTextAttrChanged = new MobileTextAttrChangedListener();
    private InverseBindingListener nameEditTextandroidTextAttrChanged = new NameTextAttrChangedListener();
    private InverseBindingListener regionChooseTvandroidTextAttrChanged = new RegionTextAttrChangedListener();

    /**
     * Reads the current text of nameEditText and stores it as the bean's consignee; while no model
     * is set, the edit is not stored anywhere.
     */
    class NameTextAttrChangedListener implements InverseBindingListener {
        NameTextAttrChangedListener() {
        }

        public void onChange() {
            String inConsignee = TextViewBindingAdapter.getTextString(ActivityUserAddressDetailBinding.this.nameEditText);
            UserAddressDetailBean oldmModelConsignee = ActivityUserAddressDetailBinding.this.mModel;
            if (oldmModelConsignee != null) {
                oldmModelConsignee.setConsignee(inConsignee);
            }
        }
    }

    /**
     * Same pattern as above, copying addressEditText into the bean's address.
     */
    class AddressTextAttrChangedListener implements InverseBindingListener {
        AddressTextAttrChangedListener() {
        }

        public void onChange() {
            String inAddress = TextViewBindingAdapter.getTextString(ActivityUserAddressDetailBinding.this.addressEditText);
            UserAddressDetailBean oldmModelAddress = ActivityUserAddressDetailBinding.this.mModel;
            if (oldmModelAddress != null) {
                oldmModelAddress.setAddress(inAddress);
            }
        }
    }

    /**
     * Same pattern as above, copying mobileEditText into the bean's mobile.
     */
    class MobileTextAttrChangedListener implements InverseBindingListener {
        MobileTextAttrChangedListener() {
        }

        public void onChange() {
            String inMobile = TextViewBindingAdapter.getTextString(ActivityUserAddressDetailBinding.this.mobileEditText);
            UserAddressDetailBean oldmModelMobile = ActivityUserAddressDetailBinding.this.mModel;
            if (oldmModelMobile != null) {
                oldmModelMobile.setMobile(inMobile);
            }
        }
    }

    /**
     * Same pattern as above, copying deliveryTimeViewTv into the bean's best time.
     */
    class DeliveryTimeTextAttrChangedListener implements InverseBindingListener {
        DeliveryTimeTextAttrChangedListener() {
        }

        public void onChange() {
            String inBestTime = TextViewBindingAdapter.getTextString(ActivityUserAddressDetailBinding.this.deliveryTimeViewTv);
            UserAddressDetailBean oldmModelBestTime = ActivityUserAddressDetailBinding.this.mModel;
            if (oldmModelBestTime != null) {
                oldmModelBestTime.setBestTime(inBestTime);
            }
        }
    }

    /**
     * Same pattern as above, copying regionChooseTv into the bean's full area name.
     */
    class RegionTextAttrChangedListener implements InverseBindingListener {
        RegionTextAttrChangedListener() {
        }

        public void onChange() {
            String inFullAreaName = TextViewBindingAdapter.getTextString(ActivityUserAddressDetailBinding.this.regionChooseTv);
            UserAddressDetailBean OldmModelFullAreaName = ActivityUserAddressDetailBinding.this.mModel;
            if (OldmModelFullAreaName != null) {
                OldmModelFullAreaName.setFullAreaName(inFullAreaName);
            }
        }
    }

    /**
     * Adapts a ViewOnClickListener to View.OnClickListener; one instance is cached per binding and
     * reused across passes.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ViewOnClickListener value;

        /**
         * Returning null for a null value makes the caller install no click listener, so onClick
         * is never reached with a null delegate.
         */
        public OnClickListenerImpl setValue(ViewOnClickListener value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }

    static {
        // Twelve slots: 0 is the root layout, 1 to 5 are the bound views, 6 is the title bar
        // include and 7 to 11 are the id-only views.
        IncludedLayouts includedLayouts = new IncludedLayouts(12);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"title_bar"}, new int[]{6}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name_tv, 7);
        sViewsWithIds.put(R.id.mobile_tv, 8);
        sViewsWithIds.put(R.id.delivery_time_tv, 9);
        sViewsWithIds.put(R.id.region_tv, 10);
        sViewsWithIds.put(R.id.loading, 11);
    }

    public ActivityUserAddressDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed local fields: the model at index 0 and the title layout
        // at index 1, matching onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.addressEditText = (EditText) bindings[5];
        // Each bound view has its binding tag cleared once it is mapped; the id-only views such as
        // deliveryTimeTv are left as they are.
        this.addressEditText.setTag(null);
        this.deliveryTimeTv = (TextView) bindings[9];
        this.deliveryTimeViewTv = (TextView) bindings[3];
        this.deliveryTimeViewTv.setTag(null);
        this.loading = (CustomClipLoading) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mobileEditText = (EditText) bindings[2];
        this.mobileEditText.setTag(null);
        this.mobileTv = (TextView) bindings[8];
        this.nameEditText = (EditText) bindings[1];
        this.nameEditText.setTag(null);
        this.nameTv = (TextView) bindings[7];
        this.regionChooseTv = (TextView) bindings[4];
        this.regionChooseTv.setTag(null);
        this.regionTv = (TextView) bindings[10];
        this.titleLayout = (TitleBarBinding) bindings[6];
        // Registers the included title bar binding as a child of this one.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        // Schedules the first pass, which refreshes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 1024 is part of every mask tested in executeBindings, so
            // the next pass rereads all properties and also attaches the text watchers.
            this.mDirtyFlags = 1024;
        }
        this.titleLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first; if none are set, the answer comes from the included
            // title bar.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.titleLayout.hasPendingBindings();
    }

    /**
     * Ids 14, 16, 23 and 25 go to the matching setters, and any other id returns false. A value of
     * the wrong type throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 16:
                setModel((UserAddressDetailBean) variable);
                break;
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            case 25:
                setViewModel((UserAddressDetailViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setListener(ViewOnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 4 makes the next pass rebuild or clear the click wrapper.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return this.mListener;
    }

    public void setModel(UserAddressDetailBean Model) {
        // Moves the observer registration to the new bean, so its property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 1 is in all five text masks, so a new model refreshes every field.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public UserAddressDetailBean getModel() {
        return this.mModel;
    }

    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized (this) {
            // Bit 8 makes the next pass pass the value on to the title layout.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return this.mTitleBar;
    }

    public void setViewModel(UserAddressDetailViewModel ViewModel) {
        // Only stored for getViewModel; no dirty bit is set, no rebind is requested and
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    public UserAddressDetailViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Dispatches by observed slot: 0 is the model and 1 is the title layout. Any other slot
     * reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((UserAddressDetailBean) object, fieldId);
            case 1:
                return onChangeTitleLayout((TitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each bean fieldId to one dirty bit; fieldId 0 stands for the whole object and sets bit
     * 1. For example, fieldId 8 sets bit 32, and in the next pass only the test against 1057
     * (1024+32+1) passes, so only the consignee is read and only nameEditText is updated. Unknown
     * fieldIds return false and set nothing.
     */
    private boolean onChangeModel(UserAddressDetailBean Model, int fieldId) {
        boolean refreshed = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                break;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                break;
            case 4:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                break;
            case 8:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                break;
            case 11:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                break;
            case 15:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                break;
            default:
                refreshed = false;
                break;
        }
        return refreshed;
    }

    private boolean onChangeTitleLayout(TitleBarBinding TitleLayout, int fieldId) {
        // Only fieldId 0 of the title layout is handled; it sets bit 2, which executeBindings
        // never tests.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags inside the lock means a change that arrives during this
        // pass sets new bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String modelFullAreaName = null;
        ViewOnClickListener listener = this.mListener;
        String modelBestTime = null;
        UserAddressDetailBean model = this.mModel;
        String modelAddress = null;
        TitleBarListener titleBar = this.mTitleBar;
        String modelMobile = null;
        String modelConsignee = null;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        // With a null listener the local stays null, so the next block removes the click handlers;
        // otherwise the cached wrapper gets the new delegate.
        if ((dirtyFlags & 1028) != 0) {
            OnClickListenerImpl value;
            if (listener == null) {
                value = null;
            } else {
                if (this.mListenerOnClickAndroidViewViewOnClickListener == null) {
                    value = new OnClickListenerImpl();
                    this.mListenerOnClickAndroidViewViewOnClickListener = value;
                } else {
                    value = this.mListenerOnClickAndroidViewViewOnClickListener;
                }
                listenerOnClickAndroidViewViewOnClickListener = value.setValue(listener);
            }
        }
        // Only read the model properties whose dirty bits are set
        if ((dirtyFlags & 2017) != 0) {
            // Each mask is 1024 plus the model bit plus one property bit; for example 1281 is
            // 1024+256+1 for the full area name.
            if ((dirtyFlags & 1281) != 0 && model != null) {
                modelFullAreaName = model.getFullAreaName();
            }
            if ((dirtyFlags & 1153) != 0 && model != null) {
                modelBestTime = model.getBestTime();
            }
            if ((dirtyFlags & 1537) != 0 && model != null) {
                modelAddress = model.getAddress();
            }
            if ((dirtyFlags & 1089) != 0 && model != null) {
                modelMobile = model.getMobile();
            }
            if ((dirtyFlags & 1057) != 0 && model != null) {
                modelConsignee = model.getConsignee();
            }
        }
        // When the model is null the strings stay null, so the fields are set to null text.
        if ((dirtyFlags & 1537) != 0) {
            TextViewBindingAdapter.setText(this.addressEditText, modelAddress);
        }
        // Watchers are attached only on a full refresh, not on each pass.
        if ((dirtyFlags & 1024) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.addressEditText, null, null, null, this.addressEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.deliveryTimeViewTv, null, null, null, this.deliveryTimeViewTvandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mobileEditText, null, null, null, this.mobileEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nameEditText, null, null, null, this.nameEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.regionChooseTv, null, null, null, this.regionChooseTvandroidTextAttrChanged);
        }
        if ((dirtyFlags & 1028) != 0) {
            // Both views share the same wrapper, so one ViewOnClickListener handles clicks on
            // either and must tell them apart by the View it gets.
            this.deliveryTimeViewTv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.regionChooseTv.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 1153) != 0) {
            TextViewBindingAdapter.setText(this.deliveryTimeViewTv, modelBestTime);
        }
        if ((dirtyFlags & 1089) != 0) {
            TextViewBindingAdapter.setText(this.mobileEditText, modelMobile);
        }
        if ((dirtyFlags & 1057) != 0) {
            TextViewBindingAdapter.setText(this.nameEditText, modelConsignee);
        }
        if ((dirtyFlags & 1281) != 0) {
            TextViewBindingAdapter.setText(this.regionChooseTv, modelFullAreaName);
        }
        if ((dirtyFlags & 1032) != 0) {
            // Passes the title bar listener on to the included binding, which takes care of its
            // own views.
            this.titleLayout.setTitleBar(titleBar);
        }
        // Runs on every pass; the included binding checks its own flags to decide whether there is
        // work to do.
        executeBindingsOn(this.titleLayout);
    }

    /**
     * Inflates through DataBindingUtil, which builds this binding for the layout's root view.
     */
    public static ActivityUserAddressDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ActivityUserAddressDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_user_address_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUserAddressDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityUserAddressDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_user_address_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityUserAddressDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUserAddressDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params are applied, then binds the
        // resulting root.
        return bind(inflater.inflate(R.layout.activity_user_address_detail, null, false), bindingComponent);
    }

    public static ActivityUserAddressDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUserAddressDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; a view from any other layout causes a
        // RuntimeException.
        if ("layout/activity_user_address_detail_0".equals(view.getTag())) {
            return new ActivityUserAddressDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
