/* Stand-in for the FlakeView demo widget (falling flakes): a plain view; no flakes are ever added by the app. */
package com.polites.android;

import android.content.Context;
import android.view.View;

public class FlakeView extends View {
    public FlakeView(Context context) {
        super(context);
    }
}
