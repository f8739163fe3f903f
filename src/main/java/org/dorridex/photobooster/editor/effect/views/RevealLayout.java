/*
 * Shows one child at a time and cycles through them. onFinishInflate records the children and
 * hides all but the first. next() advances the index, raises the next child, and hides the
 * previous one either when the circular reveal ends or at once.
 */
package org.dorridex.photobooster.editor.effect.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * Holds two child screens, one shown at a time; next() reveals the other one with a circular
 * reveal from the centre.
 */
public class RevealLayout extends FrameLayout {
    private View[] screens;
    private int current = 0;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        screens = new View[getChildCount()];
        for (int i = 0; i < screens.length; i++) {
            screens[i] = getChildAt(i);
            screens[i].setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    public void next() {
        if (screens == null || screens.length < 2) {
            return;
        }
        final View from = screens[current];
        // Wraps around, so with two children the index goes 0, 1, 0.
        current = (current + 1) % screens.length;
        View to = screens[current];
        to.setVisibility(VISIBLE);
        to.bringToFront();
        // The circular reveal needs API 21 and cannot start on a detached view, so otherwise the
        // switch is immediate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && to.isAttachedToWindow()) {
            reveal(from, to);
        } else {
            from.setVisibility(GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reveal(final View from, View to) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The final radius is the distance from the centre to a corner, so the circle covers the
        // whole layout; 600x800 gives 300, 400 and a radius of 500.
        Animator animator = ViewAnimationUtils.createCircularReveal(to, cx, cy, 0, (float) Math.hypot(cx, cy));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(GONE);
            }
        });
        animator.start();
    }
}
