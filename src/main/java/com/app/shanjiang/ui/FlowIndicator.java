/*
 * Draws a centered row of dots, one per page, with the selected page's dot filled white. setCount
 * changes the number of dots and so the measured width, setSeletion moves the highlight, and
 * setDrawHuan switches the unselected dots to white rings. Dot radius and spacing are fixed in dp
 * when the view is constructed.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图片的圆点指示器
 */
public class FlowIndicator extends View {

    private int count;
    private int selection;
    private boolean drawHuan;
    private final float radius;
    private final float space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Both sizes are in dp: at density 2 the radius is 6px and the gap is 16px.
        radius = 3 * density;
        space = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        // The measured width depends on count, so a new layout pass is needed as well as a redraw;
        // setSeletion only redraws because the size does not change.
        requestLayout();
        invalidate();
    }

    public void setSeletion(int index) {
        this.selection = index;
        invalidate();
    }

    /**
     * 未选中的圆点画成圆环
     */
    public void setDrawHuan() {
        this.drawHuan = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count-1 gaps. With 5 dots at density 2 that is 5*12 + 4*16
        // = 124px plus padding. Math.max keeps the gap term at 0 when count is 0.
        int w = (int) (count * radius * 2 + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * radius * 2 + Math.max(0, count - 1) * space;
        // Starts at the center of the first dot so that the whole row is centered in the actual
        // width, which can differ from the measured width.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        // The stroke is half the radius, and it is used only for rings.
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < count; i++) {
            boolean selected = i == selection;
            // Selected dots are always white and filled; unselected dots are gray and filled, or
            // white outlines once setDrawHuan has been called.
            paint.setColor(selected ? Color.WHITE : (drawHuan ? Color.WHITE : Color.GRAY));
            paint.setStyle(selected || !drawHuan ? Paint.Style.FILL : Paint.Style.STROKE);
            // A ring is drawn at radius minus half the stroke so that its outer edge matches a
            // filled dot. With radius 6 the stroke is 3 and the ring is drawn at 4.5, so it
            // reaches 6.
            canvas.drawCircle(x, y, drawHuan && !selected ? radius - paint.getStrokeWidth() / 2 : radius, paint);
            x += radius * 2 + space;
        }
    }
}
