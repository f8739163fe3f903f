/*
 * An ImageView whose height is measured from the width spec it is given, so the height spec from
 * the parent is dropped and a grid cell or list row sizes the image from its available width
 * alone. The three constructors only pass their arguments through to ImageView.
 */
package org.dorridex.photobooster.editor.effect.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context paramContext) {
        super(paramContext);
    }

    public SquareImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public SquareImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    // Uses the width spec for both dimensions to keep the view square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
