package org.dorridex.photobooster.editor.mirrorphoto.corephoto.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;

/**
 * The photos of the multi-photo picker: a thumbnail each and, in multiple-pick mode, a mark on
 * the selected ones. getSelected gives them in the order they were tapped.
 */
public class GalleryAdapter extends BaseAdapter {

    /**
     * One picture of the device's gallery.
     */
    public static class CustomGallery {
        public String sdcardPath;
    }

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
    /**
     * selected holds the same objects as data. CustomGallery keeps Object.equals, so contains and
     * remove match by identity, and two entries with the same path are separate items.
     */
    private final ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when addAll replaces the data.
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    public ArrayList<CustomGallery> getSelected() {
        // A copy, so callers cannot change the selection.
        return new ArrayList<CustomGallery>(selected);
    }

    public boolean isSelected(int position) {
        return selected.contains(data.get(position));
    }

    /**
     * Selects or unselects the item at position and updates the mark on its view.
     */
    public void changeSelection(View itemView, int position) {
        CustomGallery item = data.get(position);
        // remove returns false when the item was not selected, so this toggles. New picks are
        // appended, which keeps tap order.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        itemView.findViewById(R.id.gallery_check_iv).setVisibility(
                selected.contains(item) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the items of files (CustomGallery objects) instead of the current ones.
     */
    public void addAll(ArrayList files) {
        data.clear();
        // The selection is cleared with the data, so it never holds items that are no longer
        // shown.
        selected.clear();
        for (Object file : files) {
            // The list is raw. Any element that is not a CustomGallery throws ClassCastException
            // part way through, after data was cleared.
            data.add((CustomGallery) file);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views may carry another item's thumbnail and mark, so both are set on every
        // call.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.mirror_item_gallery, parent, false);
        CustomGallery item = data.get(position);
        ImageView thumb = (ImageView) view.findViewById(R.id.gallery_thumb_iv);
        if (imageLoader != null) {
            imageLoader.displayImage("file://" + item.sdcardPath, thumb);
        }
        view.findViewById(R.id.gallery_check_iv).setVisibility(
                isActionMultiplePick && selected.contains(item) ? View.VISIBLE : View.GONE);
        return view;
    }
}
