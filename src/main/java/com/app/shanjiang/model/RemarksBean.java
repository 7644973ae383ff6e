/*
 * Keeps an invoice switch, personal, company and code texts, and a remark, each in an
 * ObservableField holder so data binding can follow the value as it changes. Every holder is
 * created along with the object, so a getter returns a usable holder unless a setter was given
 * null.
 */
package com.app.shanjiang.model;

import android.databinding.ObservableField;

import java.io.Serializable;

public class RemarksBean implements Serializable {
    /**
     * The Boolean inside starts null, not false, so unboxing getInvoice().get() into a boolean
     * before any value is set throws NullPointerException.
     */
    private ObservableField<Boolean> invoice = new ObservableField<Boolean>();
    private ObservableField<String> invoicePersonal = new ObservableField<String>();
    private ObservableField<String> invoiceCompany = new ObservableField<String>();
    private ObservableField<String> invoiceCode = new ObservableField<String>();
    private ObservableField<String> remarks = new ObservableField<String>();

    public ObservableField<Boolean> getInvoice() {
        return invoice;
    }

    /**
     * Replacing a holder through a setter is not announced to anything bound to the old holder;
     * changing the value with getInvoice().set(...) keeps bindings in step.
     */
    public void setInvoice(ObservableField<Boolean> invoice) {
        this.invoice = invoice;
    }

    public ObservableField<String> getInvoicePersonal() {
        return invoicePersonal;
    }

    public void setInvoicePersonal(ObservableField<String> invoicePersonal) {
        this.invoicePersonal = invoicePersonal;
    }

    public ObservableField<String> getInvoiceCompany() {
        return invoiceCompany;
    }

    public void setInvoiceCompany(ObservableField<String> invoiceCompany) {
        this.invoiceCompany = invoiceCompany;
    }

    public ObservableField<String> getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(ObservableField<String> invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public ObservableField<String> getRemarks() {
        return remarks;
    }

    public void setRemarks(ObservableField<String> remarks) {
        this.remarks = remarks;
    }
}
