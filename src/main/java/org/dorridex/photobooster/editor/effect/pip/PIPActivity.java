/*
 * Shows a photo, lets the user pick a frame from the catalogue activity, and replaces the shown
 * photo with that frame composed around it. onCreate decodes the photo once and opens the
 * catalogue on first creation. onActivityResult loads the returned original_url through the shared
 * ImageLoader with frameOptions and passes the bitmap to composeInFrame. That method finds the
 * bounding box of the frame's fully transparent pixels, centre-crops the photo to the box's aspect
 * ratio, draws it there and paints the frame over it.
 */
package org.dorridex.photobooster.editor.effect.pip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Picture in picture: shows the picture whose path comes under Utils.PIP_IMAGE_PATH, opens the
 * frame catalogue for result, and shows the picture inside the chosen frame: the frame picture
 * with the photo drawn into its window (the frame's transparent pixels).
 */
public class PIPActivity extends AppCompatActivity implements View.OnClickListener {

    static final int REQUEST_PIP_FRAME = 1;

    // The frame keeps its alpha: its transparent pixels are the window.
    DisplayImageOptions frameOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    String imagePath;
    Bitmap photo;
    ImageView ivPIPImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        imagePath = getIntent().getStringExtra(Utils.PIP_IMAGE_PATH);
        ivPIPImage = (ImageView) findViewById(R.id.ivPIPImage);
        photo = BitmapFactory.decodeFile(imagePath);
        ivPIPImage.setImageBitmap(photo);
        findViewById(R.id.btnPIPFrames).setOnClickListener(this);
        // savedInstanceState is null only on first creation, so a recreation, such as after a
        // rotation, does not reopen the catalogue.
        if (savedInstanceState == null) {
            openFrames();
        }
    }

    @Override
    public void onClick(View v) {
        openFrames();
    }

    private void openFrames() {
        Intent intent = new Intent(this, CategoryPIPImagesActivity.class);
        intent.putExtra(Utils.PIP_IMAGE_PATH, imagePath);
        startActivityForResult(intent, REQUEST_PIP_FRAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current picture unchanged.
        if (requestCode == REQUEST_PIP_FRAME && resultCode == RESULT_OK) {
            // The catalogue has put the original in the disk cache.
            ImageLoader.getInstance().loadImage(data.getStringExtra("original_url"), frameOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ivPIPImage.setImageBitmap(composeInFrame(loadedImage, photo));
                        }
                    });
        }
    }

    /**
     * The frame with the photo drawn, centre-cropped, into the bounds of the frame's transparent
     * pixels and the frame drawn over it.
     */
    static Bitmap composeInFrame(Bitmap frame, Bitmap photo) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        // Starting at the opposite extremes makes the first transparent pixel set all four bounds;
        // right and bottom are exclusive, hence the +1.
        int left = w, top = h, right = 0, bottom = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) == 0) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // left < right fails only when no pixel is fully transparent, and the result is then the
        // frame alone.
        if (left < right) {
            Rect window = new Rect(left, top, right, bottom);
            int pw = photo.getWidth();
            int ph = photo.getHeight();
            Rect src;
            // Compares aspect ratios by cross-multiplying, widened to long so large sizes cannot
            // overflow. Example: a 1000x500 photo into a 200x200 window gives 200000 > 100000, so
            // cw = 500 and src is (250,0,750,500).
            if ((long) pw * window.height() > (long) ph * window.width()) {
                int cw = ph * window.width() / window.height();
                src = new Rect((pw - cw) / 2, 0, (pw + cw) / 2, ph);
            } else {
                // Example: a 500x1000 photo into a 200x100 window gives ch = 250 and src
                // (0,375,500,625).
                int ch = pw * window.height() / window.width();
                src = new Rect(0, (ph - ch) / 2, pw, (ph + ch) / 2);
            }
            canvas.drawBitmap(photo, src, window, null);
        }
        // Drawn last, the frame covers any photo pixels inside the box that fall on its opaque
        // parts.
        canvas.drawBitmap(frame, 0, 0, null);
        return result;
    }
}
