/*
 * Callback telling the pull container whether more data can still load.
 */
package com.app.shanjiang.view;

/**
 * 是否还有更多数据可上拉加载
 */
public interface IsCanRefresh {
    boolean isCanRefresh();
}
