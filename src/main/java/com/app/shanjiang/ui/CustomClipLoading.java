/*
 * Shows a spinning image from R.layout.loading, rotated by the sdjj_circle animation, which starts
 * as soon as the view is built. beginLoading makes the view visible and restarts the rotation.
 * loadingCompleted stops the rotation and hides the view with GONE, so the view no longer takes
 * layout space.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.shanjiang.R;

public class CustomClipLoading extends FrameLayout {

    private Animation animation;
    private ImageView imageView;

    public CustomClipLoading(Context context) {
        this(context, null);
    }

    public CustomClipLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClipLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 一些初始化
     * @param context
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.loading, null);
        addView(convertView);

        imageView = (ImageView) findViewById(R.id.iv_progress);
        animation = AnimationUtils.loadAnimation(context, R.anim.sdjj_circle);
        // Because the animation starts here, the image spins even before any beginLoading call.
        imageView.startAnimation(animation);

    }

    public void beginLoading() {
        if (imageView != null) {
            setVisibility(View.VISIBLE);
            if (animation != null) {
                // start resets the animation's start time, so the rotation begins afresh when it
                // is reattached on the next line.
                animation.start();
            }
            imageView.startAnimation(animation);
        }

    }

    public void loadingCompleted() {
        stop();
        setVisibility(View.GONE);
    }

    public void stop() {
        if (imageView != null) {
            try {
                // clearAnimation detaches the animation from the image and cancel ends it; any
                // exception is ignored, so loadingCompleted still goes on to hide the view.
                imageView.clearAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            } catch (Exception exception) {

            }
        }
    }

}
