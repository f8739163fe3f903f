/*
 * Runs the photo editor under Robolectric on a small generated JPEG and drives its menu row by
 * clicks, checking what each menu opens and which values reach the shared CfManager preferences.
 * startEditor builds the activity, row and name read the menu items from the view tree, and idle
 * advances the main looper so posted work runs. One test opens and closes the Frame grid. The
 * other adds a text through its dialog, waits for the text tool's menu, then sets the text's
 * colour through a second dialog.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The editor's menu row, its panels and dialogs, through the editor's own helpers. */
@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {

    /**
     * Writes a 40 x 30 JPEG into the cache folder and passes it as the one-element INTENT_FILES
     * array, with out.jpg beside it as INTENT_FILE; setup takes the activity through create, start
     * and resume.
     */
    private PhotoEditorBaseActivity startEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorBaseActivity.class)
                .putExtra("INTENT_FILES", new File[]{photo})
                .putExtra("INTENT_FILE", new File(photo.getParent(), "out.jpg"));
        return Robolectric.buildActivity(PhotoEditorBaseActivity.class, intent).setup().get();
    }

    private static ViewGroup row(PhotoEditorBaseActivity activity) {
        // The menu items sit two levels below menus_ll: its first child is the scrolling
        // container, whose first child holds one view per item.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menus_ll)).getChildAt(0);
        return (ViewGroup) scroll.getChildAt(0);
    }

    private static String name(ViewGroup row, int i) {
        return ((TextView) row.getChildAt(i).findViewById(R.id.item_name_tv)).getText().toString();
    }

    private static void idle() {
        // Runs what the main looper has posted for the next second, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void menuItemOpensItsGridAndClosesItOnASecondTap() throws Exception {
        PhotoEditorBaseActivity activity = startEditor();
        ViewGroup row = row(activity);
        // Four items in this order; the clicks below pick them by position, so index 1 is Frame
        // and index 2 is Text.
        assertEquals(4, row.getChildCount());
        assertEquals("Effect", name(row, 0));
        assertEquals("Frame", name(row, 1));
        assertEquals("Text", name(row, 2));
        assertEquals("Size", name(row, 3));

        ViewGroup panels = (ViewGroup) activity.findViewById(R.id.operations_ll);
        row.getChildAt(1).performClick();
        GridView grid = (GridView) panels.getChildAt(0);
        // The first tap on Frame adds a grid to operations_ll; the test expects 21 frames in it.
        assertEquals(21, grid.getAdapter().getCount());

        // picking a frame is what the helper hears of the grid
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        // Choosing position 3 is expected to store 3 under PREF_FRAME_ID; the -1 default fails the
        // check if nothing was stored.
        assertEquals(3, CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", -1));

        // A second tap on the same item closes its panel. The count reaches zero only after the
        // looper is idled.
        row.getChildAt(1).performClick();
        idle();
        assertEquals(0, panels.getChildCount());
    }

    @Test
    public void textDialogAddsATextWhoseColourDialogSetsItsColour() throws Exception {
        PhotoEditorBaseActivity activity = startEditor();
        row(activity).getChildAt(2).performClick();
        AlertDialog textDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) textDialog.findViewById(R.id.dialog_text_et)).setText("Hello");
        textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the surface makes the text overlay on its GL thread and selects it: the menu row turns
        // into the text tool's
        long end = System.currentTimeMillis() + 5000;
        // Polls in 10 ms steps for up to 5 s, idling the looper each time so posted menu changes
        // are applied. If time runs out, the row still holds the old items and the next assertion
        // fails.
        while (!"Remove".equals(name(row(activity), 0)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Color", name(row(activity), 2));

        row(activity).getChildAt(2).performClick();
        AlertDialog colorDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The Color item must open its own dialog and not return the text dialog again.
        assertTrue(colorDialog != textDialog);
        ViewGroup swatches = (ViewGroup) colorDialog.findViewById(R.id.color_swatches_ll);
        // Swatch 3 is expected to give Color.RED, which is then read back from PREF_TEXT_COLOR
        // after the positive button.
        swatches.getChildAt(3).performClick();
        colorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, CfManager.getInstantce().getPrefValue("PREF_TEXT_COLOR", 0));
    }
}
