/*
 * Callback that receives a Bundle of data along with an int code named what.
 */
package com.app.shanjiang.listener;

import android.os.Bundle;

public interface OnViewModelNotifyListener {

    void onViewModelNotify(Bundle bundle, int what);

}
