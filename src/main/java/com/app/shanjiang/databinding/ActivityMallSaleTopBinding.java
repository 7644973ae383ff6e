/*
 * Binds the mall sale top screen layout: it finds the screen's views, passes a title-bar listener
 * into the included title bar binding, and routes taps on the mask and spread button to a
 * ViewOnClickListener. Each setter stores its variable, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, touches only the views whose bits are
 * set, and then runs the title bar's own pending bindings. Instances come from the static inflate
 * and bind methods, which all end in the constructor and require the root view to carry this
 * layout's tag.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.mall.viewmodel.MallSaleTopViewModel;
import com.flyco.tablayout.SlidingTabLayout;

public class ActivityMallSaleTopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight binding slots: 0 is the root, 1 the included title bar, 2 and 3 the tagged spread
        // button and mask, and 4 to 7 the views located by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits inside slot 0 and its binding lands in slot 1, which the constructor
        // casts to TitleBarBinding.
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cat_tab_layout, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.pup_cart_layout, 6);
        sViewsWithIds.put(R.id.cart_flowlayout, 7);
    }

    public final GridView cartFlowlayout;

    public final SlidingTabLayout catTabLayout;

    public final View mask;

    public final LinearLayout pupCartLayout;

    public final ImageView spreadBtn;

    public final TitleBarBinding titleLayout;

    public final ViewPager viewPager;

    private final LinearLayout mboundView0;

    private MallSaleTopViewModel mViewModel;

    private TitleBarListener mTitleBar;

    private ViewOnClickListener mListener;

    /**
     * Bit 0x1 marks a title layout change, 0x2 the listener, 0x4 the title bar listener and 0x8 a
     * full invalidation; starting at -1 sets every bit until the constructor's invalidateAll
     * narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityMallSaleTopBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; only id 0, the title layout, is handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cartFlowlayout = (GridView) bindings[7];
        this.catTabLayout = (SlidingTabLayout) bindings[4];
        this.mask = (View) bindings[3];
        // Views reached through binding tags have their tag cleared once found; views found by id
        // keep theirs.
        this.mask.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pupCartLayout = (LinearLayout) bindings[6];
        this.spreadBtn = (ImageView) bindings[2];
        this.spreadBtn.setTag(null);
        this.titleLayout = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        this.viewPager = (ViewPager) bindings[5];
        setRootTag(root);
        // Makes the first executeBindings pass set every binding, since no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls inside both masks tested in executeBindings (0xa and 0xc), so the next
            // pass rebinds the click handlers and the title bar.
            mDirtyFlags = 0x8L;
        }
        // The included title bar keeps its own flags, so it must be invalidated separately.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending here as well.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids are matched against the same values the setters pass to notifyPropertyChanged; any
        // other id returns false and changes nothing.
        switch (variableId) {
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            case 25:
                setViewModel((MallSaleTopViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setListener(ViewOnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Sets only the listener bit, so the next pass reattaches the click handlers and skips
            // the title bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return mListener;
    }

    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
        synchronized (this) {
            // Sets only the title bar bit, so the next pass passes the listener down and leaves
            // the click handlers alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public TitleBarListener getTitleBar() {
        return mTitleBar;
    }

    public void setViewModel(MallSaleTopViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    public MallSaleTopViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the title layout, is observed; other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeTitleLayout((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleLayout(TitleBarBinding TitleLayout, int fieldId) {
        // Only field id 0 sets bit 0x1, which no mask in executeBindings tests; returning true
        // still schedules a pass, where executeBindingsOn refreshes the included layout.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter running during this pass
        // sets fresh bits and gets another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewOnClickListener listener = mListener;
        TitleBarListener titleBar = mTitleBar;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;

        // 0xa is the listener bit 0x2 plus the invalidate bit 0x8; after setListener alone the
        // flags are 0x2, 0x2 & 0xa is nonzero and 0x2 & 0xc is zero, so only the click handlers
        // change.
        if ((dirtyFlags & 0xaL) != 0) {

            // One OnClickListenerImpl is created lazily and reused; with a null listener the local
            // stays null and both views lose their click handler.
            if (listener != null) {
                // read listener::onClick
                listenerOnClickAndroidViewViewOnClickListener = (((mListenerOnClickAndroidViewViewOnClickListener == null) ? (mListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mask.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.spreadBtn.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
        // 0xc is the title bar bit 0x4 plus the invalidate bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {

            this.titleLayout.setTitleBar(titleBar);
        }
        // Comes after the listener is passed down, so the included layout binds the new value in
        // this same pass.
        executeBindingsOn(titleLayout);
    }

    public static ActivityMallSaleTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMallSaleTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding class for this layout and returns it typed.
        return DataBindingUtil.<ActivityMallSaleTopBinding>inflate(inflater, R.layout.activity_mall_sale_top, root, attachToRoot, bindingComponent);
    }

    public static ActivityMallSaleTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMallSaleTopBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.activity_mall_sale_top, null, false), bindingComponent);
    }

    public static ActivityMallSaleTopBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMallSaleTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's root tag exactly; any other view, or one with no tag,
        // throws.
        if (!"layout/activity_mall_sale_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMallSaleTopBinding(bindingComponent, view);
    }

    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    /**
     * Adapts ViewOnClickListener to the platform click interface so one instance can serve both
     * the mask and the spread button.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ViewOnClickListener value;

        public OnClickListenerImpl setValue(ViewOnClickListener value) {
            this.value = value;
            // Returning null for a null value keeps executeBindings from installing an adapter
            // without a target, so value is non-null whenever onClick runs on an installed
            // instance.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
