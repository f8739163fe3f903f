/*
 * Feeds a GridView with one category's picture-in-picture images, showing each sample image
 * decoded to a square a quarter of the screen width. Tapping a cell either returns at once, when
 * the original is already in the image loader's disk cache, or downloads the original and then the
 * thumbnail under a progress dialog. After the download it records the pick in a used-images list
 * stored with Paper, and ends the host activity with a result carrying the original and thumbnail
 * URLs. The tapped URLs are kept in fields, which the asynchronous load callbacks read later.
 */
package org.dorridex.photobooster.editor.effect.pip.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.pip.CategoryPIPImagesActivity;
import org.dorridex.photobooster.editor.effect.pip.PIPActivity;
import org.dorridex.photobooster.editor.effect.pip.model.PIPCategory;
import org.dorridex.photobooster.editor.effect.pip.model.PIPSubCategory;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class CustomGridAdapter extends BaseAdapter {
    private static final String TAG = "CustomGridAdapter";
    /**
     * Oldest-first copy of the stored used-images list, read once in the constructor and appended
     * to by saveImagesIfAlreadyNotSaved.
     */
    ArrayList<PIPSubCategory> arrayListUsedPIPImages;
    private int width;
    /**
     * Defaults for every load that passes no options: disk caching on, so a loaded original lands
     * in the cache that loadAndSaveOriginalImage checks; RGB_565 to use two bytes per pixel; a 100
     * ms fade; and exact scaling to the requested size.
     */
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(100))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    ImageLoader imageLoader;
    /**
     * Target decode size for grid cells, for example 270 by 270 on a screen 1080 pixels wide.
     */
    ImageSize imageSize;
    PIPSubCategory pipSubCategory;
    /**
     * URLs of the last tapped cell, set in the click listener and read later by the load callbacks
     * and saveImagesIfAlreadyNotSaved; a later tap replaces them.
     */
    String savedThumbURI, savedOriginalURI, savedSampleURI;
    private LayoutInflater mLayoutInflater = null;
    private PIPCategory mList;
    private Activity mContext;

    public CustomGridAdapter(Activity context, PIPCategory category) {

        width = 0;
        this.mContext = context;
        this.mList = category;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A single loader thread means grid images and picked originals are fetched one after
        // another.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(1)
                .build();

        // The screen width in pixels sizes the grid images below.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        imageSize = new ImageSize(width / 4, width / 4);
        // Initialize ImageLoader With Configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // Previously used images are read from Paper; a missing key yields null, which is replaced
        // by an empty list so later lookups never hit null. The stored list is newest-first and is
        // kept oldest-first here, so new images go at the end.
        arrayListUsedPIPImages = Paper.book().read(Utils.MyPaper.USED_PIP_IMAGES);
        if (arrayListUsedPIPImages == null) {
            arrayListUsedPIPImages = new ArrayList<>();
        }
        Collections.reverse(arrayListUsedPIPImages);

    }

    @Override
    public int getCount() {
        // One cell per image in the category, so the category's list must not be null.
        return mList.getPipImages().size();
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Rows are recycled: a view and holder are made only when no convertView is given, and
        // every later call reuses the holder kept in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.row_grid, null);
            CompleteListViewHolder holder = new CompleteListViewHolder(vi);
            vi.setTag(holder);
        }

        final CompleteListViewHolder holder = (CompleteListViewHolder) vi.getTag();


        ArrayList<PIPSubCategory> pipImages = mList.getPipImages();

        String samplePIPImagePath = pipImages.get(position).getSampleURL();
        String originalPIPImagePath = pipImages.get(position).getOrigURL();
        String thumbPIPImagePath = pipImages.get(position).getThumbURL();

        // The three URLs are copied into a fresh item, passed in sample, thumb, original order to
        // match the constructor.
        PIPSubCategory pipSubCategory = new PIPSubCategory(samplePIPImagePath
                , thumbPIPImagePath
                , originalPIPImagePath);

        // The item is stored on the image view so the click listener reads the URLs of whatever
        // item the recycled view shows at click time.
        holder.mImageView.setTag(pipSubCategory);

        // The grid shows the sample image, not the thumbnail.
        showLoaderDuringLoadThumbImage(holder, samplePIPImagePath);

        // A new listener replaces the previous one each time the view is bound.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PIPSubCategory pipSubCategory = (PIPSubCategory) view.getTag();
                savedThumbURI = pipSubCategory.getThumbURL();
                savedOriginalURI = pipSubCategory.getOrigURL();
                savedSampleURI = pipSubCategory.getSampleURL();

                loadAndSaveOriginalImage(pipSubCategory.getOrigURL(), pipSubCategory.getThumbURL());

            }
        });

        return vi;
    }

    private void showLoaderDuringLoadThumbImage(final CompleteListViewHolder holder, String samplePIPImagePath) {

        // Passing false makes the loader decode to the size given below rather than to the view's
        // measured size.
        ImageViewAware imageAware = new ImageViewAware(holder.mImageView, false);

        // Null options fall back to the configuration defaults set in the constructor; a null
        // listener means no callbacks.
        imageLoader.displayImage(samplePIPImagePath, imageAware, null, imageSize, null, null);
    }

    /**
     * Gets to the result by one of two paths: a cached original finishes the activity straight
     * away, while a missing one starts the original download, whose success hands on to the
     * thumbnail download.
     */
    private void loadAndSaveOriginalImage(final String url, final String thumbURL) {

        DiskCache diskCache = imageLoader.getDiskCache();
        File file = diskCache.get(url);

        if (!file.exists()) {

            // Failure and cancel dismiss the dialog here; the success path passes it on so it
            // stays up until the thumbnail is done.
            final ProgressDialog pDialog = ProgressDialog.show(mContext, "Please wait...", "Fetching data from server...");

            imageLoader.loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    //Recycle
                    try {
                        // Only the original's file in the disk cache is needed, so the decoded
                        // bitmap is freed at once.
                        if (loadedImage != null && !loadedImage.isRecycled()) {
                            loadedImage.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Started only after the original has arrived, so the two downloads run in
                    // sequence.
                    loadAndSaveThumbImageThenSaveResult(thumbURL, pDialog);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            // On the cached path the result goes back without any download and without adding the
            // image to the used list.
            Intent i = new Intent(mContext, PIPActivity.class);

            // Both branches cast the host to CategoryPIPImagesActivity, so the adapter must be
            // hosted by that activity.
            i.putExtra(Utils.PIP_IMAGE_PATH, ((CategoryPIPImagesActivity) mContext).cameraOrGalleryImagePath);
            i.putExtra("original_url", savedOriginalURI);
            i.putExtra("thumb_url", savedThumbURI);
            // The result is set before finish so the caller receives RESULT_OK with these extras.
            mContext.setResult(Activity.RESULT_OK, i);
            mContext.finish();

        }
    }

    /**
     * Last step of the download path: once the thumbnail arrives it is recorded, written to the
     * disk cache and the activity returns its result; on failure or cancel only the dialog closes
     * and the grid stays open.
     */
    private void loadAndSaveThumbImageThenSaveResult(String thumbURL, final ProgressDialog pDialog) {

        imageLoader.loadImage(thumbURL, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {

                    // Records the pick from the URLs saved at click time.
                    saveImagesIfAlreadyNotSaved();

                    // The thumbnail is saved before it is recycled; recycling first would leave no
                    // pixels to write.
                    imageLoader.getDiskCache().save(imageUri, loadedImage);
                    if (loadedImage != null && !loadedImage.isRecycled()) {
                        loadedImage.recycle();
                    }

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Intent i = new Intent(mContext, PIPActivity.class);
                    i.putExtra(Utils.PIP_IMAGE_PATH, ((CategoryPIPImagesActivity) mContext).cameraOrGalleryImagePath);
                    i.putExtra("original_url", savedOriginalURI);
                    i.putExtra("thumb_url", savedThumbURI);
                    mContext.setResult(Activity.RESULT_OK, i);
                    mContext.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Appends the last tapped image to the used list unless an entry with the same original URL
     * exists, then writes the whole list to Paper.
     */
    private void saveImagesIfAlreadyNotSaved() {
        boolean isImageAlreadyTaken = false;

        // Duplicates are found by original URL alone; sample and thumb URLs are not compared.
        for (PIPSubCategory allpipSubCategory : arrayListUsedPIPImages) {
            if (allpipSubCategory.getOrigURL().equals(savedOriginalURI)) {
                isImageAlreadyTaken = true;
                break;

            }
        }

        if (!isImageAlreadyTaken) {

            arrayListUsedPIPImages.add(new PIPSubCategory(savedSampleURI, savedThumbURI, savedOriginalURI));
            // For example, memory [A, B] plus new C becomes [A, B, C] and is stored as [C, B, A],
            // which the constructor reverses back on its next read.
            ArrayList<PIPSubCategory> reverseUsedPIPImages = new ArrayList<PIPSubCategory>();
            // The list is written in reverse order with the newest entry first; the in-memory list
            // keeps it oldest-first.
            for (int n = arrayListUsedPIPImages.size() - 1; n >= 0; n--) {
                reverseUsedPIPImages.add(arrayListUsedPIPImages.get(n));
            }

            Paper.book().write(Utils.MyPaper.USED_PIP_IMAGES, reverseUsedPIPImages);

        }

    }
}
