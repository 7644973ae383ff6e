/*
 * Plays one-shot animations on a hint view. Each method makes the view visible and starts an
 * animation; a shared end listener then hides the view and resets its alpha and translation.
 */
package com.app.shanjiang.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 数币、股份提示文字的动画
 */
public class AnimatorHelper {

    /** 向上飘起并淡出，结束后隐藏 */
    public static void setTranslationY(final View view) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // The view rises 40 dp converted to pixels (density 3 gives -120 px) while fading from
        // opaque to transparent over the same 1.5 s.
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, -view.getResources().getDisplayMetrics().density * 40),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(1500);
        set.addListener(hideOnEnd(view));
        set.start();
    }

    /** 显示后淡出，结束后隐藏 */
    public static void setStockAlpha(final View view) {
        view.setVisibility(View.VISIBLE);
        // The keyframes 1, 1, 0 keep the view opaque for the first half of the animation's
        // progress and fade it during the second half.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 0f);
        alpha.setDuration(2000);
        alpha.addListener(hideOnEnd(view));
        alpha.start();
    }

    private static Animator.AnimatorListener hideOnEnd(final View view) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting alpha and translation after hiding means the next call, which only
                // sets VISIBLE, shows the view fully opaque at its layout position.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.setTranslationY(0f);
            }
        };
    }
}
