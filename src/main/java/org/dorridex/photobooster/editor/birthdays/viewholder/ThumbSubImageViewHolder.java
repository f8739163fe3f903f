/*
 * Binds one image cell in the sub-list: the whole cell holds its image URL as a tag and shows the
 * image loaded from that URL. A click logs the image's category, taken from the URL path, and
 * passes the URL to the item-click listener. The second listener setter also fires a click at
 * once, selecting the cell without user input, so the tag must be set first.
 */
package org.dorridex.photobooster.editor.birthdays.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.adapter.RvOnItemClickListener;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class ThumbSubImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View               container;
    private RvOnItemClickListener          rvOnItemClickListener;
    private static final String TAG = "ThumbSubImageViewHolder";
    private ImageView thumbImageView;

    public ThumbSubImageViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        thumbImageView =  (ImageView)itemView.findViewById(R.id.thumbImageView);
    }

    public void setTag(String imageUrl) {
        container.setTag(imageUrl);
    }

    public void setImage(String imageUrl) {

        ImageLoader.getInstance().displayImage(imageUrl, thumbImageView);
    }

    public void setImageClickListener(RvOnItemClickListener rvOnItemClickListener) {
        container.setOnClickListener(this);
        this.rvOnItemClickListener = rvOnItemClickListener;

    }

    /**
     * Because onClick runs immediately, setTag must already have been called; otherwise the
     * listener receives null.
     */
    public void setImageClickListener(RvOnItemClickListener rvOnItemClickListener, int position) {
        container.setOnClickListener(this);
        this.rvOnItemClickListener = rvOnItemClickListener;
        onClick(container);
    }

    @Override
    public void onClick(View view) {
        String imageUrl = (String)view.getTag();
        /**
         * Track usage per image category, taken from the path after "small/"
         */
        try {
            // Example: for .../small/cakes/01.jpg the start is just past "small/" (6 is its
            // length) and the end is the last slash, giving "cakes"; without "small/" the start
            // becomes 5 and a bad range throws.
            String category =  imageUrl.substring(imageUrl.lastIndexOf("small/") + 6 ,imageUrl.lastIndexOf("/"));
            Utils.trackEvent("BirthdayActivity", category);

        }catch(Exception ex){

        }
        // Reached even when tracking fails, since the empty catch swallows any error there,
        // including one from a null tag.
        rvOnItemClickListener.rvOnItemClick(imageUrl);
    }
}
