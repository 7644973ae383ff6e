package com.app.shanjiang.viewmodel;

import android.databinding.BaseObservable;

/**
 * Base of the page view models: an observable that the layouts bind to.
 */
public class BaseViewModel extends BaseObservable {
}
