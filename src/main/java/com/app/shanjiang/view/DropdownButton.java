/*
 * Horizontal, centred button made of a label and an arrow image, both built in code. setChecked
 * drives the selected state of the button and the label and turns the arrow.
 */
package com.app.shanjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;

/**
 * 下拉菜单按钮：文字加方向箭头
 */
public class DropdownButton extends LinearLayout {

    private final TextView textView;
    private final ImageView arrowView;

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.down);
        addView(textView);
        addView(arrowView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * @param colorResId 颜色资源id
     */
    public void setTextColor(int colorResId) {
        // Takes a colour resource id, not a colour value, and resolves it through the view's
        // resources.
        textView.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * @param checked   是否处于选中状态
     * @param arrowDown 箭头向下(菜单收起)或向上(菜单展开)
     */
    public void setChecked(boolean checked, boolean arrowDown) {
        // Selecting both this view and the label lets selector backgrounds and text colours change
        // together.
        setSelected(checked);
        textView.setSelected(checked);
        // Rotation 0 leaves the down arrow as drawn; 180 turns it to point up.
        arrowView.setRotation(arrowDown ? 0 : 180);
    }
}
