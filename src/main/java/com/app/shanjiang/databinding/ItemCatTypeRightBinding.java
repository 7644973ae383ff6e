/*
 * Binds one MallClassifyTransBean to a list item, sending its image URL to an ImageView through
 * BindingConfig.loadImage and its category name to a TextView. Setting the model records a dirty
 * bit and asks for a rebind. executeBindings later takes and clears those bits under the object
 * lock and pushes the values to the views. The static inflate and bind factories either inflate
 * the item_cat_type_right layout or wrap a view already inflated from it. Every path ends in the
 * constructor, which maps the views and invalidates everything so the first pass fills the row.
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
import com.app.shanjiang.mall.model.MallClassifyTransBean;

public class ItemCatTypeRightBinding	extends ViewDataBinding {
    	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    	/**
    	 * Views found by resource id rather than by a binding tag; cat_type_layout goes into slot
    	 * 3 of the mapped array, after the tagged slots 0 to 2.
    	 */
    	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    	static {
        	sViewsWithIds.put(R.id.cat_type_layout, 3);
        }
    	// views
    	public final ImageView catTypeIv;
    	public final LinearLayout catTypeLayout;
    	// variables
    	private MallClassifyTransBean mModel;

    	/**
    	 * Bit 0x1 marks a new model and bit 0x2 marks a full invalidation; the all-ones start
    	 * value is overwritten by invalidateAll in the constructor.
    	 */
    	private long mDirtyFlags = 0xffffffffffffffffL;
    	private final LinearLayout mboundView0;
    	private final TextView mboundView2;

    	public ItemCatTypeRightBinding(DataBindingComponent bindingComponent, View root) {
        	super(bindingComponent, root, 0);
        	// mapBindings walks the root's view tree and fills a four-slot array: the tagged root,
        	// image and text view at 0 to 2, and the id-only layout at 3.
        	final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        	this.catTypeIv = (ImageView) bindings[1];
        	// Clearing the binding tags on tagged views leaves the root tag, set below, as the one
        	// that ties the tree to this binding; catTypeLayout has no binding tag, so it is left
        	// alone.
        	this.catTypeIv.setTag(null);
        	this.catTypeLayout = (LinearLayout) bindings[3];
        	this.mboundView0 = (LinearLayout) bindings[0];
        	this.mboundView0.setTag(null);
        	this.mboundView2 = (TextView) bindings[2];
        	this.mboundView2.setTag(null);
        	setRootTag(root);
        	invalidateAll();
        }

    	@Override
    	public void invalidateAll() {
        	synchronized(this) {
                	// Overwriting here drops a pending model bit, but the 0x3 mask in
                	// executeBindings covers 0x2 as well, so the model is still read.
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

    	/**
    	 * Only variable id 16 is handled; any other id returns false so the caller knows this
    	 * layout has no such variable.
    	 */
    	public boolean setVariable(int variableId, Object variable) {
        	boolean variableSet = true;
            if (16 == variableId) {
                	setModel((MallClassifyTransBean) variable);
                }
            else {
                	variableSet = false;
                }
                    return variableSet;
        }

    	public void setModel(MallClassifyTransBean Model) {
        	this.mModel = Model;
        	synchronized(this) {
                	// OR-ing keeps any full invalidation that is already pending; the views change
                	// only when the requested rebind runs executeBindings, not inside this setter.
                	mDirtyFlags |= 0x1L;
            }
        	notifyPropertyChanged(16);
        	super.requestRebind();
        }
    	public MallClassifyTransBean getModel() {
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
                	// The snapshot and reset happen under the same lock the setters use, so a
                	// setModel that arrives mid-update sets a fresh bit and schedules another pass
                	// instead of being lost.
                	dirtyFlags = mDirtyFlags;
                	mDirtyFlags = 0;
            }
        String modelCatName = null;
        MallClassifyTransBean model = mModel;
        String modelImgUrl = null;

        // Mask 0x3 fires on a new model (0x1) or on invalidateAll (0x2); for example, flags 0x1
        // give 0x1 & 0x3 = 1, so both views are refreshed. With a null model both strings stay
        // null and the nulls are still pushed to the views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                	// read model.catName
                	modelCatName = model.getCatName();
                	// read model.imgUrl
                	modelImgUrl = model.getImgUrl();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingConfig.loadImage(this.catTypeIv, modelImgUrl);
            TextViewBindingAdapter.setText(this.mboundView2, modelCatName);
        }
    }
	public static ItemCatTypeRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCatTypeRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        	return (ItemCatTypeRightBinding)DataBindingUtil.inflate(inflater, R.layout.item_cat_type_right, root, attachToRoot, bindingComponent);
        }
	public static ItemCatTypeRightBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCatTypeRightBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        	return bind(inflater.inflate(R.layout.item_cat_type_right, null, false), bindingComponent);
        }
	public static ItemCatTypeRightBinding bind(View view) {
    	return bind(view, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCatTypeRightBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view's tag must be the one for item_cat_type_right; a view from any other
        // layout is rejected with a RuntimeException that shows the tag it had.
        if (!"layout/item_cat_type_right_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCatTypeRightBinding(bindingComponent, view);
    }
}
