/* Stand-in for the JPush SDK's InstrumentedActivity: the plain Activity that the SDK's usage statistics hook into. */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
