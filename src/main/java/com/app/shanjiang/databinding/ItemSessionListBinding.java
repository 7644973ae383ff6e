/*
 * Binds one session-list row: a SessionListResponce model supplies the shop icon, shop name, last
 * message, session time and unread count to the row's five child views. Setting the model, or a
 * change notification from it, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock and refreshes only the views whose bits are
 * set. Bit 1 means the whole model changed, bits 2, 4 and 8 mean single properties changed, and
 * bit 16 (from invalidateAll) forces every view. Instances come from the inflate and bind
 * factories, which check the root view's layout tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.user.model.SessionListResponce;

public class ItemSessionListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView lastMessageTv;
    /**
     * Starts at -1, with every bit set, so a binding is pending from construction; invalidateAll
     * in the constructor then narrows it to 16.
     */
    private long mDirtyFlags = -1;
    private SessionListResponce mModel;
    private final LinearLayout mboundView0;
    public final TextView sessionTimeTv;
    public final ImageView shopIconIv;
    public final TextView shopNameTv;
    public final TextView unReadCountTv;

    public ItemSessionListBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 holds the model, registered in setModel.
        super(bindingComponent, root, 1);
        // Six views are mapped by index: 0 is the root LinearLayout, and 1 to 5 are the icon, shop
        // name, last message, time and unread views.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.lastMessageTv = (TextView) bindings[3];
        this.lastMessageTv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sessionTimeTv = (TextView) bindings[4];
        this.sessionTimeTv.setTag(null);
        this.shopIconIv = (ImageView) bindings[1];
        this.shopIconIv.setTag(null);
        this.shopNameTv = (TextView) bindings[2];
        this.shopNameTv.setTag(null);
        this.unReadCountTv = (TextView) bindings[5];
        this.unReadCountTv.setTag(null);
        // Attaches this binding to the root view, so binding lookups on that view return this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is a bit that every mask in executeBindings includes (0x11, 0x13, 0x15, 0x19), so
            // the next pass rewrites all views even when no model has been set.
            this.mDirtyFlags = 16;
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
            // 16 is the variable id this binding maps to its model; any other id returns false and
            // changes nothing.
            case 16:
                setModel((SessionListResponce) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(SessionListResponce Model) {
        // Registers the new model as observable slot 0, so its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 1 is in every mask in executeBindings, so a new model, including null, refreshes
            // all five views.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public SessionListResponce getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered slot, so every other id returns false.
                return onChangeModel((SessionListResponce) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(SessionListResponce ModelIn, int fieldId) {
        // Maps the model's changed property id to a dirty bit: 0 (the whole object) to bit 1,
        // which refreshes everything; 13 to bit 2 (last message); 21 to bit 4 (session time); 24
        // to bit 8 (unread count). Returning true triggers a rebind, and unknown ids return false
        // with the flags untouched.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 13:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 21:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 24:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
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
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // the pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SessionListResponce model = this.mModel;
        String shopIcon = null;
        String shopName = null;
        String lastMessage = null;
        String sessionTime = null;
        // With a null model every text stays null and the count stays 0, so the views are blanked
        // and the unread view is hidden.
        int unReadCount = 0;
        String unReadCountText = null;
        int unReadVisibility = 0;
        // Each mask selects the values to read. For example, after only field 21 changes the flags
        // are 4: 4 & 0x15 is nonzero, while 4 & 0x11, 4 & 0x13 and 4 & 0x19 are zero, so only the
        // session time is read and written.
        if ((dirtyFlags & 0x11) != 0 && model != null) {
            shopIcon = model.getShopIcon();
            shopName = model.getShopName();
        }
        if ((dirtyFlags & 0x13) != 0 && model != null) {
            lastMessage = model.getLastMessage();
        }
        if ((dirtyFlags & 0x15) != 0 && model != null) {
            sessionTime = model.getSessionTime();
        }
        if ((dirtyFlags & 0x19) != 0) {
            if (model != null) {
                unReadCount = model.getUnReadCount();
            }
            // For example, a count of 3 gives the text "3" and VISIBLE, while a count of 0 gives
            // "0" and GONE.
            unReadCountText = String.valueOf(unReadCount);
            // the unread count is shown only while there are unread messages
            unReadVisibility = unReadCount > 0 ? View.VISIBLE : View.GONE;
        }
        // Views are written only after every value has been read, using the same masks as the
        // reads.
        if ((dirtyFlags & 0x11) != 0) {
            BindingConfig.loadIconImage(this.shopIconIv, shopIcon);
            TextViewBindingAdapter.setText(this.shopNameTv, shopName);
        }
        if ((dirtyFlags & 0x13) != 0) {
            TextViewBindingAdapter.setText(this.lastMessageTv, lastMessage);
        }
        if ((dirtyFlags & 0x15) != 0) {
            TextViewBindingAdapter.setText(this.sessionTimeTv, sessionTime);
        }
        if ((dirtyFlags & 0x19) != 0) {
            TextViewBindingAdapter.setText(this.unReadCountTv, unReadCountText);
            this.unReadCountTv.setVisibility(unReadVisibility);
        }
    }

    public static ItemSessionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSessionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds its binding; the cast expects that
        // binding to be this class.
        return (ItemSessionListBinding) DataBindingUtil.inflate(inflater, R.layout.item_session_list, root, attachToRoot, bindingComponent);
    }

    public static ItemSessionListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSessionListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params, then binds it with
        // the given component.
        return bind(inflater.inflate(R.layout.item_session_list, null, false), bindingComponent);
    }

    public static ItemSessionListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSessionListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the layout the view came from; a view from any other layout raises a
        // RuntimeException that includes the tag it found.
        if ("layout/item_session_list_0".equals(view.getTag())) {
            return new ItemSessionListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
