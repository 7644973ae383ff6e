/*
 * Binds a return-order message card to a ReturnOrderMessageBean: explanation text, a time and an
 * unread marker. setModel registers the bean as observed field 0. onChangeModel turns a whole-bean
 * change into bit 1 and field id 19 into bit 2, and invalidateAll sets bit 4. executeBindings
 * re-reads the read state on any change, but reads the time and explanation only when bit 1 or 4
 * is set. The static inflate and bind helpers build the binding and check the root tag.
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
import com.app.shanjiang.user.model.ReturnOrderMessageBean;

public class ItemReturnGoodsMessageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes= null;
    /**
     * cardview comes from its id into slot 4 and is exposed without being bound.
     */
    private static final SparseIntArray sViewsWithIds=new SparseIntArray();public final CardView cardview;
    public final TextView explainTv;
    private long mDirtyFlags;
    private ReturnOrderMessageBean mModel;
    private final ConstraintLayout mboundView0;
    public final ImageView noReadIv;
    public final TextView timeTv;

    static {
        sViewsWithIds.put(R.id.cardview, 4);
    }

    public ItemReturnGoodsMessageBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, matching updateRegistration(0, Model) in setModel.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Five slots: four tagged views in slots 0 to 3, plus cardview from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardview = (CardView) bindings[4];
        this.explainTv = (TextView) bindings[3];
        this.explainTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noReadIv = (ImageView) bindings[2];
        this.noReadIv.setTag(null);
        this.timeTv = (TextView) bindings[1];
        this.timeTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside both masks 5 and 7, so it refreshes the texts and the marker.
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
                setModel((ReturnOrderMessageBean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(ReturnOrderMessageBean Model) {
        // Registering switches listening to the new bean, so its property changes reach
        // onFieldChange instead of the previous bean's.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public ReturnOrderMessageBean getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((ReturnOrderMessageBean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 marks the whole bean as changed (bit 1); field id 19 sets bit 2, which drives
     * only the marker; other ids return false and cause no rebind.
     */
    private boolean onChangeModel(ReturnOrderMessageBean ModelIn, int fieldId) {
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
        // The flags are swapped out under the lock, so changes made during the pass start another
        // one.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        String explain = null;
        String time = null;
        int noReadVisibility = 0;
        ReturnOrderMessageBean model = this.mModel;
        boolean isRead;
        if ((j & 7) != 0) {
            // A null model counts as unread, leaving the marker visible.
            if (model != null) {
                isRead = model.isRead();
            } else {
                isRead = false;
            }
            if ((j & 7) != 0) {
                // Bits 16 and 8 record the read or unread branch, only in the local copy.
                if (isRead) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            // the unread marker is hidden once the message has been read
            if (isRead) {
                noReadVisibility = 4;
            }
            // Text is read only under mask 5, so a field-19 change (bit 2 alone) leaves time and
            // explain null here, and the setText block below is skipped.
            if ((j & 5) != 0 && model != null) {
                time = model.getTime();
                explain = model.getExplain();
            }
        }
        // Example: after setModel on an idle binding j is 1, so both texts and the marker are
        // written; after a field-19 notice j is 2, so only the marker is.
        if ((j & 5) != 0) {
            TextViewBindingAdapter.setText(this.explainTv, explain);
            TextViewBindingAdapter.setText(this.timeTv, time);
        }
        if ((j & 7) != 0) {
            // 4 is View.INVISIBLE, which keeps the marker's space in the layout; 0 is
            // View.VISIBLE.
            this.noReadIv.setVisibility(noReadVisibility);
        }
    }

    public static ItemReturnGoodsMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReturnGoodsMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemReturnGoodsMessageBinding) DataBindingUtil.inflate(inflater, R.layout.item_return_goods_message, root, attachToRoot, bindingComponent);
    }

    public static ItemReturnGoodsMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and routes through bind so the root tag is verified.
     */
    public static ItemReturnGoodsMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_return_goods_message, null, false), bindingComponent);
    }

    public static ItemReturnGoodsMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view tagged for item_return_goods_message is accepted; any other view throws a
     * RuntimeException.
     */
    public static ItemReturnGoodsMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_return_goods_message_0".equals(view.getTag())) {
            return new ItemReturnGoodsMessageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
