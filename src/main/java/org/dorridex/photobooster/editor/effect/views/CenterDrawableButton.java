/*
 * A button-styled TextView that, after each layout change, moves its compound drawables so
 * drawable and text sit together in the middle of the padded area rather than at its edges. Left
 * and right drawables shift horizontally, top and bottom ones vertically, using the measured text
 * bounds and each drawable's own size.
 */
package org.dorridex.photobooster.editor.effect.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class CenterDrawableButton extends TextView {
    /**
     * Indices into the array from getCompoundDrawables, which lists left, top, right, bottom.
     */
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    /**
     * Scratch rectangles reused on every layout rather than allocated each time.
     */
    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    public CenterDrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenterDrawableButton(Context context) {
        this(context, null);
    }

    public CenterDrawableButton(Context context, AttributeSet attrs) {
        // Defaults to the platform button style so it looks like a button.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are set at the computed offset, not moved from where they are, so each changed
        // layout centres them afresh.
        if (!changed)//Only recompute the drawable bounds when the layout changed
            return;

        CharSequence text = getText();

        // Empty text gives zero-size bounds, so a lone drawable is centred on its own.
        if (!TextUtils.isEmpty(text))
            getPaint().getTextBounds(text.toString(), 0, text.length(), textBounds);
        else
            textBounds.setEmpty();

        // Space inside the padding that text and drawable share.
        int availableWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        int dwOffset, dhOffset;

        int availableHeight = getHeight() - (getPaddingBottom() + getPaddingTop());

        Drawable[] drawables = getCompoundDrawables();

        if (drawables[LEFT] != null) {
            drawables[LEFT].copyBounds(drawableBounds);
            // Half the leftover width, less the drawable padding: available 200, text 80, drawable
            // 20 and padding 8 give (200 - 100) / 2 - 8 = 42.
            dwOffset = (((availableWidth - (textBounds.width() + drawableBounds.width())) + getRightPaddingOffset()) / 2) - getCompoundDrawablePadding();
            // offsetTo keeps the drawable's size and vertical position and moves only its left
            // edge.
            drawableBounds.offsetTo(dwOffset, drawableBounds.top);
            drawables[LEFT].setBounds(drawableBounds);
        }

        if (drawables[RIGHT] != null) {
            drawables[RIGHT].copyBounds(drawableBounds);
            // Mirror of the left case with the sign flipped, so the result is negative and pulls
            // the drawable leftward: the same numbers give (100 - 200) / 2 + 8 = -42.
            dwOffset = ((textBounds.width() + drawableBounds.width() - availableWidth) + getLeftPaddingOffset()) / 2 + getCompoundDrawablePadding();
            drawableBounds.offsetTo(dwOffset, drawableBounds.top);
            drawables[RIGHT].setBounds(drawableBounds);
        }

        if (drawables[TOP] != null) {
            drawables[TOP].copyBounds(drawableBounds);
            // The same centring as the left case, on the vertical axis with heights.
            dhOffset = (((availableHeight - (textBounds.height() + drawableBounds.height())) + getTopPaddingOffset()) / 2) - getCompoundDrawablePadding();
            drawableBounds.offsetTo(drawableBounds.left, dhOffset);
            drawables[TOP].setBounds(drawableBounds);
        }

        if (drawables[BOTTOM] != null) {
            drawables[BOTTOM].copyBounds(drawableBounds);
            // Mirror of the top case, giving a negative offset that lifts the drawable toward the
            // text.
            dhOffset = ((textBounds.height() + drawableBounds.height() - availableHeight) + getBottomPaddingOffset()) / 2 + getCompoundDrawablePadding();
            drawableBounds.offsetTo(drawableBounds.left, dhOffset);
            drawables[BOTTOM].setBounds(drawableBounds);
        }

    }
}
