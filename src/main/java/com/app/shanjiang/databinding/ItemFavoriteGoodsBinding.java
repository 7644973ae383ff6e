/*
 * Fills one favourite-goods row from a FavoriteGoodsTransBean: image, name, colour, size, a price
 * prefixed with "¥", an unsold marker, and a delete icon whose visibility follows a Boolean flag.
 * The listener, the delete flag and the model each set their own dirty bit. executeBindings then
 * refreshes only the views tied to the bits that are set, or all of them after invalidateAll. Taps
 * on the delete icon go to one callback built in the constructor. That callback reads the current
 * listener and model at tap time and hands the tapped view and the model to the listener. The
 * factories inflate or tag-check the item_favorite_goods layout before the constructor runs.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bindingconfig.BindingConfig;
import com.app.shanjiang.listener.OnViewItemClickListener;
import com.app.shanjiang.user.model.FavoriteGoodsTransBean;

public class ItemFavoriteGoodsBinding	extends ViewDataBinding	 implements OnClickListener.Listener {
    	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    	/**
    	 * Four views have no binding tag and are found by id into slots 8 to 11, after the tagged
    	 * slots 0 to 7.
    	 */
    	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    	static {
        	sViewsWithIds.put(R.id.layout_image, 8);
        	sViewsWithIds.put(R.id.view_bg, 9);
        	sViewsWithIds.put(R.id.layout_content, 10);
        	sViewsWithIds.put(R.id.spec_layout, 11);
        }
    	// views
    	public final ImageView imageView1;
    	public final ImageView imgDelete;
    	public final RelativeLayout layoutContent;
    	public final RelativeLayout layoutImage;
    	public final TextView name;
    	public final TextView price;
    	public final LinearLayout specLayout;
    	public final TextView txtColor;
    	public final TextView txtSize;
    	public final View viewBg;
    	public final TextView viewUnsale;
    	// variables
    	private OnViewItemClickListener mListener;
    	private Boolean mDelete;
    	private FavoriteGoodsTransBean mModel;
    	// listeners
    	private final android.view.View.OnClickListener mCallback1;

    	/**
    	 * Bits: 0x1 listener, 0x2 delete flag, 0x4 model, 0x8 full invalidation; the constructor's
    	 * invalidateAll replaces the all-ones start value with 0x8.
    	 */
    	private long mDirtyFlags = 0xffffffffffffffffL;
    	private final RelativeLayout mboundView0;

    	public ItemFavoriteGoodsBinding(DataBindingComponent bindingComponent, View root) {
        	super(bindingComponent, root, 0);
        	// mapBindings fills a twelve-slot array: tagged views at 0 to 7, id-only views at 8 to
        	// 11.
        	final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        	this.imageView1 = (ImageView) bindings[1];
        	this.imageView1.setTag(null);
        	this.imgDelete = (ImageView) bindings[7];
        	this.imgDelete.setTag(null);
        	// layoutContent, layoutImage, specLayout and viewBg come from id lookups and carry no
        	// binding tag, so unlike the others their tags are not cleared.
        	this.layoutContent = (RelativeLayout) bindings[10];
        	this.layoutImage = (RelativeLayout) bindings[8];
        	this.mboundView0 = (RelativeLayout) bindings[0];
        	this.mboundView0.setTag(null);
        	this.name = (TextView) bindings[3];
        	this.name.setTag(null);
        	this.price = (TextView) bindings[6];
        	this.price.setTag(null);
        	this.specLayout = (LinearLayout) bindings[11];
        	this.txtColor = (TextView) bindings[4];
        	this.txtColor.setTag(null);
        	this.txtSize = (TextView) bindings[5];
        	this.txtSize.setTag(null);
        	this.viewBg = (View) bindings[9];
        	this.viewUnsale = (TextView) bindings[2];
        	this.viewUnsale.setTag(null);
        	setRootTag(root);
        	// listeners
        	mCallback1 = new OnClickListener(this, 1);
        	invalidateAll();
        }

    	@Override
    	public void invalidateAll() {
        	synchronized(this) {
                	// 0x8 alone is enough, because each mask in executeBindings includes 0x8, so
                	// every view block runs on the next pass.
                	mDirtyFlags = 0x8L;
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
    	 * Ids 14, 10 and 16 map to the listener, the delete flag and the model; any other id
    	 * returns false.
    	 */
    	public boolean setVariable(int variableId, Object variable) {
        	boolean variableSet = true;
            if (14 == variableId) {
                	setListener((OnViewItemClickListener) variable);
                }
            else if (10 == variableId) {
                	setDelete((Boolean) variable);
                }
            else if (16 == variableId) {
                	setModel((FavoriteGoodsTransBean) variable);
                }
            else {
                	variableSet = false;
                }
                    return variableSet;
        }

    	public void setListener(OnViewItemClickListener Listener) {
        	this.mListener = Listener;
        	synchronized(this) {
                	// 0x1 is part of no mask in executeBindings, so changing the listener rewrites
                	// no view; the click callback simply reads the new mListener on the next tap.
                	mDirtyFlags |= 0x1L;
            }
        	notifyPropertyChanged(14);
        	super.requestRebind();
        }
    	public OnViewItemClickListener getListener() {
    		return mListener;
    	}
    	public void setDelete(Boolean Delete) {
        	this.mDelete = Delete;
        	synchronized(this) {
                	// Picked up by mask 0xa in executeBindings, which updates only the delete
                	// icon's visibility.
                	mDirtyFlags |= 0x2L;
            }
        	notifyPropertyChanged(10);
        	super.requestRebind();
        }
    	public Boolean getDelete() {
    		return mDelete;
    	}
    	public void setModel(FavoriteGoodsTransBean Model) {
        	this.mModel = Model;
        	synchronized(this) {
                	// Picked up by mask 0xc, which rewrites the image, texts and unsold marker but
                	// leaves the delete icon alone.
                	mDirtyFlags |= 0x4L;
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
                	dirtyFlags = mDirtyFlags;
                	// The snapshot and reset share the setters' lock, so a setter call made during
                	// the update raises a bit for another pass instead of being lost.
                	mDirtyFlags = 0;
            }
        OnViewItemClickListener listener = mListener;
        int modelViewVisible = 0;
        String modelSkuSize = null;
        Boolean delete = mDelete;
        String modelImgUrl = null;
        String modelColor = null;
        String modelCrazyPrice = null;
        String modelName = null;
        java.lang.String modelCrazyPriceCustomerJavaLangStringSymbolRMB = null;
        FavoriteGoodsTransBean model = mModel;
        boolean modelIsSale = false;
        int deleteViewVisible = 0;

        // Mask 0xc is model (0x4) or full invalidation (0x8). For example, setModel alone gives
        // 0x4 & 0xc = 4, so this block runs, while setDelete alone gives 0x2 & 0xc = 0, so it is
        // skipped. The block also builds the "¥" price string and sets the unsold marker to GONE
        // when model.isSale() is true and to VISIBLE otherwise.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null model every string stays null and modelIsSale stays false, so the
                // unsold marker ends up VISIBLE.
                if (model != null) {
                	// read model.skuSize
                	modelSkuSize = model.getSkuSize();
                	// read model.imgUrl
                	modelImgUrl = model.getImgUrl();
                	// read model.color
                	modelColor = model.getColor();
                	// read model.crazyPrice
                	modelCrazyPrice = model.getCrazyPrice();
                	// read model.name
                	modelName = model.getName();
                	// read model.isSale()
                	modelIsSale = model.isSale();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(modelIsSale) {
                        	dirtyFlags |= 0x20L;
                }
                else {
                        	dirtyFlags |= 0x10L;
                }
            }

            // read ("¥") + (model.crazyPrice)
            modelCrazyPriceCustomerJavaLangStringSymbolRMB = ("¥") + (modelCrazyPrice);

                // read model.isSale() ? View.GONE : View.VISIBLE
                modelViewVisible = ((modelIsSale) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        // Mask 0xa is the delete flag (0x2) or full invalidation (0x8). DynamicUtil.safeUnbox
        // turns a null Boolean into false, so an unset flag hides the icon: null gives false and
        // then GONE, while TRUE gives VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {



                // read DynamicUtil.safeUnbox(delete)
                boolean deleteDynamicUtilSafeUnboxDelete = DynamicUtil.safeUnbox(delete);
            if((dirtyFlags & 0xaL) != 0) {
                if(deleteDynamicUtilSafeUnboxDelete) {
                        	dirtyFlags |= 0x80L;
                }
                else {
                        	dirtyFlags |= 0x40L;
                }
            }

                // read DynamicUtil.safeUnbox(delete) ? View.VISIBLE : View.GONE
                deleteViewVisible = ((deleteDynamicUtilSafeUnboxDelete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        // The same 0xc test as above, so these writes use the values read from the model in that
        // block.
        if ((dirtyFlags & 0xcL) != 0) {

            BindingConfig.loadImage(this.imageView1, modelImgUrl);
            TextViewBindingAdapter.setText(this.name, modelName);
            BindingConfig.textSizeSpan(this.price, modelCrazyPriceCustomerJavaLangStringSymbolRMB, 9);
            TextViewBindingAdapter.setText(this.txtColor, modelColor);
            TextViewBindingAdapter.setText(this.txtSize, modelSkuSize);
            this.viewUnsale.setVisibility(modelViewVisible);
        }
        // Only a full invalidation attaches the click callback; later model or flag changes leave
        // the listener on imgDelete untouched.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imgDelete.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.imgDelete.setVisibility(deleteViewVisible);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // listener
        OnViewItemClickListener listener = mListener;
        // model
        FavoriteGoodsTransBean model = mModel;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // The listener and model are read when the tap happens, not when the row was bound. The
        // sourceId is not checked, since only one callback exists. A null listener makes the tap
        // do nothing, while a null model is passed on as it is.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onItemViewClick(callbackArg_0, model);
        }
    }
	public static ItemFavoriteGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    	return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
	public static ItemFavoriteGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        	return (ItemFavoriteGoodsBinding)DataBindingUtil.inflate(inflater, R.layout.item_favorite_goods, root, attachToRoot, bindingComponent);
        }
	public static ItemFavoriteGoodsBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
	public static ItemFavoriteGoodsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        	return bind(inflater.inflate(R.layout.item_favorite_goods, null, false), bindingComponent);
        }
	public static ItemFavoriteGoodsBinding bind(View view) {
    	return bind(view, DataBindingUtil.getDefaultComponent());
    }
	public static ItemFavoriteGoodsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view's tag must name item_favorite_goods; any other tag raises a RuntimeException
        // that shows the tag found.
        if (!"layout/item_favorite_goods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFavoriteGoodsBinding(bindingComponent, view);
    }
}
