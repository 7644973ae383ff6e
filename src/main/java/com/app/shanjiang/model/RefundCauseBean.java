/*
 * Holds the list of CauseBean entries under refundCauses; the list stays null until set.
 */
package com.app.shanjiang.model;

import java.util.List;

public class RefundCauseBean extends BaseBean {
    private List<CauseBean> refundCauses;

    public List<CauseBean> getRefundCauses() {
        return refundCauses;
    }

    public void setRefundCauses(List<CauseBean> refundCauses) {
        this.refundCauses = refundCauses;
    }


}
