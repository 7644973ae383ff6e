/*
 * Generic callback that receives the clicked View together with an item of type T.
 */
package com.app.shanjiang.listener;

import android.view.View;

public interface OnViewItemClickListener<T> {

    void onItemViewClick(View view, T item);
}
