/*
 * Holds nowpage and totals as Integer, which stay null rather than 0 when never set.
 */
package com.app.shanjiang.model;

public class SearchListResponce extends BaseBean {
    private Integer nowpage;
    private Integer totals;

    public class SearchListData {
    }
}
