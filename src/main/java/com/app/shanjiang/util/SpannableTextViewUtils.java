/*
 * Helpers that build styled text for TextViews: size or strike spans set around the first "¥"
 * sign, colour spans on the first match of a substring, and colour spans on each digit. The two
 * setTextViewSpannabel methods apply the result to the view directly. The other methods return a
 * SpannableStringBuilder for the caller to set.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.app.shanjiang.R;

/**
 * @Title: SpannableTextViewUtils.java
 * @Description: 当要改变TextView中某个单一字符，或某几个字符的颜色和大小时使用这个类
 */


public class SpannableTextViewUtils {
    /**
     * Marker that splits the styled prefix from the rest; only its first occurrence is looked up.
     */
    public final static String RMB_TAG = "¥";

    /**
     * 改变指定字符串的字体大小
     */
    public static void setTextViewSpannabel(TextView tv, String fullString, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);

        // If the string has no "¥", this is -1, so the size span below covers 0 to 0 and sizes
        // nothing.
        int indexRMB = fullString.indexOf(RMB_TAG);

        //部分字体大小
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(size, true);
        // The end is exclusive, so the span runs from the start through the "¥" itself; for
        // "原价¥99" the index is 2 and the span covers 0..3, "原价¥". The true flag makes the size a
        // dip value.
        builder.setSpan(textSpan, 0, indexRMB + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * 设置¥符号字体小，其后的数字加删除线
     */
    public static void setTextViewSpannabel(TextView tv, String fullString) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);

        int indexRMB = fullString.indexOf(RMB_TAG);

        //部分字体大小
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(8, true);
        // The prefix through "¥" is fixed at 8dip, whatever its length.
        builder.setSpan(textSpan, 0, indexRMB + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // Everything after "¥" is struck through; for "¥128" that is 1..4, "128". With no "¥" the
        // start becomes 0 and the whole string is struck.
        builder.setSpan(strikethroughSpan, indexRMB + 1, fullString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * 设置TextView中部分字体或部分数字的颜色
     */
    public static SpannableStringBuilder getHighlightStyle(Context context, String highlightText, String fullText) {
        // Resolves the red colour resource and delegates to the three-argument overload.
        return getHighlightStyle(highlightText, fullText,context.getResources().getColor(R.color.red));
    }

    /**
     * 设置TextView中部分字体或部分数字的颜色
     *
     * @param highlightText 需要高亮的文本
     * @param fullText      完整的文本
     * @param color         需要设置成的颜色
     */
    public static SpannableStringBuilder getHighlightStyle(String highlightText, String fullText, int color) {
        //重设
        SpannableStringBuilder builder;

        // Only the first match is coloured; later repeats of highlightText stay plain.
        int start = fullText.indexOf(highlightText);
        if (start < 0) {
            builder = new SpannableStringBuilder(fullText);
        } else {
            int end = start + highlightText.length();
            builder = new SpannableStringBuilder(fullText);
            //部分文字颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
            // For "共3件" with highlight "3", start is 1 and end is 2. EXCLUSIVE_INCLUSIVE lets text
            // inserted at the end of the span take the colour too.
            builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * 设置TextView中部分数字部分的颜色，
     *
     * @param msg      完整的文本
     * @param numColor 需要设置成的颜色
     */
    public static SpannableStringBuilder getIntNumberHighLightStyle(String msg, int numColor) {
        //重设Builder
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        char[] msgChar = msg.toCharArray();
        for (int i = 0; i < msgChar.length; i++) {
            // Each digit gets its own one-character span, so "a12b" gets spans at 1..2 and 2..3.
            // Character.isDigit also accepts non-ASCII digits.
            if (Character.isDigit(msgChar[i])) {
                //部分文字颜色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(numColor);
                builder.setSpan(redSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }

}
