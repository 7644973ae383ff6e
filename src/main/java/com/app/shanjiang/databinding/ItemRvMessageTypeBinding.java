/*
 * Binds a message-type list row, showing a name and a count, to an observable MessageTypeResponce.
 * setModel registers the model as observed field 0, so a whole-model change or a change to
 * property id 17 sets a dirty bit and schedules a rebind. executeBindings then writes the name
 * only when the model itself changed, and the count text and visibility on any change. Instances
 * come from the inflate overloads or bind, which accept only a root with this layout's tag.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.user.model.MessageTypeResponce;

public class ItemRvMessageTypeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the model was set or changed as a whole, bit 2 that property 17 changed, and bit
     * 4 full invalidation; it starts as -1 until the constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1;
    private MessageTypeResponce mModel;
    private final LinearLayout mboundView0;
    public final TextView nameTv;
    public final TextView numberTv;

    public ItemRvMessageTypeBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, index 0, which is the model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTv = (TextView) bindings[1];
        this.nameTv.setTag(null);
        this.numberTv = (TextView) bindings[2];
        this.numberTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
                setModel((MessageTypeResponce) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(MessageTypeResponce Model) {
        // Moves the change listener from the previous model to this one, or removes it for null,
        // so only the current model marks this row dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public MessageTypeResponce getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the model registered in setModel.
                return onChangeModel((MessageTypeResponce) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(MessageTypeResponce ModelIn, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Property id 17 sets only bit 2, which refreshes the count but leaves the name alone.
            case 17:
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
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so changes during this pass set bits for the next
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MessageTypeResponce model = this.mModel;
        String name = null;
        int number = 0;
        String numberText = null;
        int numberVisibility = 0;
        // 5 is bits 1 and 4: the name is re-read only for a new model or full invalidation, never
        // for a property 17 change alone.
        if ((dirtyFlags & 5) != 0 && model != null) {
            name = model.getName();
        }
        // 7 takes every bit. A null model leaves number at 0, so the text becomes "0" and the view
        // is gone; a number of 3 gives "3" and VISIBLE.
        if ((dirtyFlags & 7) != 0) {
            if (model != null) {
                number = model.getNumber();
            }
            numberText = String.valueOf(number);
            // the number is shown only while there are unread messages
            numberVisibility = number > 0 ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.nameTv, name);
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.numberTv, numberText);
            this.numberTv.setVisibility(numberVisibility);
        }
    }

    public static ItemRvMessageTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRvMessageTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemRvMessageTypeBinding) DataBindingUtil.inflate(inflater, R.layout.item_rv_message_type, root, attachToRoot, bindingComponent);
    }

    public static ItemRvMessageTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRvMessageTypeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.item_rv_message_type, null, false), bindingComponent);
    }

    public static ItemRvMessageTypeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRvMessageTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws.
        if ("layout/item_rv_message_type_0".equals(view.getTag())) {
            return new ItemRvMessageTypeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
