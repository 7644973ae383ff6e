/*
 * Single-method interface that returns a title string when asked.
 */
package com.app.shanjiang.listener;

public interface TitleBarListener {

    public String getTitleName();
}
