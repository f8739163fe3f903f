/*
 * Shows image URLs as cards with save and share buttons, choosing both the image loader and the
 * button behavior from the hosting activity's type. For GifActivity and BirthdayGifListActivity,
 * images load through Glide as animated GIFs and both buttons start a DownloadFileFromURL task.
 * For MessagesActivity, images load through Universal Image Loader and the buttons copy the file
 * already in that loader's disk cache. Hosts of any other type get no image, and their button
 * clicks do nothing. Tracking events carry the category name and the row position.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayGifListActivity;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.gif.GifActivity;
import org.dorridex.photobooster.editor.quotes.MessagesActivity;
import org.dorridex.photobooster.editor.util.DownloadFileFromURL;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.MyViewHolder> {

    private Activity mActivity;
    private String[] gifUrlArray;
    /**
     * Empty when built with the two-argument constructor, which yields tracking labels such as
     * "Download__3".
     */
    private String mCategoryName;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifImageView, ivGifSave, ivGifShare;

        public MyViewHolder(View view) {
            super(view);
            ivGifSave = (ImageView) view.findViewById(R.id.ivGifSave);
            ivGifShare = (ImageView) view.findViewById(R.id.ivGifShare);
            gifImageView = (ImageView) view.findViewById(R.id.gifView);

        }
    }


    public GifAdapter(Activity activity, String[] gifArray) {
        this.mActivity = activity;

        this.gifUrlArray = gifArray;
        this.mCategoryName = "";
    }

    public GifAdapter(Activity activity, String categoryName, String[] gifArray) {
        this.mActivity = activity;

        this.gifUrlArray = gifArray;
        this.mCategoryName = categoryName;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gif_card_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String gifUrl = gifUrlArray[position];

        // The host type is checked on every bind; both branches load into the same ImageView.
        if (mActivity instanceof GifActivity || mActivity instanceof BirthdayGifListActivity) {
            // Shows the loading drawable until the GIF arrives, fades it in over 500 ms and caches
            // both source and decoded data on disk.
            Glide.with(mActivity).load(Uri.parse(gifUrl)).asGif().placeholder(R.drawable.gif_activity_loading)
                    .crossFade(500)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.gifImageView);
        }else if (mActivity instanceof MessagesActivity) {
            ImageLoader.getInstance().displayImage(gifUrl, holder.gifImageView);
        }


        // Positions are stored as tags so the listeners read the position bound last, even on a
        // recycled holder.
        holder.ivGifSave.setTag(position);
        holder.ivGifShare.setTag(position);

        holder.ivGifSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is an Integer; it is turned into a string and parsed back to an int.
                int position = Integer.parseInt(v.getTag().toString());
                if(mActivity instanceof GifActivity || mActivity instanceof BirthdayGifListActivity) {
                    Utils.trackEvent("GIFActivity", "Download_" + mCategoryName + "_" + position);
                    onGifSaveClick(position);
                } else if (mActivity instanceof MessagesActivity) {
                    try {
                        Utils.trackEvent("MessagesActivity", "Download_" + mCategoryName + "_" + position);
                        // Only the loader's disk cache is searched, so the image must already have
                        // been fetched by displayImage. Any exception from the lookup or the copy
                        // becomes a retry toast.
                        File imageFile = DiskCacheUtils.findInCache(gifUrlArray[position], ImageLoader.getInstance().getDiskCache());
                        String imgPath = Utils.createFileForShare(mActivity, imageFile);
                        Toast.makeText(mActivity, "Image is saved at " + imgPath, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(mActivity, "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.ivGifShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                if(mActivity instanceof GifActivity || mActivity instanceof BirthdayGifListActivity) {
                    Utils.trackEvent("GIFActivity", "Share_" + mCategoryName + "_" + position);
                    onGifShareClick(position);
                }else if (mActivity instanceof MessagesActivity) {
                    try {
                        File imageFile = DiskCacheUtils.findInCache(gifUrlArray[position], ImageLoader.getInstance().getDiskCache());

                        // Unlike save, share checks for a missing cache file before copying and
                        // shows the retry toast instead.
                        if (imageFile != null && imageFile.exists()) {
                            String imgPath = Utils.createFileForShare(mActivity, imageFile);
                            Utils.trackEvent("MessagesActivity", "Share_" + mCategoryName + "_" + position);
                            // Shares the path of the copied file, not the cache file.
                            Utils.shareImage(mActivity, Uri.parse(imgPath));
                        } else {
                            Toast.makeText(mActivity, "Please try again...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mActivity, "Please try again...", Toast.LENGTH_SHORT).show();
                        Utils.printLogException(e);
                    }
                }
            }
        });


    }



    private void onGifShareClick(int position) {
        // Same download as onGifSaveClick except that the last argument is true; that flag is the
        // only difference between the share and save paths.
        new DownloadFileFromURL(mActivity, gifUrlArray[position],
                "Please wait...", "Downloading Gif from server...", true).execute();
    }

    private void onGifSaveClick(int position) {
        // Wrapped in try so an exception from creating or starting the task is printed and the
        // click ends without a message.
        try {
            new DownloadFileFromURL(mActivity, gifUrlArray[position],
                    "Please wait...", "Downloading Gif from server...", false).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One row per URL; the array is held as given.
        return gifUrlArray.length;
    }
}
