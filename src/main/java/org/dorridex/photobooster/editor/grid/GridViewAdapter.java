/*
 * Gives an adapter view a fixed list of layout thumbnails. Each position becomes an asset path,
 * and getView decodes that asset into a square image view. It reuses a recycled SquareImageView
 * when one is offered.
 */
package org.dorridex.photobooster.editor.grid;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;

import org.dorridex.photobooster.editor.effect.widjet.SquareImageView;

/**
 * The layout picker's thumbnails: assets/grid/btnFrameN.jpeg for the 63 simple layouts, at the
 * positions 0..62 that GridFragment maps to grid numbers.
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * getCount reports this count, so getItem and getView are asked only for positions 0..62.
     */
    static final int SIMPLE_LAYOUTS = 63;
    private final Activity mActivity;

    public GridViewAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return SIMPLE_LAYOUTS;
    }

    @Override
    public Object getItem(int position) {
        // Position 5 gives grid/btnFrame5.jpeg, a path inside the app's assets.
        return "grid/btnFrame" + position + ".jpeg";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled SquareImageView is reused; any other convertView is dropped and a new
        // square view made.
        ImageView view = convertView instanceof SquareImageView ? (ImageView) convertView : new SquareImageView(mActivity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            InputStream in = mActivity.getAssets().open((String) getItem(position));
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            // A missing or undecodable asset is logged and the view is still returned.
            e.printStackTrace();
        }
        return view;
    }
}
