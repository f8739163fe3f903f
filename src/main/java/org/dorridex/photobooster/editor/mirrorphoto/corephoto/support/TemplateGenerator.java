/*
 * Builds the collage layouts for a photo count as plain lists. loadGrids adds the fixed grid
 * classes for 1, 2, 3, 5 or 6 photos. From 2 photos up it adds a column grid and a row grid for
 * each split from splits. loadCurves picks polygon, circle and wave curves per count, up to
 * MAX_CURVE_PARTS. Both number their items by list position through setIndex, and loadAllCurves
 * joins the curve lists for counts 1 up to the limit.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.AbstractCurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.CircleCurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.PolygonCurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.WaveCurve;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFC;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.GeneralFR;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R11;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R12;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R13;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R14;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R21;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R22;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R23;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R24;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R25;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R26;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R31;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R310;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R311;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R312;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R32;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R33;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R34;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R35;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.R68;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r5.R5Split;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6.BLR6;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6.BRR6;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6.L2M2R2Split;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6.TLR6;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6.TRR6;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.grid.r6.U2M2D2Split;

/**
 * The collage templates, built in code: grids (rectangular cells) and curves (free-form parts)
 * for a number of photos.
 */
public class TemplateGenerator {
    /** Curves have at most 9 parts: the stencil byte 10 marks the selected part. */
    public static final int MAX_CURVE_PARTS = 9;

    /**
     * The grids for numPhotos photos (empty for none): the fixed layouts made for that count,
     * then columns and rows of cells.
     */
    public static List loadGrids(int numPhotos) {
        // Counts 0, 4, 7 and above have no fixed layouts. For 0 the list stays empty; for the
        // others only the general column and row grids below are added.
        List grids = new ArrayList();
        switch (numPhotos) {
            case 1:
                add(grids, new R11(), new R12(), new R13(), new R14());
                break;
            case 2:
                add(grids, new R21(), new R22(), new R23(), new R24(), new R25(), new R26());
                break;
            case 3:
                add(grids, new R31(), new R32(), new R33(), new R34(), new R35(), new R310(), new R311(),
                        new R312());
                break;
            case 5:
                add(grids, new R5Split());
                break;
            case 6:
                add(grids, new BLR6(), new BRR6(), new L2M2R2Split(), new TLR6(), new TRR6(),
                        new U2M2D2Split(), new R68());
                break;
        }
        if (numPhotos >= 2) {
            // every way of putting the photos in 2 and 3 columns, then the same in rows
            List<int[]> splits = splits(numPhotos);
            for (int[] split : splits) {
                grids.add(new GeneralFC(split));
            }
            for (int[] split : splits) {
                grids.add(new GeneralFR(split));
            }
        }
        // Runs after all grids are added, so each grid's index equals its position in the returned
        // list.
        for (int i = 0; i < grids.size(); i++) {
            ((AbstractGrid) grids.get(i)).setIndex(i);
        }
        return grids;
    }

    /**
     * Splits of n into 2 and into 3 near-equal groups, each in both orders (e.g. 5: {2,3},
     * {3,2}, {2,2,1}, {1,2,2}), and n in one group up to 4.
     */
    private static List<int[]> splits(int n) {
        List<int[]> result = new ArrayList<int[]>();
        // A single group is allowed only up to 4 photos. Two groups come first, then three.
        if (n <= 4) {
            result.add(new int[]{n});
        }
        // groups <= n stops 2 photos at two groups, since three groups would leave one empty.
        for (int groups = 2; groups <= 3 && groups <= n; groups++) {
            int[] split = new int[groups];
            for (int i = 0; i < groups; i++) {
                // Spreads the remainder over the first groups, so the larger groups come first.
                // For 5 in three groups, 5/3 = 1 with 2 left over gives {2,2,1}.
                split[i] = n / groups + (i < n % groups ? 1 : 0);
            }
            result.add(split);
            // An even split reads the same reversed, so it is added only once; for 4 in two groups
            // only {2,2}.
            if (n % groups != 0) {
                int[] reversed = new int[groups];
                for (int i = 0; i < groups; i++) {
                    reversed[i] = split[groups - 1 - i];
                }
                result.add(reversed);
            }
        }
        return result;
    }

