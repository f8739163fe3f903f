/*
 * A single Robolectric test that works as a headless way to open one screen. It builds the intent,
 * adds the extras, and takes the activity through create, start and resume. It then runs the
 * pending main-looper tasks, draws the decor view into a bitmap and writes that bitmap as a PNG.
 * It fails when no launcher intent exists or when any step throws.
 */
package org.dorridex.photobooster.editor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity (or the activity named by -Dstart.activity,
 * with string extras from -Dstart.extras=key=value;key=value) on the manifest's application, runs
 * the main looper and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        // A name that starts with a dot is taken relative to the package: with package p,
        // .ChooserActivity becomes p.ChooserActivity.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        assertNotNull("no launcher activity in the manifest", intent);
        // Each pair splits on its first '=', so a value may itself contain '='. A pair with no '='
        // or with an empty key, including the empty string from an unset property, is skipped.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks already due on the main looper, so the captured screen reflects them.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        try {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Started " + type.getName() + "; screen saved to " + png.getAbsolutePath());
    }
}
