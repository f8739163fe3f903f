/*
 * Checks the invariants the collage editor rests on. Every layout picker position must open a
 * distinct simple layout whose cells, measured in a 900 by 600 area, cover it with no gap and no
 * overlap. A pan that goes too far must stop while the photo still covers its cell, and a
 * two-finger spread must scale the zoomable layout. The style panel's button rows must keep their
 * counts across a stop and restart. The picker and style tests read the static WorkSpace arrays
 * that the editor fills.
 */
package org.dorridex.photobooster.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;


import org.dorridex.photobooster.editor.classes.CustomImageView;
import org.dorridex.photobooster.editor.classes.ImageDescription;
import org.dorridex.photobooster.editor.classes.LineDescription;
import org.dorridex.photobooster.editor.classes.ZoomableRelativeLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the collage jobs rest on: the layout tables, the picker's mapping, cells, restarts. */
@RunWith(RobolectricTestRunner.class)
public class CollageRulesTest {


    /** Every picker position opens its own simple layout, whose cells tile the area without overlap. */
    @Test
    public void pickerPositionsOpenDistinctLayoutsThatTileTheArea() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.collageButtonLayout).performClick();
        // Runs the work the click posted to the main looper, so the layout grid exists and is
        // filled before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        Set<Integer> opened = new HashSet<Integer>();
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            // Opening the button picture throws an IOException if it is absent, so every listed
            // position must have its asset bundled; the stream is closed at once.
            a.getAssets().open("grid/btnFrame" + p + ".jpeg").close();
            grid.performItemClick(null, p, p);
            // The set keeps one entry per layout number, so a final size of 63 for 63 positions
            // proves no two positions open the same layout.
            opened.add(a.previouseSelectedGridNumber);
            int n = a.previouseSelectedGridNumber;
            List images = ImageDescription.getImagesForSimpleGrid(n);
            List v = LineDescription.getVLinesForSimpleGrid(n);
            List h = LineDescription.getHLinesForGrid(n);
            // A layout may not ask for more photos than the workspace has bitmap slots for.
            assertTrue(images.size() <= WorkSpace.imageBitmaps.length);
            float area = 0;
            RectF[] r = new RectF[images.size()];
            for (int i = 0; i < r.length; i++) {
                ImageDescription d = (ImageDescription) images.get(i);
                assertTrue(d.calcRealMargins(900, 600, 0, v, h));
                // Left and top margins are offsets from the near edges, right and bottom from the
                // far ones; for example, margins 0, 0, 600, 0 give the rectangle 0, 0, 300, 600.
                r[i] = new RectF(d.fLeftM, d.fTopM, 900 - d.fRightM, 600 - d.fBottomM);
                area += r[i].width() * r[i].height();
                for (int j = 0; j < i; j++) {
                    // intersect overwrites the rectangle it is called on, so a copy keeps r[j]
                    // intact for later pairs; an intersection below 1 square pixel is a shared
                    // edge, not an overlap.
                    RectF o = new RectF(r[j]);
                    assertTrue("layout " + n, !o.intersect(r[i]) || o.width() * o.height() < 1);
                }
            }
            // Because the cells don't overlap, an area sum of 540000 means they leave no gap; the
            // tolerance of 10 absorbs float rounding in divided margins.
            assertEquals("layout " + n, 900 * 600, area, 10);
        }
        assertEquals(63, opened.size());
    }

    /** A pan past the edge stops where the photo still covers its cell: no gap opens. */
    @Test
    public void cellPhotoKeepsCoveringItsCell() {
        CustomImageView cell = new CustomImageView(RuntimeEnvironment.getApplication());
        cell.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        cell.layout(0, 0, 100, 100);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        // The move drags 450 px right and down. A 200x100 photo covers the 100x100 cell at scale
        // 1, so it overhangs only to the right and can shift left by at most 100 px. Any rightward
        // or vertical shift would open a gap, so both translations stay clamped at 0.
        MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 500, 0);
        cell.processTouchEvent(down);
        cell.processTouchEvent(move);
        float[] m = new float[9];
        cell.getImageMatrix().getValues(m);
        assertEquals(1f, m[Matrix.MSCALE_X], 0.001); // 200x100 covers 100x100 at scale 1
        assertEquals(0f, m[Matrix.MTRANS_X], 0.001);
        assertEquals(0f, m[Matrix.MTRANS_Y], 0.001);
    }

    /** A second finger down while zooming starts a pinch: spreading the fingers from 100 to 200 px zooms twice. */
    @Test
    public void pinchZoomsTheZoomableLayout() throws Exception {
        ZoomableRelativeLayout z = new ZoomableRelativeLayout(RuntimeEnvironment.getApplication());
        z.layout(0, 0, 400, 400);
        z.setMaxValues(400, 400);
        // Setting the status directly puts the layout straight into zooming mode, so the second
        // pointer going down starts a pinch.
        z.mStatus = ZoomableRelativeLayout.STATUS_ZOOMING;
        z.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        z.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_2_DOWN, 200));
        // The fingers start 100 px apart (x 100 and 200) and end 200 px apart (x 100 and 300): a
        // ratio of 2.
        z.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 300));
        // The scale is private, so it is read by reflection.
        Field scale = ZoomableRelativeLayout.class.getDeclaredField("mScaleFactor");
        scale.setAccessible(true);
        assertEquals(2f, scale.getFloat(z), 0.001);
    }

    /**
     * Builds a two-pointer event with the first finger fixed at (100, 200) and the second at (x1,
     * 200), so the finger spread is x1 - 100; the pointer ids are 0 and 1.
     */
    private static MotionEvent twoFingers(int action, float x1) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = 100;
        c[0].y = c[1].y = 200;
        c[1].x = x1;
        return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The style panel's rows are rebuilt, not added to, when the editor comes back to the front. */
    @Test
    public void styleRowsDoNotPileUpOnRestart() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.collageButtonStyle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A full pause, stop, restart, start and resume cycle runs the editor's restart path, and
        // the idle afterwards lets any rebuild it posted finish before the rows are counted.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, ((LinearLayout) c.get().findViewById(R.id.linearLayoutStyleRatioButtons)).getChildCount());
        // The pattern row must hold exactly one button per pattern resource, with no copies left
        // over from before the restart.
        assertEquals(WorkSpace.bgImagePatternResourceIds.length,
                ((LinearLayout) c.get().findViewById(R.id.linearLayoutStyleBgButtons)).getChildCount());
    }
}
