/* Stand-in for SwipeBackLayout: wraps an activity's content; a drag that starts at an enabled edge moves the
 * content along and finishes the activity when released past a third of the width. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;

    private View content;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    /**
     * This colour is only stored and nothing here draws a scrim, while SwipeBackLayout darkens the
     * uncovered area with it during a drag.
     */
    private int scrimColor = 0x99000000;
    private float downX = -1;

    public SwipeBackLayout(Activity context) {
        super(context);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    public void setScrimColor(int color) {
        this.scrimColor = color;
    }

    /** Moves the activity's content view into this layout. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /**
     * This stub moves the content off screen at once and then finishes, whereas SwipeBackLayout
     * animates the slide before finishing.
     */
    public void scrollToFinishActivity() {
        if (content != null)
            content.setTranslationX(getWidth());
        ((Activity) getContext()).finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null)
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int edge = (int) (20 * getResources().getDisplayMetrics().density);
            boolean left = (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edge;
            boolean right = (edgeFlags & EDGE_RIGHT) != 0 && ev.getX() >= getWidth() - edge;
            downX = left || right ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downX < 0)
            return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f)
                    ((Activity) getContext()).finish();
                else
                    content.setTranslationX(0);
                break;
        }
        return true;
    }
}
