/*
 * Shows the sale time of a FavoriteGoodsTransBean as the text of tvTitle, a header-style row with
 * an icon that is not bound. setModel stores the bean, marks it dirty and asks for a rebind.
 * executeBindings then copies saleTime into the TextView when the model bit or the
 * full-invalidation bit is set. The inflate and bind factories inflate item_favorite_title or
 * check the tag of an existing view, and each ends in the constructor, which maps the views and
 * calls invalidateAll so the title is filled on the first pass.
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
import com.app.shanjiang.user.model.FavoriteGoodsTransBean;

public class ItemFavoriteTitleBinding	extends ViewDataBinding {
    	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    	/**
    	 * iconIv has no binding tag and is found by its id into slot 2, after the tagged root at 0
    	 * and tvTitle at 1.
    	 */
    	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    	static {
        	sViewsWithIds.put(R.id.icon_iv, 2);
        }
    	// views
    	public final ImageView iconIv;
    	public final TextView tvTitle;
    	// variables
    	private FavoriteGoodsTransBean mModel;

    	/**
    	 * Bit 0x1 is a new model and 0x2 a full invalidation; the constructor's invalidateAll
    	 * replaces the all-ones start value with 0x2.
    	 */
    	private long mDirtyFlags = 0xffffffffffffffffL;
    	private final LinearLayout mboundView0;

    	public ItemFavoriteTitleBinding(DataBindingComponent bindingComponent, View root) {
        	super(bindingComponent, root, 0);
        	// mapBindings walks the root's view tree into a three-slot array sized to hold every
        	// tagged and id-only view.
        	final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        	// iconIv keeps its tag because it came from an id lookup, not from a binding tag; the
        	// tagged views below are cleared.
        	this.iconIv = (ImageView) bindings[2];
        	this.mboundView0 = (LinearLayout) bindings[0];
        	this.mboundView0.setTag(null);
        	this.tvTitle = (TextView) bindings[1];
        	this.tvTitle.setTag(null);
        	setRootTag(root);
        	invalidateAll();
        }

    	@Override
    	public void invalidateAll() {
        	synchronized(this) {
                	// Overwriting drops any model bit, but executeBindings tests 0x1 and 0x2 with
                	// one mask, so the model is read either way.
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
            // Only variable id 16 is handled; any other id returns false and leaves the binding
            // unchanged.
            if (16 == variableId) {
                	setModel((FavoriteGoodsTransBean) variable);
                }
            else {
                	variableSet = false;
                }
                    return variableSet;
        }

    	public void setModel(FavoriteGoodsTransBean Model) {
        	this.mModel = Model;
        	synchronized(this) {
                	// OR-ing keeps a pending full invalidation; tvTitle is written only when the
                	// requested rebind runs executeBindings.
                	mDirtyFlags |= 0x1L;
            }
        	notifyPropertyChanged(16);
        	super.requestRebind();
        }
    	public FavoriteGoodsTransBean getModel() {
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
                	// Taking and zeroing the flags under the lock means a setModel made during the
                	// update raises a new bit for a later pass.
                	dirtyFlags = mDirtyFlags;
                	mDirtyFlags = 0;
            }
        String modelSaleTime = null;
        FavoriteGoodsTransBean model = mModel;

        // Mask 0x3 catches either bit; for example, flags 0x1 after setModel give 0x1 & 0x3 = 1. A
        // null model leaves modelSaleTime null, and that null is still set on tvTitle.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                	// read model.saleTime
                	modelSaleTime = model.getSaleTime();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, modelSaleTime);
        }
    }
	public static ItemFavoriteTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
	public static ItemFavoriteTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        	return (ItemFavoriteTitleBinding)DataBindingUtil.inflate(inflater, R.layout.item_favorite_title, root, attachToRoot, bindingComponent);
        }
	public static ItemFavoriteTitleBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
	public static ItemFavoriteTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        	return bind(inflater.inflate(R.layout.item_favorite_title, null, false), bindingComponent);
        }
	public static ItemFavoriteTitleBinding bind(View view) {
    	return bind(view, DataBindingUtil.getDefaultComponent());
    }
	public static ItemFavoriteTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view tagged for any layout other than item_favorite_title is refused with a
        // RuntimeException showing its tag.
        if (!"layout/item_favorite_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFavoriteTitleBinding(bindingComponent, view);
    }
}