    /**
     * The curves with numPhotos parts (none for more than MAX_CURVE_PARTS).
     */
    public static List loadCurves(int numPhotos) {
        List curves = new ArrayList();
        switch (numPhotos) {
            case 1:
                // Polygon parts are given as flat arrays of coordinate pairs between 0 and 1;
                // circle parts as three values each.
                add(curves, new PolygonCurve(new float[]{0.5f, 0, 1, 0.5f, 0.5f, 1, 0, 0.5f}),
                        new CircleCurve(), new PolygonCurve(new float[]{0.1f, 0, 1, 0, 0.9f, 1, 0, 1}));
                break;
            case 2:
                // Each float array passed to a PolygonCurve is one part, so the count of arrays
                // matches numPhotos.
                add(curves, new PolygonCurve(new float[]{0, 0, 1, 0, 0, 1}, new float[]{1, 0, 1, 1, 0, 1}),
                        new PolygonCurve(new float[]{0, 0, 0.6f, 0, 0.4f, 1, 0, 1},
                                new float[]{0.6f, 0, 1, 0, 1, 1, 0.4f, 1}),
                        new WaveCurve(2, false), new WaveCurve(2, true),
                        new CircleCurve(new float[]{0.5f, 0.5f, 0.3f}));
                break;
            case 3:
                add(curves, new WaveCurve(3, false), new WaveCurve(3, true),
                        new PolygonCurve(new float[]{0, 0, 0.4f, 0, 0.2f, 1, 0, 1},
                                new float[]{0.4f, 0, 0.8f, 0, 0.6f, 1, 0.2f, 1},
                                new float[]{0.8f, 0, 1, 0, 1, 1, 0.6f, 1}),
                        new PolygonCurve(new float[]{0, 0, 1, 0, 0.5f, 0.5f}, new float[]{0, 0, 0.5f, 0.5f, 0.5f, 1, 0, 1},
                                new float[]{1, 0, 1, 1, 0.5f, 1, 0.5f, 0.5f}),
                        new CircleCurve(new float[]{0.3f, 0.3f, 0.22f}, new float[]{0.7f, 0.7f, 0.22f}));
                break;
            case 4:
                add(curves, new WaveCurve(4, false), new WaveCurve(4, true),
                        new PolygonCurve(new float[]{0, 0, 1, 0, 0.5f, 0.5f}, new float[]{1, 0, 1, 1, 0.5f, 0.5f},
                                new float[]{1, 1, 0, 1, 0.5f, 0.5f}, new float[]{0, 1, 0, 0, 0.5f, 0.5f}),
                        new CircleCurve(new float[]{0.25f, 0.5f, 0.18f}, new float[]{0.5f, 0.5f, 0.18f},
                                new float[]{0.75f, 0.5f, 0.18f}));
                break;
            case 5:
                add(curves, new WaveCurve(5, false), new WaveCurve(5, true),
                        new PolygonCurve(new float[]{0, 0, 1, 0, 0.5f, 0.5f}, new float[]{1, 0, 1, 1, 0.5f, 0.5f},
                                new float[]{1, 1, 0, 1, 0.5f, 0.5f}, new float[]{0, 1, 0, 0, 0.5f, 0.5f},
                                new float[]{0.5f, 0.25f, 0.75f, 0.5f, 0.5f, 0.75f, 0.25f, 0.5f}),
                        new CircleCurve(new float[]{0.25f, 0.25f, 0.18f}, new float[]{0.75f, 0.25f, 0.18f},
                                new float[]{0.25f, 0.75f, 0.18f}, new float[]{0.75f, 0.75f, 0.18f}));
                break;
            default:
                // Counts of 0 or less, and above MAX_CURVE_PARTS, add nothing, so the list stays
                // empty.
                if (numPhotos > 5 && numPhotos <= MAX_CURVE_PARTS) {
                    float[][] circles = new float[numPhotos - 1][];
                    for (int i = 0; i < circles.length; i++) {
                        // a ring of round parts around the middle
                        double angle = 2 * Math.PI * i / circles.length;
                        circles[i] = new float[]{(float) (0.5 + 0.33 * Math.cos(angle)),
                                (float) (0.5 + 0.33 * Math.sin(angle)), 0.13f};
                    }
                    add(curves, new WaveCurve(numPhotos, false), new WaveCurve(numPhotos, true),
                            new CircleCurve(circles));
                }
                break;
        }
        // Indices count within this one photo count, starting at 0.
        for (int i = 0; i < curves.size(); i++) {
            ((AbstractCurve) curves.get(i)).setIndex(i);
        }
        return curves;
    }

    /**
     * The curves of 1 to maxPhotos parts, in that order.
     */
    public static List loadAllCurves(int maxPhotos) {
        List curves = new ArrayList();
        for (int i = 1; i <= maxPhotos; i++) {
            // Each count's list is numbered from 0 by loadCurves, so indices repeat across the
            // joined list and are not positions in it.
            curves.addAll(loadCurves(i));
        }
        return curves;
    }

    private static void add(List list, Object... items) {
        // Keeps the argument order, which becomes the order of the list and so the indices set
        // afterwards.
        for (Object item : items) {
            list.add(item);
        }
    }
}
