/*
 * Feeds a list of image strings into a RecyclerView, inflating one thumbnail item per entry and
 * giving each string to its holder as both tag and image, together with the shared click listener.
 * An optional starting position works as a one-shot flag: when it is 0, the next bind uses the
 * listener overload that takes 0, and then the flag is cleared.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.viewholder.ThumbSubImageViewHolder;

public class ThumbSubImageViewAdapter extends RecyclerView.Adapter<ThumbSubImageViewHolder> {

    ArrayList<String> birthdayImages;
    RvOnItemClickListener rvOnItemClickListener;
    /**
     * -1 means no pending flag. Only the value 0 changes how binding works, and it is reset after
     * the first bind that sees it.
     */
    int mPosition=-1;


    public ThumbSubImageViewAdapter(ArrayList<String> birthdayImages, RvOnItemClickListener rvOnItemClickListener) {
        this.birthdayImages=birthdayImages;
        this.rvOnItemClickListener=rvOnItemClickListener;
    }
    public ThumbSubImageViewAdapter(ArrayList<String> birthdayImages, RvOnItemClickListener rvOnItemClickListener, int pos) {
        this.birthdayImages=birthdayImages;
        this.rvOnItemClickListener=rvOnItemClickListener;
        mPosition=pos;
    }

    @Override
    public ThumbSubImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.birthday_thumb_sub_image_item,viewGroup,false);
        return new ThumbSubImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbSubImageViewHolder holder, int position) {
        // This tests the flag, not the bound position, so whichever holder is bound first after
        // construction takes this branch. For example, built with pos 0, the first bind (say
        // position 3) uses the 0 overload, and every later bind goes to the else branch.
        if(mPosition==0){
            holder.setTag(birthdayImages.get(position));
            holder.setImage(birthdayImages.get(position));
            holder.setImageClickListener(rvOnItemClickListener,0);
            mPosition=-1;
        }else {
            holder.setTag(birthdayImages.get(position));
            holder.setImage(birthdayImages.get(position));
            holder.setImageClickListener(rvOnItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so changes to that list only show
        // after the adapter is notified.
        return birthdayImages.size();
    }
}
