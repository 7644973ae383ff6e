/*
 * Binds a logistics message card to a LogisticsBean: delivery name and number, goods image and
 * name, order status text with a colour, a time and an unread marker. Unlike a plain binding, it
 * registers the bean as observed field 0, so property changes from the bean reach onChangeModel.
 * There a whole-object change sets bit 1 and field id 19 sets bit 2, while invalidateAll uses bit
 * 4. executeBindings rewrites all text, the image and the colour when bit 1 or 4 is set (mask 5),
 * and refreshes only the unread marker when bit 2 is the only change. The static inflate and bind
 * helpers create the binding and check the root tag.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.user.model.LogisticsBean;

public class ItemLogisticsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes= null;
    /**
     * cardview is located by id into slot 8 and is only exposed, never bound.
     */
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();public final CardView cardview;
    public final TextView deliveryNameTv;
    public final TextView deliveryNoTv;
    public final ImageView goodsIv;
    public final TextView goodsNameTv;
    private long mDirtyFlags;
    private LogisticsBean mModel;
    private final ConstraintLayout mboundView0;
    public final ImageView noReadIv;
    public final TextView orderStatusTv;
    public final TextView timeTv;

    static {
        sViewsWithIds.put(R.id.cardview, 8);
    }

    public ItemLogisticsBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observed slot, the one setModel fills with
        // updateRegistration(0, Model).
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Nine slots: eight tagged views in slots 0 to 7, plus cardview from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cardview = (CardView) bindings[8];
        this.deliveryNameTv = (TextView) bindings[4];
        this.deliveryNameTv.setTag(null);
        this.deliveryNoTv = (TextView) bindings[7];
        this.deliveryNoTv.setTag(null);
        this.goodsIv = (ImageView) bindings[5];
        this.goodsIv.setTag(null);
        this.goodsNameTv = (TextView) bindings[6];
        this.goodsNameTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noReadIv = (ImageView) bindings[2];
        this.noReadIv.setTag(null);
        this.orderStatusTv = (TextView) bindings[3];
        this.orderStatusTv.setTag(null);
        this.timeTv = (TextView) bindings[1];
        this.timeTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside both masks 5 and 7, so a full refresh rewrites every bound view.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 16:
                setModel((LogisticsBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(LogisticsBean Model) {
        // Registration switches listening from the old bean to the new one before the rebind is
        // requested, so the new bean's later property changes reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public LogisticsBean getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, the bean given to updateRegistration; returning false tells
        // the superclass no rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeModel((LogisticsBean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(LogisticsBean ModelIn, int fieldId) {
        // Field id 0 means the whole bean changed and sets bit 1 like a new model; field id 19
        // sets only bit 2, so the next pass re-reads just the read state, and any other id is
        // ignored.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 19:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        // Snapshot and clear under the lock so notifications arriving during the pass are not
        // lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        String deliveryName = null;
        String orderStateName = null;
        String time = null;
        String imgUrl = null;
        String orderColor = null;
        String goodsName = null;
        String deliveryNo = null;
        boolean isColorNull = false;
        boolean isErrorColor = false;
        int noReadVisibility = 0;
        LogisticsBean model = this.mModel;
        // Mask 7 is any change, while mask 5 leaves out bit 2, so the text fields and colour are
        // read only for a new model or a full refresh.
        if ((j & 7) != 0) {
            if ((j & 5) != 0) {
                if (model != null) {
                    deliveryName = model.getDeliveryName();
                    orderStateName = model.getOrderStateName();
                    time = model.getTime();
                    imgUrl = model.getImgUrl();
                    orderColor = model.getColor();
                    goodsName = model.getGoodsName();
                    deliveryNo = model.getDeliveryNo();
                }
                // Bits 64 and 32 mark a null or non-null colour; bit 32 later gates the
                // empty-string test so it runs only when a colour exists.
                isColorNull = orderColor == null;
                if ((j & 5) != 0) {
                    if (isColorNull) {
                        j |= 64;
                    } else {
                        j |= 32;
                    }
                }
            }
            // A null model counts as unread, so the marker stays visible.
            boolean isRead = model != null ? model.isRead() : false;
            if ((j & 7) != 0) {
                if (isRead) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            // the unread marker is hidden once the message has been read
            noReadVisibility = isRead ? 4 : 0;
        }
        // Example: a colour of "" is non-null, so bit 32 is set and it is found empty here; a null
        // colour skips the test and leaves isColorEmpty false.
        boolean isColorEmpty = (j & 32) != 0 ? "".equals(orderColor) : false;
        if ((j & 5) != 0) {
            // A null or an empty colour both count as missing; bit 256 marks that case and bit 128
            // a usable colour.
            isErrorColor = isColorNull || isColorEmpty;
            if ((j & 5) != 0) {
                if (isErrorColor) {
                    j |= 256;
                } else {
                    j |= 128;
                }
            }
        }
        int textColor = 0;
        // The model's own text colour is read only on the usable-colour path (bit 128); otherwise
        // textColor stays 0 until the red fallback below.
        if ((j & 128) != 0 && model != null) {
            textColor = model.getTextColor();
        }
        // without an explicit order color the status falls back to red
        if ((j & 5) != 0) {
            if (isErrorColor) {
                textColor = getColorFromResource(this.orderStatusTv, R.color.red);
            }
        } else {
            // With no text refresh due, textColor is set to 0, but it is applied only inside the
            // mask-5 block below, so the status colour is left unchanged.
            textColor = 0;
        }
        // Example: a notice with field id 19 leaves only bit 2 set, so this block is skipped and
        // only the marker visibility below changes.
        if ((j & 5) != 0) {
            TextViewBindingAdapter.setText(this.deliveryNameTv, deliveryName);
            TextViewBindingAdapter.setText(this.deliveryNoTv, deliveryNo);
            BindingConfig.loadImage(this.goodsIv, imgUrl);
            TextViewBindingAdapter.setText(this.goodsNameTv, goodsName);
            TextViewBindingAdapter.setText(this.orderStatusTv, orderStateName);
            this.orderStatusTv.setTextColor(textColor);
            TextViewBindingAdapter.setText(this.timeTv, time);
        }
        if ((j & 7) != 0) {
            // Visibility 4 is View.INVISIBLE, which hides the marker but keeps its space in the
            // layout; 0 is View.VISIBLE.
            this.noReadIv.setVisibility(noReadVisibility);
        }
    }

    public static ItemLogisticsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLogisticsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemLogisticsBinding) DataBindingUtil.inflate(inflater, R.layout.item_logistics, root, attachToRoot, bindingComponent);
    }

    public static ItemLogisticsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLogisticsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_logistics, null, false), bindingComponent);
    }

    public static ItemLogisticsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged for item_logistics; any other tag throws a RuntimeException.
     */
    public static ItemLogisticsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_logistics_0".equals(view.getTag())) {
            return new ItemLogisticsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
