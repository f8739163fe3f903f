package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The templates screen lists the curve collages; a tap opens the curve collage editor on one. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Test
    public void tapOpensTheCurveCollageEditorWithTheTemplateIndexAndOneEmptyCellPerPart() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.template_gv);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(TemplateGenerator.loadAllCurves(TemplateGenerator.MAX_CURVE_PARTS).size(), adapter.getCount());

        // the third template of three parts
        int position = TemplateGenerator.loadCurves(1).size() + TemplateGenerator.loadCurves(2).size() + 2;
        grid.performItemClick(adapter.getView(position, null, grid), position, position);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCollageSBaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        File[] cells = (File[]) started.getSerializableExtra("INTENT_FILES");
        assertEquals(3, cells.length);
        assertEquals(null, cells[0]);
        // the editor saves into the app's folder
        assertEquals(AppUtils.getInstantce().getRootFolder(),
                ((File) started.getSerializableExtra("INTENT_FILE")).getParentFile());
    }
}
