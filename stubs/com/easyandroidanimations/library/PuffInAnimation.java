// Replacement for easyandroidanimations' PuffInAnimation (not served by the registry): the view
// appears from twice its size and fully transparent, shrinking to its size and fading in over
// 500 ms.
package com.easyandroidanimations.library;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PuffInAnimation {
    private static final long DURATION = 500;

    private final View view;

    public PuffInAnimation(View view) {
        this.view = view;
    }

    public void animate() {
        view.setScaleX(2f);
        view.setScaleY(2f);
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(DURATION);
    }
}
