/*
 * Backs a remark and invoice form bound through RemarkViewBinding. The constructor fills a
 * RemarksBean from the intent extras. When an invoice is requested, it also loads the invoice code
 * and type saved in SharedSetting, then decides which input gets focus. changedInvoiceType
 * switches between the personal and company inputs and records the chosen type. verificationData
 * checks the fields that belong to that type. submitInfo packs the current values into a result
 * Intent and writes them to shared preferences, and it does no checking of its own.
 */
package com.app.shanjiang.goods.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.RemarkViewBinding;
import com.app.shanjiang.model.RemarksBean;
import com.app.shanjiang.util.SharedSetting;

public class RemarkViewModel {

    /**
     * These codes are compared against the saved type on load and are written back under
     * "invoice_type" in both the result and the preferences.
     */
    public static int PERSONAL_TYPE = 0x1;
    public static int COMPANY_TYPE = 0x2;

    /**
     * The default is the personal type, and only changedInvoiceType changes it.
     */
    private int type = PERSONAL_TYPE;
    private RemarkViewBinding binding;
    private Context context;
    private RemarksBean remarksBean;

    public RemarkViewModel(final RemarkViewBinding binding, Intent intent) {
        this.binding = binding;
        context = binding.getRoot().getContext();
        remarksBean = new RemarksBean();
        String remark = intent.getStringExtra("remark");
        boolean invoice = intent.getBooleanExtra("is_invoice", false);
        String des = intent.getStringExtra("invoice");


        remarksBean.getRemarks().set(remark);
        if (invoice) {
            // With an invoice requested, any saved type other than COMPANY_TYPE puts the "invoice"
            // text into the personal field. For example, a saved type of 2 puts it into the
            // company field instead.
            String inviceCode = SharedSetting.getInvoiceCode(context);
            int code = SharedSetting.getInvoiceType(context);
            if (!TextUtils.isEmpty(inviceCode)) {
                remarksBean.getInvoiceCode().set(inviceCode);
            }
            if (code == COMPANY_TYPE) {
                remarksBean.getInvoiceCompany().set(des);
            } else {
                remarksBean.getInvoicePersonal().set(des);
            }
            // This call sets the view backgrounds and visibility for the saved type. Without an
            // invoice the call is skipped, so the layout keeps its defaults and type stays
            // PERSONAL_TYPE.
            changedInvoiceType(code);
        }
        remarksBean.getInvoice().set(invoice);

        // With "is_des" set, the personal invoice field gives up focus until it is touched and
        // focus goes to the note field. The touch listener then makes the field focusable and
        // returns true, so it consumes the touch.
        boolean isDes = intent.getBooleanExtra("is_des", false);
        if (isDes) {
            binding.personalInvoiceEdit.setFocusable(false);
            binding.personalInvoiceEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    binding.personalInvoiceEdit.setFocusableInTouchMode(true);
                    binding.personalInvoiceEdit.setFocusable(true);
                    binding.personalInvoiceEdit.requestFocus();
                    return true;
                }
            });
            binding.noteEditText.setFocusable(true);
            binding.noteEditText.requestFocus();
        } else {
            binding.personalInvoiceEdit.setFocusable(true);
            binding.personalInvoiceEdit.requestFocus();
        }

    }

    public RemarksBean getRemarksBean() {
        return remarksBean;
    }

    public void setInvoice(boolean bool) {
        // This reads the bean through the binding's view model rather than through remarksBean, so
        // it acts on this instance only when this instance is set on the binding.
        binding.getViewModel().getRemarksBean().getInvoice().set(bool);
    }

    /**
     * Any other value is still stored in type but leaves every view unchanged.
     */
    public void changedInvoiceType(int type) {
        this.type = type;
        if (type == PERSONAL_TYPE) {
            binding.personalTv.setBackground(context.getDrawable(R.drawable.order_item_bg_sele));
            binding.companyTv.setBackground(context.getDrawable(R.drawable.order_item_bg_notsele));
            binding.personalInvoiceEdit.setVisibility(View.VISIBLE);
            binding.companyInvoiceLayout.setVisibility(View.GONE);
        }
        if (type == COMPANY_TYPE) {
            binding.personalTv.setBackground(context.getDrawable(R.drawable.order_item_bg_notsele));
            binding.companyTv.setBackground(context.getDrawable(R.drawable.order_item_bg_sele));
            binding.personalInvoiceEdit.setVisibility(View.GONE);
            binding.companyInvoiceLayout.setVisibility(View.VISIBLE);
        }
    }

    public Intent submitInfo() {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("remark", remarksBean.getRemarks().get());
        // Only the text for the current type is returned. With COMPANY_TYPE the company name is
        // sent, and the invoice code goes only to preferences.
        data.putString("invoice", type == PERSONAL_TYPE ? remarksBean.getInvoicePersonal().get() : remarksBean.getInvoiceCompany().get());
        data.putBoolean("is_invoice", remarksBean.getInvoice().get());
        data.putInt("invoice_type", type);
        intent.putExtras(data);

        saveInvoiceState();
        return intent;
    }


    private boolean isTextEmpty(String text) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return true;
        }
        return false;
    }

    /**
     * If no invoice is requested, this passes at once. The personal type needs a non-blank title.
     * The company type needs a non-blank name and then a non-blank code, and it stops at the first
     * one missing, so at most one toast is shown. Whitespace-only text counts as empty, and any
     * other type value passes.
     */
    public boolean verificationData() {
        boolean result = true;
        if (!remarksBean.getInvoice().get()) {
            return true;
        }
        if (type == PERSONAL_TYPE) {
            String des = remarksBean.getInvoicePersonal().get();
            if (isTextEmpty(des)) {
                Toast.makeText(context, context.getString(R.string.hint_invoice_title), Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else if (type == COMPANY_TYPE) {
            String des = remarksBean.getInvoiceCompany().get();
            if (isTextEmpty(des)) {
                Toast.makeText(context, context.getString(R.string.hint_company_name), Toast.LENGTH_SHORT).show();
                return false;
            }
            String code = remarksBean.getInvoiceCode().get();
            if (isTextEmpty(code)) {
                Toast.makeText(context, context.getString(R.string.hint_invoice_code), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return result;
    }


    private void saveInvoiceState() {
        // Writes to the "com.app.shanjiang.main.user" file, using MODE_MULTI_PROCESS on API levels
        // above 10. The invoice flag is stored as the int 1 or 0, and commit() writes
        // synchronously but its result is not checked.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.app.shanjiang.main.user", Build.VERSION.SDK_INT > 10 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("invoice", remarksBean.getInvoice().get() ? 1 : 0);
        edit.putInt("invoice_type", type);
        edit.putString("str_invoice", type == PERSONAL_TYPE ? remarksBean.getInvoicePersonal().get() : remarksBean.getInvoiceCompany().get());
        edit.putString("invoice_code", remarksBean.getInvoiceCode().get());
        edit.putString("str_remark", remarksBean.getRemarks().get());
        edit.commit();
    }

}
