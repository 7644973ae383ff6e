/*
 * Binds a row of four category cells to a MallClassifyTransBean, each cell made of an image and a
 * name. The first, second, three and four category entries feed the leftImage, lcImage, rcImage
 * and rightImage cells in that order. setModel marks bit 1 and requests a rebind; executeBindings
 * then reads every cell's image URL and name and passes them to BindingConfig.loadImage and
 * TextViewBindingAdapter.setText, using null where the model or an entry is missing. The model is
 * not observed, so later changes to it appear only after setModel or invalidateAll is called
 * again.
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
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.model.MallClassifyTransBean;

public class ItemCatTypeBinding	extends ViewDataBinding {
    	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    	static {
        	// The four cell containers have ids but no binding expression and occupy slots 9 to
        	// 12.
        	sViewsWithIds.put(R.id.left_cat_type, 9);
        	sViewsWithIds.put(R.id.lc_cat_type, 10);
        	sViewsWithIds.put(R.id.rc_cat_type, 11);
        	sViewsWithIds.put(R.id.right_cat_type, 12);
        }
    	// views
    	public final LinearLayout lcCatType;
    	public final ImageView lcImage;
    	public final LinearLayout leftCatType;
    	public final ImageView leftImage;
    	public final LinearLayout rcCatType;
    	public final ImageView rcImage;
    	public final LinearLayout rightCatType;
    	public final ImageView rightImage;
    	// variables
    	private MallClassifyTransBean mModel;

    	/**
    	 * Bit 1 means the model was set and bit 2 full invalidation; every bit is set until the
    	 * constructor's invalidateAll sets 2.
    	 */
    	private long mDirtyFlags = 0xffffffffffffffffL;
    	private final LinearLayout mboundView0;
    	private final TextView mboundView2;
    	private final TextView mboundView4;
    	private final TextView mboundView6;
    	private final TextView mboundView8;

    	public ItemCatTypeBinding(DataBindingComponent bindingComponent, View root) {
        	// No observed fields, which is why onFieldChange returns false.
        	super(bindingComponent, root, 0);
        	// Thirteen slots: the root at 0, images at odd slots 1, 3, 5 and 7, each followed by
        	// its name TextView at 2, 4, 6 and 8, then the containers at 9 to 12.
        	final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        	this.lcCatType = (LinearLayout) bindings[10];
        	this.lcImage = (ImageView) bindings[3];
        	this.lcImage.setTag(null);
        	this.leftCatType = (LinearLayout) bindings[9];
        	this.leftImage = (ImageView) bindings[1];
        	this.leftImage.setTag(null);
        	this.mboundView0 = (LinearLayout) bindings[0];
        	this.mboundView0.setTag(null);
        	this.mboundView2 = (TextView) bindings[2];
        	this.mboundView2.setTag(null);
        	this.mboundView4 = (TextView) bindings[4];
        	this.mboundView4.setTag(null);
        	this.mboundView6 = (TextView) bindings[6];
        	this.mboundView6.setTag(null);
        	this.mboundView8 = (TextView) bindings[8];
        	this.mboundView8.setTag(null);
        	this.rcCatType = (LinearLayout) bindings[11];
        	this.rcImage = (ImageView) bindings[5];
        	this.rcImage.setTag(null);
        	this.rightCatType = (LinearLayout) bindings[12];
        	this.rightImage = (ImageView) bindings[7];
        	this.rightImage.setTag(null);
        	setRootTag(root);
        	invalidateAll();
        }

    	@Override
    	public void invalidateAll() {
        	synchronized(this) {
                	// 2 alone passes the 0x3 mask, so all eight views are refreshed.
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
            // 16 is the model's variable id; any other id is rejected with false.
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
                	// Bit 1 passes the 0x3 mask, so the new model's four entries are read on the
                	// next pass.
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
                	dirtyFlags = mDirtyFlags;
                	// Snapshot and clear under the lock, so a setModel during this pass is picked
                	// up by the next one.
                	mDirtyFlags = 0;
            }
        MallClassifyTransBean model = mModel;
        MallCatTypeBean modelFirstCatType = null;
        String modelFirstCatTypeImgUrl = null;
        String modelFirstCatTypeCatName = null;
        MallCatTypeBean modelSecondCatType = null;
        String modelSecondCatTypeImgUrl = null;
        String modelSecondCatTypeCatName = null;
        MallCatTypeBean modelThreeCatType = null;
        String modelThreeCatTypeImgUrl = null;
        String modelThreeCatTypeCatName = null;
        MallCatTypeBean modelFourCatType = null;
        String modelFourCatTypeImgUrl = null;
        String modelFourCatTypeCatName = null;

        // Both bits lead to the same full refresh; no cell is updated on its own.
        if ((dirtyFlags & 0x3L) != 0) {

                // Each entry is read only when the model is present, and its fields only when the
                // entry is present. Example: a model whose fourCatType is null leaves that URL and
                // name null, so the right cell's image and text are bound with null.
                if (model != null) {
                    // read model.firstCatType
                    modelFirstCatType = model.getFirstCatType();
                }
                if (modelFirstCatType != null) {
                    // read model.firstCatType.imgUrl
                    modelFirstCatTypeImgUrl = modelFirstCatType.getImgUrl();
                    // read model.firstCatType.catName
                    modelFirstCatTypeCatName = modelFirstCatType.getCatName();
                }
                if (model != null) {
                    // read model.secondCatType
                    modelSecondCatType = model.getSecondCatType();
                }
                if (modelSecondCatType != null) {
                    // read model.secondCatType.imgUrl
                    modelSecondCatTypeImgUrl = modelSecondCatType.getImgUrl();
                    // read model.secondCatType.catName
                    modelSecondCatTypeCatName = modelSecondCatType.getCatName();
                }
                if (model != null) {
                    // read model.threeCatType
                    modelThreeCatType = model.getThreeCatType();
                }
                if (modelThreeCatType != null) {
                    // read model.threeCatType.imgUrl
                    modelThreeCatTypeImgUrl = modelThreeCatType.getImgUrl();
                    // read model.threeCatType.catName
                    modelThreeCatTypeCatName = modelThreeCatType.getCatName();
                }
                if (model != null) {
                    // read model.fourCatType
                    modelFourCatType = model.getFourCatType();
                }
                if (modelFourCatType != null) {
                    // read model.fourCatType.imgUrl
                    modelFourCatTypeImgUrl = modelFourCatType.getImgUrl();
                    // read model.fourCatType.catName
                    modelFourCatTypeCatName = modelFourCatType.getCatName();
                }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // Order of pairs: first goes to leftImage and mboundView2, second to lcImage and
            // mboundView4, three to rcImage and mboundView6, four to rightImage and mboundView8.
            BindingConfig.loadImage(this.leftImage, modelFirstCatTypeImgUrl);
            TextViewBindingAdapter.setText(this.mboundView2, modelFirstCatTypeCatName);
            BindingConfig.loadImage(this.lcImage, modelSecondCatTypeImgUrl);
            TextViewBindingAdapter.setText(this.mboundView4, modelSecondCatTypeCatName);
            BindingConfig.loadImage(this.rcImage, modelThreeCatTypeImgUrl);
            TextViewBindingAdapter.setText(this.mboundView6, modelThreeCatTypeCatName);
            BindingConfig.loadImage(this.rightImage, modelFourCatTypeImgUrl);
            TextViewBindingAdapter.setText(this.mboundView8, modelFourCatTypeCatName);
        }
    }
	public static ItemCatTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCatTypeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        	return (ItemCatTypeBinding)DataBindingUtil.inflate(inflater, R.layout.item_cat_type, root, attachToRoot, bindingComponent);
        }
	public static ItemCatTypeBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCatTypeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        	// Inflates with no parent, then checks the root's tag through bind.
        	return bind(inflater.inflate(R.layout.item_cat_type, null, false), bindingComponent);
        }
	public static ItemCatTypeBinding bind(View view) {
    	return bind(view, DataBindingUtil.getDefaultComponent());
    }
	public static ItemCatTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws instead of being bound.
        if (!"layout/item_cat_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCatTypeBinding(bindingComponent, view);
    }
}
