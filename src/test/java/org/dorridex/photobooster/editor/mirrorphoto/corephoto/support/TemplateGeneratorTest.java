/*
 * Checks every collage template that TemplateGenerator lists for 1 to 10 grid photos and for 1 to
 * MAX_CURVE_PARTS curve parts. Each list must be non-empty and each template must report exactly
 * the part count it is listed under. The combined curve list must hold as many templates as the
 * per-count lists added up, and zero photos must give an empty grid list.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.ILayout;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The collage editors take template i of the list for their photo count and fill one part per
 * photo, so every template listed for n photos must have n parts.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateGeneratorTest {

    @Test
    public void everyTemplateForNPhotosHasNParts() {
        // Grid templates are checked for 1 to 10 photos; each layout's part count must equal n.
        for (int n = 1; n <= 10; n++) {
            List grids = TemplateGenerator.loadGrids(n);
            assertTrue("grids for " + n, grids.size() > 0);
            for (Object grid : grids) {
                assertEquals("grid for " + n, n, ((ILayout) grid).getPartCount());
            }
        }
        int all = 0;
        for (int n = 1; n <= TemplateGenerator.MAX_CURVE_PARTS; n++) {
            List curves = TemplateGenerator.loadCurves(n);
            assertTrue("curves for " + n, curves.size() > 0);
            // Each curve is given paths at a zero size before its part count is read.
            for (Object curve : curves) {
                ((ICurve) curve).initPaths(0, 0);
                assertEquals("curve for " + n, n, ((ICurve) curve).getPartCount());
            }
            all += curves.size();
        }
        // For example, per-count lists of sizes 2, 3 and 4 must give a combined list of 9.
        assertEquals(all, TemplateGenerator.loadAllCurves(TemplateGenerator.MAX_CURVE_PARTS).size());
        // Zero photos yields an empty list rather than an error.
        assertEquals(0, TemplateGenerator.loadGrids(0).size());
    }
}
