/*
 * Binds the remark_view layout to a RemarkViewModel. The model's RemarksBean fields fill four text
 * boxes, and its Boolean invoice flag chooses which of two check marks and whether the
 * personal-invoice section are shown. Text typed into those boxes is written back into the same
 * fields. Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind;
 * executeBindings later takes and clears the bits and updates just the views whose mask matches.
 * The supplied ViewOnClickListener is wrapped once and attached to six clickable views, and
 * instances come from the static inflate and bind methods.
 */
package com.app.shanjiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.goods.viewmodel.RemarkViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.model.RemarksBean;

public class RemarkViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; mapBindings puts them in slots 14 to 16,
     * and they are not tag-cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_title, 14);
        sViewsWithIds.put(R.id.layout_hide, 15);
        sViewsWithIds.put(R.id.company_invoice_layout, 16);
    }

    public final ImageView btnBack;
    public final ImageView chooseNeed;
    public final ImageView chooseNoNeed;
    public final LinearLayout companyInvoiceLayout;
    public final TextView companyTv;
    public final EditText invoiceCodeEdit;
    /**
     * Each of the four inverse listeners is attached as a text watcher to its EditText on a full
     * binding pass and copies user input back into the model.
     */
    private InverseBindingListener invoiceCodeEditandroidTextAttrChanged;
    public final EditText invoiceTitleEdit;
    private InverseBindingListener invoiceTitleEditandroidTextAttrChanged;
    public final LinearLayout layoutHide;
    private OnClickListenerImpl listenerImpl;
    /**
     * Bit layout: 1, 2, 4, 8 and 16 mark the invoice, remarks, invoiceCompany, invoiceCode and
     * invoicePersonal observables (local field ids 0 to 4), 32 the listener, 128 the view model
     * and 256 a full refresh.
     */
    private long mDirtyFlags;
    private ViewOnClickListener mListener;
    private TitleBarListener mTitleBar;
    private RemarkViewModel mViewModel;
    public final RelativeLayout needLayout;
    public final RelativeLayout noNeedLayout;
    public final EditText noteEditText;
    private InverseBindingListener noteEditTextandroidTextAttrChanged;
    public final EditText personalInvoiceEdit;
    private InverseBindingListener personalInvoiceEditandroidTextAttrChanged;
    public final LinearLayout personalLayout;
    public final TextView personalTv;
    private final ScrollView scrollView;
    public final Button submitBtn;
    public final TextView txtTitle;

    public RemarkViewBinding(DataBindingComponent component, View root) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(component, root, 5);
        // Walks view model, RemarksBean and invoiceCode field, and stores the box's text; if any
        // link is null the edit is dropped. The set fires onFieldChange with local id 3, and the
        // resulting rebind writes the same text back, which TextViewBindingAdapter.setText ignores
        // when the text is unchanged, so the round trip does not loop.
        this.invoiceCodeEditandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                int i = 1;
                String out = TextViewBindingAdapter.getTextString(RemarkViewBinding.this.invoiceCodeEdit);
                RemarkViewModel viewModel = RemarkViewBinding.this.mViewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    ObservableField<String> remarksBeaninvoiceCode;
                    RemarksBean remarksBean = viewModel.getRemarksBean();
                    if ((remarksBean != null ? 1 : 0) != 0) {
                        remarksBeaninvoiceCode = remarksBean.getInvoiceCode();
                    } else {
                        remarksBeaninvoiceCode = null;
                    }
                    // i stays 1 only when the field exists, so set is never called on null.
                    if (remarksBeaninvoiceCode == null) {
                        i = 0;
                    }
                    if (i != 0) {
                        remarksBeaninvoiceCode.set(out);
                    }
                }
            }
        };
        // Same path as above, for the invoiceCompany field (local id 2).
        this.invoiceTitleEditandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                int i = 1;
                String out = TextViewBindingAdapter.getTextString(RemarkViewBinding.this.invoiceTitleEdit);
                RemarkViewModel viewModel = RemarkViewBinding.this.mViewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    ObservableField<String> remarksBeaninvoiceCompany;
                    RemarksBean remarksBean = viewModel.getRemarksBean();
                    if ((remarksBean != null ? 1 : 0) != 0) {
                        remarksBeaninvoiceCompany = remarksBean.getInvoiceCompany();
                    } else {
                        remarksBeaninvoiceCompany = null;
                    }
                    if (remarksBeaninvoiceCompany == null) {
                        i = 0;
                    }
                    if (i != 0) {
                        remarksBeaninvoiceCompany.set(out);
                    }
                }
            }
        };
        // Same path, for the remarks field (local id 1).
        this.noteEditTextandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                int i = 1;
                String out = TextViewBindingAdapter.getTextString(RemarkViewBinding.this.noteEditText);
                RemarkViewModel viewModel = RemarkViewBinding.this.mViewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    ObservableField<String> remarksBeanremarks;
                    RemarksBean remarksBean = viewModel.getRemarksBean();
                    if ((remarksBean != null ? 1 : 0) != 0) {
                        remarksBeanremarks = remarksBean.getRemarks();
                    } else {
                        remarksBeanremarks = null;
                    }
                    if (remarksBeanremarks == null) {
                        i = 0;
                    }
                    if (i != 0) {
                        remarksBeanremarks.set(out);
                    }
                }
            }
        };
        // Same path, for the invoicePersonal field (local id 4).
        this.personalInvoiceEditandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                int i = 1;
                String out = TextViewBindingAdapter.getTextString(RemarkViewBinding.this.personalInvoiceEdit);
                RemarkViewModel viewModel = RemarkViewBinding.this.mViewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    ObservableField<String> remarksBeaninvoicePersonal;
                    RemarksBean remarksBean = viewModel.getRemarksBean();
                    if ((remarksBean != null ? 1 : 0) != 0) {
                        remarksBeaninvoicePersonal = remarksBean.getInvoicePersonal();
                    } else {
                        remarksBeaninvoicePersonal = null;
                    }
                    if (remarksBeaninvoicePersonal == null) {
                        i = 0;
                    }
                    if (i != 0) {
                        remarksBeaninvoicePersonal.set(out);
                    }
                }
            }
        };
        // All bits set until invalidateAll below narrows the value to the full-refresh bit 256.
        this.mDirtyFlags = -1;
        // Seventeen slots, 0 to 16: slots 0 to 13 are the tagged views of the layout, 14 to 16
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(component, root, 17, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[1];
        // Clearing the tag removes the binding marker the layout put on each bound view.
        this.btnBack.setTag(null);
        this.chooseNeed = (ImageView) bindings[5];
        this.chooseNeed.setTag(null);
        this.chooseNoNeed = (ImageView) bindings[3];
        this.chooseNoNeed.setTag(null);
        this.companyInvoiceLayout = (LinearLayout) bindings[16];
        this.companyTv = (TextView) bindings[8];
        this.companyTv.setTag(null);
        this.invoiceCodeEdit = (EditText) bindings[11];
        this.invoiceCodeEdit.setTag(null);
        this.invoiceTitleEdit = (EditText) bindings[10];
        this.invoiceTitleEdit.setTag(null);
        this.layoutHide = (LinearLayout) bindings[15];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.needLayout = (RelativeLayout) bindings[4];
        this.needLayout.setTag(null);
        this.noNeedLayout = (RelativeLayout) bindings[2];
        // This view keeps the tag "0" in place of the binding marker.
        this.noNeedLayout.setTag("0");
        this.noteEditText = (EditText) bindings[12];
        this.noteEditText.setTag(null);
        this.personalInvoiceEdit = (EditText) bindings[9];
        this.personalInvoiceEdit.setTag(null);
        this.personalLayout = (LinearLayout) bindings[6];
        this.personalLayout.setTag(null);
        this.personalTv = (TextView) bindings[7];
        this.personalTv.setTag(null);
        this.submitBtn = (Button) bindings[13];
        this.submitBtn.setTag(null);
        this.txtTitle = (TextView) bindings[14];
        setRootTag(root);
        // Schedules the first full pass so every view is filled before the binding is first shown.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 256 (288, 385, 386, 388, 392, 400, 415 and
            // 256 itself), so the next pass refreshes all views and attaches the text watchers.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit means executeBindings has work still to do.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Ids 14, 23 and 25 are the variable ids for listener, titleBar and viewModel, the same ids
     * passed to notifyPropertyChanged; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 14:
                setListener((ViewOnClickListener) variable);
                break;
            case 23:
                setTitleBar((TitleBarListener) variable);
                break;
            case 25:
                setViewModel((RemarkViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setListener(ViewOnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 32 is matched only by mask 288, so a new listener reattaches click handlers and
            // leaves text and visibility alone.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ViewOnClickListener getListener() {
        return this.mListener;
    }

    /**
     * Only stores the value for getTitleBar; no dirty bit is set and no rebind is requested.
     */
    public void setTitleBar(TitleBarListener TitleBar) {
        this.mTitleBar = TitleBar;
    }

    public TitleBarListener getTitleBar() {
        return this.mTitleBar;
    }

    public void setViewModel(RemarkViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 128 is in every data mask (385 to 415) but not in 288, so a new view model
            // re-reads and re-registers all five fields while click handlers stay as they are.
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public RemarkViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Called by the base class when an observable registered through updateRegistration changes;
     * localFieldId is the slot it was registered in, and returning true makes the base class
     * request a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelRemarksBeanInvoice((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelRemarksBeanRemarks((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelRemarksBeanInvoiceCompany((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelRemarksBeanInvoiceCode((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelRemarksBeanInvoicePersonal((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelRemarksBeanInvoice(ObservableField<Boolean> observable, int fieldId) {
        // Field id 0 is the whole-object change an ObservableField reports when set; any other id
        // is ignored and causes no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelRemarksBeanRemarks(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelRemarksBeanInvoiceCompany(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelRemarksBeanInvoiceCode(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelRemarksBeanInvoicePersonal(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Flags are copied and cleared under the lock, so a change arriving during this pass sets
     * fresh bits and is handled in the next one.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ViewOnClickListener listener = this.mListener;
        RemarkViewModel viewModel = this.mViewModel;
        OnClickListenerImpl clickListener;
        // 288 is 256 or 32: handlers are rebuilt on a full refresh or a new listener, and become
        // null when no listener is set.
        if ((288 & dirtyFlags) == 0 || listener == null) {
            clickListener = null;
        } else {
            OnClickListenerImpl cachedImpl;
            // One wrapper is created lazily and reused; setValue only swaps the forwarded target.
            if (this.listenerImpl == null) {
                cachedImpl = new OnClickListenerImpl();
                this.listenerImpl = cachedImpl;
            } else {
                cachedImpl = this.listenerImpl;
            }
            clickListener = cachedImpl.setValue(listener);
        }
        int viewModelRemarksBeanInvoiceViewVISIBLEViewViewGONE = 0;
        int viewModelRemarksBeanInvoiceViewGONEViewVISIBLE = 0;
        String viewModelRemarksBeanRemarksGet = null;
        String viewModelRemarksBeanInvoiceCompanyGet = null;
        String viewModelRemarksBeanInvoiceCodeGet = null;
        String viewModelRemarksBeanInvoicePersonalGet = null;
        // 415 covers 256, 128 and all five field bits, so any data change enters this block.
        if ((415 & dirtyFlags) != 0) {
            RemarksBean remarkViewModelRemarksBean;
            if (viewModel != null) {
                remarkViewModelRemarksBean = viewModel.getRemarksBean();
            } else {
                remarkViewModelRemarksBean = null;
            }
            // 385 is 256, 128 and 1: the invoice flag is re-read on full refresh, a new model or a
            // change of that field.
            if ((385 & dirtyFlags) != 0) {
                ObservableField<Boolean> remarkViewModelRemarksBeanInvoice;
                if (remarkViewModelRemarksBean != null) {
                    remarkViewModelRemarksBeanInvoice = remarkViewModelRemarksBean.getInvoice();
                } else {
                    remarkViewModelRemarksBeanInvoice = null;
                }
                // Moves slot 0's observer to the current invoice field and drops the previous one;
                // a null field just unregisters.
                updateRegistration(0, remarkViewModelRemarksBeanInvoice);
                // safeUnbox turns a missing model, bean, field or value into false, so absent data
                // shows the no-invoice state.
                boolean viewModelRemarksBeanInvoice = DynamicUtil.safeUnbox(
                        remarkViewModelRemarksBeanInvoice != null ? remarkViewModelRemarksBeanInvoice.get() : null);
                if ((385 & dirtyFlags) != 0) {
                    if (viewModelRemarksBeanInvoice) {
                        dirtyFlags = dirtyFlags | 1024 | 4096;
                    } else {
                        dirtyFlags = dirtyFlags | 512 | 2048;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. With invoice true, chooseNeed and
                // personalLayout get 0 and chooseNoNeed gets 8; false swaps them.
                viewModelRemarksBeanInvoiceViewGONEViewVISIBLE = viewModelRemarksBeanInvoice ? 8 : 0;
                viewModelRemarksBeanInvoiceViewVISIBLEViewViewGONE = viewModelRemarksBeanInvoice ? 0 : 8;
            }
            // 386 is 256, 128 and 2; the next blocks use 388, 392 and 400 for their own field
            // bits. A text left null by a broken chain empties its box.
            if ((386 & dirtyFlags) != 0) {
                ObservableField<String> remarkViewModelRemarksBeanRemarks;
                if (remarkViewModelRemarksBean != null) {
                    remarkViewModelRemarksBeanRemarks = remarkViewModelRemarksBean.getRemarks();
                } else {
                    remarkViewModelRemarksBeanRemarks = null;
                }
                updateRegistration(1, remarkViewModelRemarksBeanRemarks);
                if (remarkViewModelRemarksBeanRemarks != null) {
                    viewModelRemarksBeanRemarksGet = remarkViewModelRemarksBeanRemarks.get();
                }
            }
            if ((388 & dirtyFlags) != 0) {
                ObservableField<String> remarkViewModelRemarksBeanInvoiceCompany;
                if (remarkViewModelRemarksBean != null) {
                    remarkViewModelRemarksBeanInvoiceCompany = remarkViewModelRemarksBean.getInvoiceCompany();
                } else {
                    remarkViewModelRemarksBeanInvoiceCompany = null;
                }
                updateRegistration(2, remarkViewModelRemarksBeanInvoiceCompany);
                if (remarkViewModelRemarksBeanInvoiceCompany != null) {
                    viewModelRemarksBeanInvoiceCompanyGet = remarkViewModelRemarksBeanInvoiceCompany.get();
                }
            }
            if ((392 & dirtyFlags) != 0) {
                ObservableField<String> remarkViewModelRemarksBeanInvoiceCode;
                if (remarkViewModelRemarksBean != null) {
                    remarkViewModelRemarksBeanInvoiceCode = remarkViewModelRemarksBean.getInvoiceCode();
                } else {
                    remarkViewModelRemarksBeanInvoiceCode = null;
                }
                updateRegistration(3, remarkViewModelRemarksBeanInvoiceCode);
                if (remarkViewModelRemarksBeanInvoiceCode != null) {
                    viewModelRemarksBeanInvoiceCodeGet = remarkViewModelRemarksBeanInvoiceCode.get();
                }
            }
            if ((400 & dirtyFlags) != 0) {
                ObservableField<String> remarkViewModelRemarksBeanInvoicePersonal;
                if (remarkViewModelRemarksBean != null) {
                    remarkViewModelRemarksBeanInvoicePersonal = remarkViewModelRemarksBean.getInvoicePersonal();
                } else {
                    remarkViewModelRemarksBeanInvoicePersonal = null;
                }
                updateRegistration(4, remarkViewModelRemarksBeanInvoicePersonal);
                if (remarkViewModelRemarksBeanInvoicePersonal != null) {
                    viewModelRemarksBeanInvoicePersonalGet = remarkViewModelRemarksBeanInvoicePersonal.get();
                }
            }
        }
        // All six views share the one wrapper, or null when no listener is set, which removes
        // their handlers.
        if ((288 & dirtyFlags) != 0) {
            this.btnBack.setOnClickListener(clickListener);
            this.companyTv.setOnClickListener(clickListener);
            this.needLayout.setOnClickListener(clickListener);
            this.noNeedLayout.setOnClickListener(clickListener);
            this.personalTv.setOnClickListener(clickListener);
            this.submitBtn.setOnClickListener(clickListener);
        }
        if ((385 & dirtyFlags) != 0) {
            this.chooseNeed.setVisibility(viewModelRemarksBeanInvoiceViewVISIBLEViewViewGONE);
            this.chooseNoNeed.setVisibility(viewModelRemarksBeanInvoiceViewGONEViewVISIBLE);
            this.personalLayout.setVisibility(viewModelRemarksBeanInvoiceViewVISIBLEViewViewGONE);
        }
        // Example: typing in invoiceCodeEdit sets bit 8; of the masks only 415 and 392 match, so
        // just this setText runs and the other boxes, visibilities and handlers are skipped.
        if ((392 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.invoiceCodeEdit, viewModelRemarksBeanInvoiceCodeGet);
        }
        // The watchers are fixed fields built in the constructor, so they are attached only on a
        // full refresh.
        if ((256 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.invoiceCodeEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.invoiceCodeEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.invoiceTitleEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.invoiceTitleEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.noteEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.noteEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.personalInvoiceEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.personalInvoiceEditandroidTextAttrChanged);
        }
        if ((388 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.invoiceTitleEdit, viewModelRemarksBeanInvoiceCompanyGet);
        }
        if ((386 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.noteEditText, viewModelRemarksBeanRemarksGet);
        }
        if ((400 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.personalInvoiceEdit, viewModelRemarksBeanInvoicePersonalGet);
        }
    }

    /**
     * Uses the default component and lets DataBindingUtil create the binding for
     * R.layout.remark_view.
     */
    public static RemarkViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RemarkViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RemarkViewBinding) DataBindingUtil.inflate(inflater, R.layout.remark_view, root, attachToRoot, bindingComponent);
    }

    public static RemarkViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and binds the resulting root directly.
     */
    public static RemarkViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.remark_view, null, false), bindingComponent);
    }

    public static RemarkViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root must carry the tag "layout/remark_view_0" from this layout; any other view throws
     * RuntimeException with its actual tag.
     */
    public static RemarkViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/remark_view_0".equals(view.getTag())) {
            return new RemarkViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards clicks to the held ViewOnClickListener; setValue returns null for a null target, so
     * the wrapper is only handed out when it has one.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ViewOnClickListener value;

        public OnClickListenerImpl setValue(ViewOnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
