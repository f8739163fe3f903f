/*
 * Shows category thumbnails in one list and drives a second RecyclerView with the images of one
 * category. On construction, the second view is filled with the first category's images. Each
 * bound row passes that view, the click listener and its position to its holder.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.model.images.BirthdayImages;
import org.dorridex.photobooster.editor.birthdays.viewholder.ThumbImageViewHolder;

public class ThumbImageViewAdapter extends RecyclerView.Adapter<ThumbImageViewHolder> {

    ArrayList<BirthdayImages> birthdayImages;
    RecyclerView recyclerSubView;
    RvOnItemClickListener rvOnItemClickListener;

    public ThumbImageViewAdapter(ArrayList<BirthdayImages> images, RecyclerView view, RvOnItemClickListener onItemClickListener) {
        birthdayImages = images;
        recyclerSubView = view;
        rvOnItemClickListener = onItemClickListener;
        // With a null or empty category list, the second view keeps whatever adapter it already
        // had.
        if (birthdayImages != null && birthdayImages.size() > 0)
            recyclerSubView.setAdapter(new ThumbSubImageViewAdapter(birthdayImages.get(0).getImages(), rvOnItemClickListener));
    }

    @Override
    public ThumbImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.birthday_thumb_image_item, viewGroup, false);
        return new ThumbImageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ThumbImageViewHolder holder, final int position) {

        final BirthdayImages images = birthdayImages.get(position);

        holder.setTag(images);
        holder.setText(images.getName());
        holder.setImage(images.getDefaultImage());
        // The holder gets the one shared second view rather than its own, so all rows share a
        // single image list.
        holder.setImageClickListener(recyclerSubView, rvOnItemClickListener, position);

    }

    @Override
    public int getItemCount() {
        return birthdayImages.size();
    }
}
