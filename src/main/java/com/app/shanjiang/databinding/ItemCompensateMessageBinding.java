/*
 * Binds one CompensateMessageBean to a list item, copying its explain and time strings into two
 * TextViews inside a ConstraintLayout root. setModel stores the bean, sets a dirty bit and asks
 * for a rebind. executeBindings then reads both strings under a single dirty check and sets them
 * together. The inflate and bind factories either inflate item_compensate_message or check the tag
 * of an existing view, and each path ends in the constructor, which maps the views and calls
 * invalidateAll so the first pass fills the row.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.user.model.CompensateMessageBean;

public class ItemCompensateMessageBinding	extends ViewDataBinding {
    	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    	/**
    	 * No view here is looked up by id, so mapBindings fills the three slots from binding tags
    	 * only: the root at 0, explainTv at 1 and timeTv at 2.
    	 */
    	private static final SparseIntArray sViewsWithIds = null;
    	// views
    	public final TextView explainTv;
    	public final TextView timeTv;
    	// variables
    	private CompensateMessageBean mModel;

    	/**
    	 * Bit 0x1 means a new model and 0x2 means a full invalidation; the constructor's
    	 * invalidateAll replaces the all-ones start value with 0x2.
    	 */
    	private long mDirtyFlags = 0xffffffffffffffffL;
    	private final ConstraintLayout mboundView0;

    	public ItemCompensateMessageBinding(DataBindingComponent bindingComponent, View root) {
        	super(bindingComponent, root, 0);
        	final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        	this.explainTv = (TextView) bindings[1];
        	// Each mapped view's binding tag is cleared, leaving the root tag set below as the
        	// link from the tree to this binding.
        	this.explainTv.setTag(null);
        	this.mboundView0 = (ConstraintLayout) bindings[0];
        	this.mboundView0.setTag(null);
        	this.timeTv = (TextView) bindings[2];
        	this.timeTv.setTag(null);
        	setRootTag(root);
        	invalidateAll();
        }

    	@Override
    	public void invalidateAll() {
        	synchronized(this) {
                	// Plain assignment is enough, because executeBindings tests 0x1 and 0x2 with
                	// one mask, so a model change pending at this point is still applied.
                	mDirtyFlags = 0x2L;
            }
        	requestRebind();
        }

    	@Override
    	public boolean hasPendingBindings() {
        	synchronized(this) {
            	if (mDirtyFlags != 0) {
                	return true;
                }
            }
        	return false;
        }

    	public boolean setVariable(int variableId, Object variable) {
        	boolean variableSet = true;
            // Only variable id 16 maps to the model; other ids return false and change nothing.
            if (16 == variableId) {
                	setModel((CompensateMessageBean) variable);
                }
            else {
                	variableSet = false;
                }
                    return variableSet;
        }

    	public void setModel(CompensateMessageBean Model) {
        	this.mModel = Model;
        	synchronized(this) {
                	// The bit is OR-ed so a pending full invalidation survives; the text views are
                	// written later, when the requested rebind runs.
                	mDirtyFlags |= 0x1L;
            }
        	notifyPropertyChanged(16);
        	super.requestRebind();
        }
    	public CompensateMessageBean getModel() {
    		return mModel;
    	}

    	@Override
    	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
        }

    	@Override
    	protected void executeBindings() {
        	long dirtyFlags = 0;
        	synchronized(this) {
                	// Taking and clearing the flags inside the lock means a setModel made during
                	// the update raises a new bit for the next pass rather than being swallowed.
                	dirtyFlags = mDirtyFlags;
                	mDirtyFlags = 0;
            }
        String modelTime = null;
        String modelExplain = null;
        CompensateMessageBean model = mModel;

        // Mask 0x3 matches either bit; for example, after invalidateAll the flags are 0x2 and 0x2
        // & 0x3 = 2, so the model is read. A null model leaves both strings null, and those nulls
        // are set on the views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                	// read model.time
                	modelTime = model.getTime();
                	// read model.explain
                	modelExplain = model.getExplain();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are always rewritten together, so a change to only the time still resets
            // the explain text to the bean's current value.
            TextViewBindingAdapter.setText(this.explainTv, modelExplain);
            TextViewBindingAdapter.setText(this.timeTv, modelTime);
        }
    }
	public static ItemCompensateMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCompensateMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        	return (ItemCompensateMessageBinding)DataBindingUtil.inflate(inflater, R.layout.item_compensate_message, root, attachToRoot, bindingComponent);
        }
	public static ItemCompensateMessageBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCompensateMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        	return bind(inflater.inflate(R.layout.item_compensate_message, null, false), bindingComponent);
        }
	public static ItemCompensateMessageBinding bind(View view) {
    	return bind(view, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCompensateMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name item_compensate_message is refused with a
        // RuntimeException instead of being bound to the wrong layout.
        if (!"layout/item_compensate_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCompensateMessageBinding(bindingComponent, view);
    }
}
