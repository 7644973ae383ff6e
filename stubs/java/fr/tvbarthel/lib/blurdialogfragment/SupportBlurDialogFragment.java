/* Stand-in for BlurDialogFragment's SupportBlurDialogFragment: while the dialog shows, the activity behind it is
 * covered by a blurred copy of itself (drawn at 1/getDownScaleFactor() size, box-blurred by getBlurRadius()),
 * and the window behind is dimmed when isDimmingEnable(). */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SupportBlurDialogFragment extends DialogFragment {
    private ImageView blurredView;

    protected float getDownScaleFactor() {
        return 4f;
    }

    protected int getBlurRadius() {
        return 8;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            if (isDimmingEnable())
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The whole decor view, action bar included, is covered, and isActionBarBlurred() and
        // isDebugEnable() are never read; BlurDialogFragment leaves the action bar unblurred
        // unless isActionBarBlurred() returns true.
        if (blurredView == null && getActivity() != null)
            blurBackground((ViewGroup) getActivity().getWindow().getDecorView());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurredView != null && blurredView.getParent() != null)
            ((ViewGroup) blurredView.getParent()).removeView(blurredView);
        blurredView = null;
    }

    private void blurBackground(ViewGroup decor) {
        float scale = Math.max(1f, getDownScaleFactor());
        int w = (int) (decor.getWidth() / scale), h = (int) (decor.getHeight() / scale);
        if (w <= 0 || h <= 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / scale, 1 / scale);
        decor.draw(canvas);
        int[] px = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // This stub applies a plain two-pass box blur, while BlurDialogFragment uses a stack blur
        // or RenderScript.
        blurPass(px, tmp, w, h, getBlurRadius(), 1, w);
        blurPass(tmp, px, h, w, getBlurRadius(), w, 1);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        blurredView = new ImageView(getActivity());
        blurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurredView.setImageBitmap(bitmap);
        decor.addView(blurredView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One box-blur pass along lines of len pixels (step apart), the lines lineStride apart. */
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStride) {
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - r); j <= Math.min(len - 1, i + r); j++, n++) {
                    int c = in[l * lineStride + j * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[l * lineStride + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
