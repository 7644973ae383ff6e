/*
 * Wraps a list of logistics companies, each an id and name pair, in a response type that extends
 * BaseBean.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class LogisticsListBean extends BaseBean implements Serializable {
    public List<LogisticBean> getLogistics() {
        return logistics;
    }

    public void setLogistics(List<LogisticBean> logistics) {
        this.logistics = logistics;
    }

    /**
     * Starts null, so callers must check it before iterating when no list was set.
     */
    private List<LogisticBean> logistics;

    /**
     * LogisticBean is a non-static inner class, so each instance holds a reference to an enclosing
     * LogisticsListBean, and creating one needs that outer object.
     */
    public class LogisticBean implements Serializable{
        public String getCompayId() {
            return compayId;
        }

        public void setCompayId(String compayId) {
            this.compayId = compayId;
        }

        public String getCompayName() {
            return compayName;
        }

        public void setCompayName(String compayName) {
            this.compayName = compayName;
        }

        private String compayId;
        private String compayName;
    }
}
