/*
 * Single-method click callback taking the clicked View, declared apart from View.OnClickListener.
 */
package com.app.shanjiang.listener;

import android.view.View;

public interface ViewOnClickListener {

    void onClick(View view);
}
