/*
 * Decodes the picture named by the path extra, sizes the work area to it and builds CHOICES
 * buttons from asset images. Choosing a button blends the picture with that image through blend
 * and layer into result. Stickers and texts open in a panel through MainActivity's helpers, and
 * save draws the sticker layer over result before writing it out. Screen size, work size, sticker
 * layer and host are shared through WorkSpace statics. imagePathExtra, choicePath, setHost and
 * blend are the hooks OverlayMainActivity overrides, and photo must be set before choose runs
 * because blend reads it.
 */
package org.dorridex.photobooster.editor.blendereffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.dorridex.photobooster.editor.MainActivity;
import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.StickerFragment;
import org.dorridex.photobooster.editor.TextFragment;
import org.dorridex.photobooster.editor.WorkSpace;
import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Blends the cropped picture (extra Utils.BLENDER_IMAGE_PATH) over a background chosen from
 * assets/images/blender/, takes stickers and texts, saves, and returns the saved picture's Uri
 * under "extra-output-uri".
 */
public class BlenderMainActivity extends AppCompatActivity {

    /**
     * Buttons and asset files are numbered 0 to CHOICES-1.
     */
    static final int CHOICES = 4;
    /** How opaque the upper picture is drawn over the lower one. */
    static final int BLEND_ALPHA = 150;

    Bitmap photo;
    Bitmap result;
    ImageView resultView;

    String imagePathExtra() { return Utils.BLENDER_IMAGE_PATH; }

    String choicePath(int i) { return "images/blender/background_" + i + ".png"; }

    void setHost(boolean on) { WorkSpace.blenderMainActivity = on ? this : null; }

    /** The background under the picture, the picture drawn half through. */
    Bitmap blend(Bitmap picture, Bitmap choice) {
        // The output has the picture's size, and the background is stretched to fit it.
        return layer(choice, picture, picture.getWidth(), picture.getHeight());
    }

    /** Draws upper at BLEND_ALPHA over lower, both stretched to w x h. */
    static Bitmap layer(Bitmap lower, Bitmap upper, int w, int h) {
        // Null source rects draw each whole bitmap stretched to w x h with filtering. Alpha is set
        // only after the lower draw, so lower stays opaque and upper shows at 150/255, about 59%.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect all = new Rect(0, 0, w, h);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(lower, null, all, paint);
        paint.setAlpha(BLEND_ALPHA);
        canvas.drawBitmap(upper, null, all, paint);
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_blender);
        resultView = (ImageView) findViewById(R.id.blenderResult);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WorkSpace.screenWidth = metrics.widthPixels;
        WorkSpace.screenHeight = metrics.heightPixels;
        String path = getIntent().getStringExtra(imagePathExtra());
        // The longer screen side is passed to decode as the bound. A missing path or a failed
        // decode shows an error and finishes before any WorkSpace state is set.
        photo = path == null ? null : MainActivity.decode(path, Math.max(metrics.widthPixels, metrics.heightPixels));
        if (photo == null) {
            Toast.makeText(this, R.string.info_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        WorkSpace.currentView = null;
        WorkSpace.currentStickerImageView = null;
        setHost(true);

        // The work area takes the picture's shape, as large as fits; stickers lie over it.
        float scale = Math.min((float) metrics.widthPixels / photo.getWidth(), metrics.heightPixels * 0.55f / photo.getHeight());
        WorkSpace.width = (int) (photo.getWidth() * scale);
        WorkSpace.height = (int) (photo.getHeight() * scale);
        View work = findViewById(R.id.blenderWorkArea);
        work.getLayoutParams().width = WorkSpace.width;
        work.getLayoutParams().height = WorkSpace.height;
        WorkSpace.layerStickers = (RelativeLayout) findViewById(R.id.blenderStickers);

        LinearLayout choices = (LinearLayout) findViewById(R.id.blenderChoices);
        // Square buttons, each side a twelfth of the screen height.
        int size = metrics.heightPixels / 12;
        for (int i = 0; i < CHOICES; i++) {
            ImageButton b = new ImageButton(this);
            b.setImageBitmap(loadChoice(i));
            b.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The index travels in the tag, so one listener shape serves every button.
            b.setTag(i);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { choose((Integer) v.getTag()); }
            });
            choices.addView(b, new LinearLayout.LayoutParams(size, size));
        }
        // Sets the first result, so save has one to draw on.
        choose(0);

        findViewById(R.id.blenderButtonSticker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { togglePanel(new StickerFragment()); }
        });
        findViewById(R.id.blenderButtonText).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WorkSpace.currentStickerImageView = null;
                openTextFragment();
            }
        });
        findViewById(R.id.blenderButtonSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { save(); }
        });
    }

    Bitmap loadChoice(int i) {
        try {
            // The stream is closed even if decoding throws. An IOException gives null, which
            // choose ignores, so the current result is kept.
            InputStream in = getAssets().open(choicePath(i));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Utils.printLogException(e);
            return null;
        }
    }

    void choose(int i) {
        Bitmap choice = loadChoice(i);
        if (choice == null) return;
        result = blend(photo, choice);
        resultView.setImageBitmap(result);
    }

    public void openTextFragment() {
        showPanel(new TextFragment());
    }

    void togglePanel(Fragment panel) {
        MainActivity.togglePanel(this, R.id.blenderPanel, panel);
    }

    void showPanel(Fragment panel) {
        MainActivity.showPanel(this, R.id.blenderPanel, panel);
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.blenderPanel);
        // Back closes an open panel before it leaves the screen.
        if (shown != null) togglePanel(shown);
        else super.onBackPressed();
    }

    /** Draws the stickers over the full-size result, saves it and returns its Uri. */
    void save() {
        WorkSpace.resetAllStickerActive();
        // A mutable copy, as Canvas needs one; result itself is left unchanged, so a later choice
        // blends afresh.
        Bitmap out = result.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        View stickers = WorkSpace.layerStickers;
        // The sticker layer, laid out at work-area size, is scaled up to the result: a 1080 x 540
        // layer over a 2000 x 1000 result scales by about 1.85. While the width is 0, before
        // layout, nothing is drawn.
        if (stickers.getWidth() > 0) {
            canvas.scale((float) out.getWidth() / stickers.getWidth(), (float) out.getHeight() / stickers.getHeight());
            stickers.draw(canvas);
        }
        try {
            // On failure the error is shown and the screen stays open; on success the file's Uri
            // is returned and the screen closes.
            File file = MainActivity.saveBitmap(this, out, "effect_");
            setResult(RESULT_OK, new Intent().putExtra("extra-output-uri", Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            Utils.printLogException(e);
            Toast.makeText(this, R.string.info_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // photo is null only when onCreate finished early, before setHost(true), so host and
        // current view are cleared only when they were set.
        if (photo != null) {
            setHost(false);
            WorkSpace.currentView = null;
        }
        super.onDestroy();
    }
}
