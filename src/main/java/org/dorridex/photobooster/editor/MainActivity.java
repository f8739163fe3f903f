/*
 * Sets the shared WorkSpace statics from the screen size, stacks a grid layer and a sticker layer
 * in the work area, and wires the toolbar buttons. Photos arrive as EasyImage gallery results, are
 * downsampled, and are kept in a rolling list of nine that is spread over the grid cells, changing
 * the layout when it has too few cells. Panels are fragments in one container, toggled by class,
 * and WorkSpace.currentView follows the one shown. Save and share both render the two layers into
 * one bitmap and write it as a JPEG.
 */
package org.dorridex.photobooster.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.classes.GridImagesViewSimple;
import org.dorridex.photobooster.editor.classes.ImageDescription;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.grid.GridFragment;
import org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker.DefaultCallback;
import org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker.EasyImage;

/**
 * The collage editor: picks photos from the gallery, lays them out in a grid (GridFragment),
 * styles it (StyleFragment), adds stickers (StickerFragment) and texts (TextFragment), and saves
 * or shares the result. Its panels show one at a time below the work area.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The grid number last chosen by addPhoto.
     */
    public int previouseSelectedGridNumber = 0;
    public TextView tvCustomTitle;
    RelativeLayout workArea;
    /**
     * Photos in the order they were picked, never more than imageBitmaps.length (9); the oldest is
     * dropped first.
     */
    List<Bitmap> photos = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_main);
        tvCustomTitle = (TextView) findViewById(R.id.tvCustomTitle);
        workArea = (RelativeLayout) findViewById(R.id.collageWorkArea);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WorkSpace.screenWidth = metrics.widthPixels;
        WorkSpace.screenHeight = metrics.heightPixels;
        // The square work side is the screen width or 55% of the height, whichever is smaller. For
        // example, 1080x1920 gives min(1080, 1920*55/100 = 1056) = 1056.
        WorkSpace.maxWorkWidhtHeight = Math.min(metrics.widthPixels, metrics.heightPixels * 55 / 100);
        WorkSpace.width = WorkSpace.height = WorkSpace.maxWorkWidhtHeight;
        // These statics live for the whole process, so each new editor resets the style and
        // selection. Otherwise values from an earlier instance would carry over.
        WorkSpace.selectedRatio = 0;
        WorkSpace.lineThinkness = 0.01f;
        WorkSpace.cornerRadius = 0;
        WorkSpace.shadowSize = 0;
        WorkSpace.imageBitmaps = new Bitmap[9];
        WorkSpace.currentView = null;
        WorkSpace.currentStickerImageView = null;
        // Cleared again in onDestroy, but only while it still points to this instance.
        WorkSpace.mainActivity = this;

        // The grid layer is added first and the sticker layer second, so stickers draw above the
        // photos. Both are width x height, and the sticker layer is centred.
        WorkSpace.workLayer = new GridImagesViewSimple(this);
        workArea.addView(WorkSpace.workLayer);
        // Starts on grid 0 until addPhoto picks a layout that fits the photos.
        WorkSpace.workLayer.setGridNumber(0);
        WorkSpace.workLayer.setSize(WorkSpace.width, WorkSpace.height);
        WorkSpace.layerStickers = new RelativeLayout(this);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        workArea.addView(WorkSpace.layerStickers, p);

        findViewById(R.id.collageButtonPhoto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { EasyImage.openGallery(MainActivity.this, 0); }
        });
        findViewById(R.id.collageButtonLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tvCustomTitle.setText(R.string.collage_choose_layout);
                togglePanel(new GridFragment());
            }
        });
        findViewById(R.id.collageButtonStyle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { togglePanel(new StyleFragment()); }
        });
        findViewById(R.id.collageButtonSticker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { togglePanel(new StickerFragment()); }
        });
        findViewById(R.id.collageButtonText).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no current sticker, TextFragment adds a new text sticker instead of editing
                // one.
                WorkSpace.currentStickerImageView = null;
                openTextFragment();
            }
        });
        findViewById(R.id.collageButtonSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // saveCollage returns null after a failure it has already reported, so the path
                // toast appears only on success.
                File file = saveCollage();
                if (file != null) Toast.makeText(MainActivity.this, "Image is saved at " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.collageButtonShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = saveCollage();
                // Shares a file URI pointing at the JPEG just written.
                if (file != null) Utils.shareImage(MainActivity.this, Uri.fromFile(file));
            }
        });

        // Started with no photos: the gallery opens at once.
        if (savedInstanceState == null) EasyImage.openGallery(this, 0);
    }

    public void onButtonGridItem(int gridNumber) {
        WorkSpace.workLayer.setGridNumber(gridNumber);
    }

    public void openTextFragment() {
        showPanel(new TextFragment());
    }

    void togglePanel(Fragment panel) {
        togglePanel(this, R.id.collagePanel, panel);
    }

    void showPanel(Fragment panel) {
        showPanel(this, R.id.collagePanel, panel);
    }

    /** Shows the panel in the host's container, or hides it when one of its kind is already shown. */
    public static void togglePanel(FragmentActivity host, int container, Fragment panel) {
        // Panels are compared by exact class, so a fresh instance of the shown panel's type hides
        // it rather than replacing it.
        Fragment shown = host.getSupportFragmentManager().findFragmentById(container);
        if (shown != null && shown.getClass() == panel.getClass()) {
            host.getSupportFragmentManager().beginTransaction().remove(shown).commit();
            // currentView is cleared on hide and set on show, so it follows what the container
            // holds.
            WorkSpace.currentView = null;
        } else {
            showPanel(host, container, panel);
        }
    }

    public static void showPanel(FragmentActivity host, int container, Fragment panel) {
        // replace drops any panel already in the container. commit is scheduled, not run at once,
        // so the container changes on a later pass of the main thread.
        host.getSupportFragmentManager().beginTransaction().replace(container, panel).commit();
        WorkSpace.currentView = panel;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel: toggling with the shown fragment matches its own class
        // and removes it. Only when no panel is open does Back leave the editor.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.collagePanel);
        if (shown != null) togglePanel(shown);
        else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage reads the request and result codes and reports picked files or a cancel
        // through the callback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Each file is decoded with a limit of twice the work side. Unreadable files give
                // null, which addPhoto skips.
                for (File f : imageFiles) addPhoto(decode(f.getAbsolutePath(), WorkSpace.maxWorkWidhtHeight));
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Cancelling the gallery before any photo was added closes the editor. With photos
                // already added, it stays open.
                if (photos.isEmpty()) finish();
            }
        });
    }

    /**
     * Adds a photo (up to 9, then the oldest goes), fills the cells with the photos in turn, and
     * moves to the first layout with as many cells when the current one has fewer.
     */
    void addPhoto(Bitmap bitmap) {
        if (bitmap == null) return;
        // Eviction: when a tenth photo arrives, the first one is removed, keeping the list at
        // nine.
        if (photos.size() == WorkSpace.imageBitmaps.length) photos.remove(0);
        photos.add(bitmap);
        // Cells cycle through the photos. With 2 photos, cells 0 to 8 get photos
        // 0,1,0,1,0,1,0,1,0.
        for (int i = 0; i < WorkSpace.imageBitmaps.length; i++) {
            WorkSpace.imageBitmaps[i] = photos.get(i % photos.size());
        }
        int grid = WorkSpace._gridNumber;
        // The current grid is kept while it has at least as many cells as photos. Otherwise grids
        // are scanned from 0 for the first with exactly that many cells. For example, a 2-cell
        // grid receiving a third photo moves to the first 3-cell grid.
        if (ImageDescription.getImagesForSimpleGrid(grid).size() < photos.size()) {
            grid = 0;
            while (ImageDescription.getImagesForSimpleGrid(grid).size() != photos.size()) grid++;
        }
        previouseSelectedGridNumber = grid;
        onButtonGridItem(grid);
    }

    /** Decodes a picture file, halved until its long side is within twice maxSide; null if unreadable. */
    public static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The bounds pass fills only outWidth and outHeight and decodes no pixels.
        decode(path, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2 * maxSide) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return decode(path, o);
    }

    /**
     * The stream is opened and closed around each pass. An IOException, such as a missing file, is
     * logged and gives null. decodeStream itself returns null for data it cannot decode.
     */
    private static Bitmap decode(String path, BitmapFactory.Options o) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, o);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Utils.printLogException(e);
            return null;
        }
    }

    /** Draws the work layer and its stickers (without their handles) and saves them. */
    File saveCollage() {
        WorkSpace.resetAllStickerActive();
        // The output is the work size, not the resolution of the source photos.
        Bitmap out = Bitmap.createBitmap(WorkSpace.width, WorkSpace.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        WorkSpace.workLayer.draw(canvas);
        // Drawn after the grid layer and at the same origin, since both layers share one size.
        WorkSpace.layerStickers.draw(canvas);
        try {
            return saveBitmap(this, out, "collage_");
        } catch (IOException e) {
            Utils.printLogException(e);
            Toast.makeText(this, R.string.info_error, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /** Writes the picture as a JPEG into the public picture folder and has it scanned. */
    public static File saveBitmap(Context context, Bitmap bitmap, String prefix) throws IOException {
        // The millisecond timestamp gives each save a distinct name after the prefix.
        File file = new File(Utils.getSaveFolder(context), prefix + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 95. JPEG keeps no alpha, so transparent areas lose their
            // transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        // The media scan lets gallery apps see the new file. The null callback means the method
        // returns without waiting for the scan.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }

    @Override
    protected void onDestroy() {
        // A newer editor may register itself before this one is destroyed. The check leaves that
        // newer registration in place.
        if (WorkSpace.mainActivity == this) {
            WorkSpace.mainActivity = null;
            WorkSpace.currentView = null;
        }
        super.onDestroy();
    }
}
