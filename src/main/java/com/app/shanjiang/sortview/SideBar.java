/*
 * A vertical A-Z plus "#" index drawn as evenly spaced rows. updadeData supplies the list's groups
 * as letter and start position pairs; letters present in the list are drawn darker, and the
 * touched letter red. While the user drags, each new row touched shows its letter in an optional
 * TextView and sends the group's start position, as a decimal string, to the listener; lifting the
 * finger hides the TextView and clears the highlight. A letter missing from the list resolves to
 * the next letter that is present, searching down the bar.
 */
package com.app.shanjiang.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧 A-Z 字母索引栏；触摸字母时回调该字母分组在列表中的起始位置（字符串形式），
 * 列表中没有该字母时取其后最近的分组
 */
public class SideBar extends View {
    /**
     * 27 rows; "#" is last, so it serves as the final fallback of the forward search.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SideBarEntity> entities = new ArrayList<SideBarEntity>();
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the touched row, or -1 when nothing is being touched.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 12 sp text that follows the user's font scale setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
        if (textDialog != null) {
            // Starts hidden; it is shown only while a letter is being touched.
            textDialog.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** 列表的分组（首字母与起始位置） */
    public void updadeData(List<SideBarEntity> list) {
        // Copies the entries, so later changes to the caller's list need another call here.
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Row height is the padded height split into 27 equal slots; for example 540 px gives 20
        // px per row.
        float single = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF4A4A") : (hasLetter(LETTERS[i]) ? Color.DKGRAY : Color.LTGRAY));
            // Centers the text vertically in its row: ascent is negative, so subtracting half of
            // (descent + ascent) moves the baseline down to the row's middle.
            float y = getPaddingTop() + single * i + single / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    private boolean hasLetter(String letter) {
        for (SideBarEntity e : entities) {
            if (letter.equals(e.getLetter())) {
                return true;
            }
        }
        return false;
    }

    /** 字母对应的列表位置：有该分组取其起点，否则取其后最近的分组，都没有取最后一组 */
    private int positionOf(int index) {
        // Scans letters in bar order from the touched one, so the result depends on bar order, not
        // on the order of the entries.
        for (int i = index; i < LETTERS.length; i++) {
            for (SideBarEntity e : entities) {
                if (LETTERS[i].equals(e.getLetter())) {
                    return e.getPosition();
                }
            }
        }
        // -1 only when there is no data at all; the touch handler then skips the callback.
        return entities.isEmpty() ? -1 : entities.get(entities.size() - 1).getPosition();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Maps y to a row: with 540 px of height and y = 100, 100 / 540 * 27 = 5.0, which is "F".
        // A height of 0 gives -1, which the next line clamps to 0.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamping keeps drags above or below the bar on the first or last row instead of going
        // out of bounds.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Down and move are both handled by the default branch, so the first touch selects a
        // letter too.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Fires only when the finger enters a different row, so moving within one row
                // sends one callback, not many.
                if (index != choose) {
                    choose = index;
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    int position = positionOf(index);
                    if (listener != null && position >= 0) {
                        // The position goes out as a string; the listener must parse it back to an
                        // int.
                        listener.onTouchingLetterChanged(String.valueOf(position));
                    }
                    invalidate();
                }
                break;
        }
        // Consumes every event, including up and cancel, so the parent never receives touches that
        // start on the bar.
        return true;
    }
}
