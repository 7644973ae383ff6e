/*
 * An empty Activity subclass that adds nothing to what Activity itself provides.
 */
package com.app.shanjiang.pay;

import android.app.Activity;

public class AuthCallbackActivity extends Activity {
}
