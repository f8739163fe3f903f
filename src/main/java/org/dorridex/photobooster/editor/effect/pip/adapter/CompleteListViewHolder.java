package org.dorridex.photobooster.editor.effect.pip.adapter;

import android.view.View;
import android.widget.ImageView;

import org.dorridex.photobooster.editor.R;

/**
 * Holder of one row_grid cell of CustomGridAdapter: the image view showing a frame's sample.
 */
public class CompleteListViewHolder {
    ImageView mImageView;

    public CompleteListViewHolder(View base) {
        // The view is found once per row view, so rebinding a recycled row skips the lookup.
        mImageView = (ImageView) base.findViewById(R.id.ivPIPGridImage);
    }
}
