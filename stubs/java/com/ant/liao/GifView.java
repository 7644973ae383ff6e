/* Stand-in for com.ant.liao's GifView: the loading-footer animation view; the app sets no image on it, so it is a plain view. */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
