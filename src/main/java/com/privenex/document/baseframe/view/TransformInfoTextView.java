/*
 * Draws up to two strings side by side, centered horizontally, over a background drawable sized to
 * fit them. draw measures both strings into the width fields, sizes and draws the background from
 * those widths, then calls onDraw, which reads the same fields to place each string.
 */
package com.privenex.document.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privenex.util.DisplayUtils;

/**
 * 두 개의 텍스트를 가운데 정렬하여 그리는 정보 텍스트 뷰
 */
public class TransformInfoTextView extends TextView {

    private final int textSizeDp = 11;

    /**
     * Pixel gap between the two strings, derived from the 11 dp constant; it only counts when the
     * secondary text is non-empty.
     */
    private int spacing = DisplayUtils.dpToPixels(getContext(), textSizeDp);

    private CharSequence primaryText;

    private CharSequence secondaryText;

    // 실제 문자열 길이만 유효하다.
    private int primaryWidth;
    private int secondaryWidth;
    private int separatorWidth;

    public TransformInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces TextView drawing without calling super, so the normal text and background rendering
     * is skipped and done here instead.
     */
    @SuppressLint({ "NewApi", "WrongCall", "MissingSuperCall" })
    @Override
    public void draw(Canvas canvas) {
        // Saved and restored around onDraw so its vertical translate doesn't leak.
        canvas.save();

        // Reset on every pass so widths from earlier text don't linger when a string becomes null
        // or empty.
        primaryWidth = 0;
        secondaryWidth = 0;
        separatorWidth = 0;

        if (primaryText != null && primaryText.length() > 0) {
            primaryWidth = (int) getLayout().getPaint().measureText(primaryText, 0, primaryText.length());
        }

        if (secondaryText != null && secondaryText.length() > 0) {
            separatorWidth = spacing;
            secondaryWidth = (int) getLayout().getPaint().measureText(secondaryText, 0, secondaryText.length());
        }

        // 배경 이미지 세팅
        Drawable background = getBackground();
        if (background != null) {
            // The background spans both strings, the separator and the horizontal padding, and is
            // never narrower than the minimum width. For example, 100 + 30 + 50 + 10 + 10 = 200,
            // raised to 240 if that is the minimum; with getLeft 0 and getRight 400 the left edge
            // is (400 - 240) >> 1 = 80.
            int width = primaryWidth + separatorWidth + secondaryWidth + getPaddingLeft() + getPaddingRight();

            if (width < getMinWidth())
                width = getMinWidth();

            int left = (getRight() + getLeft() - width) >> 1;
            background.setBounds(left, 0, left + width, getBottom() - getTop());
            background.draw(canvas);
        }

        onDraw(canvas);

        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textToMiddleDistance = getLayout().getLineTop(1) - getLayout().getLineDescent(1);
        int topOffset = (getHeight() - (getExtendedPaddingTop() + getExtendedPaddingBottom()) - getLayout().getHeight()) >> 1;
        canvas.translate(0, getExtendedPaddingTop() + topOffset);

        int widthSpec = primaryWidth + separatorWidth + secondaryWidth;
        // Clears the lowest bit so the total is even, e.g. 181 becomes 180, before halving to find
        // the left edge of the centered text.
        widthSpec &= ~1;

        // 가운데 정렬.
        int left = (getRight() + getLeft() - widthSpec) >> 1;
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());

        if (primaryText != null && primaryText.length() > 0) {
            canvas.drawText(primaryText, 0, primaryText.length(), left, textToMiddleDistance, paint);
        }
        if (secondaryText != null && secondaryText.length() > 0) {
            canvas.drawText(secondaryText, 0, secondaryText.length(), left + primaryWidth + separatorWidth, textToMiddleDistance, paint);
        }
    }
}
