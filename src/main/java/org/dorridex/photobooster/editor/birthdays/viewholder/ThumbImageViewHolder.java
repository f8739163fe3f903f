/*
 * Binds one category row of a two-level image picker: a thumbnail loaded from a URL and a category
 * name whose tag carries that category's BirthdayImages. Clicking the name logs an event and fills
 * a separate sub-list RecyclerView with the category's images, each of which then reports clicks
 * to the same listener.
 */
package org.dorridex.photobooster.editor.birthdays.viewholder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.adapter.RvOnItemClickListener;
import org.dorridex.photobooster.editor.birthdays.adapter.ThumbSubImageViewAdapter;
import org.dorridex.photobooster.editor.birthdays.model.images.BirthdayImages;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class ThumbImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView thumbImageView;
    private TextView  tvCategoryName;
    private Typeface       typeLight;
    private RecyclerView       mRvSubView;
    private RvOnItemClickListener rvOnItemClickListener;

    public ThumbImageViewHolder(View itemView) {
        super(itemView);
        thumbImageView =  (ImageView)itemView.findViewById(R.id.thumbImageView);
        tvCategoryName = (TextView)itemView.findViewById(R.id.tvCategoryName);

    }

    /**
     * The tag is read back in onClick, so it must be set before the name can be clicked; with no
     * tag, onClick fails when it calls getImages on null.
     */
    public void setTag(BirthdayImages birthdayImages) {
        tvCategoryName.setTag(birthdayImages);
    }

    public void setText(String catName){
        tvCategoryName.setText(catName);
    }

    public void setImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, thumbImageView);
    }

    /**
     * Only the name label gets a click handler, not the thumbnail; the sub-list and listener
     * stored here are read by onClick, so this must run before any click.
     */
    public void setImageClickListener(RecyclerView rvSubThumb, RvOnItemClickListener rvOnItemClickListener, int position) {
        tvCategoryName.setOnClickListener(this);
        mRvSubView = rvSubThumb;
        this.rvOnItemClickListener = rvOnItemClickListener;

    }

    @Override
    public void onClick(View v) {
        BirthdayImages birthdayImages = (BirthdayImages) v.getTag();
        Utils.trackEvent("BirthdayActivity", "BDAY_CARDS_CATEGORY");
        // Each click builds a new adapter for the shared sub-list, replacing whichever category it
        // showed before.
        mRvSubView.setAdapter(new ThumbSubImageViewAdapter(birthdayImages.getImages(), rvOnItemClickListener));
    }
}
