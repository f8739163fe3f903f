/*
 * Routes the current photo, held in the inherited file field, to three editing screens: adjust,
 * mirror editor and shape editor. Each launcher sends the same extras: the photo as INTENT_FILE, a
 * true INTENT_DONE_TO_FINISH flag, and a one-element File array as INTENT_FILES. It then starts
 * the screen for a result with request code 1. The other overrides add nothing beyond their parent
 * calls.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;

public class PhotoActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoActivity {

    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 101;

    protected void shareToMessenger() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void adjustPhoto() {
        Intent intent = new Intent(this, PhotoAdjustBaseActivity.class);
        intent.putExtra("INTENT_FILE", file);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[]{file});
        startActivityForResult(intent, 1);
    }

    @Override
    protected void editPhoto() {
        // The mirror editor is named by class-name string inside this app's own package, which is
        // looked up at runtime instead of using a class reference.
        String packageName = AppUtils.getPackageInfo(this).packageName;
        Intent intent = new Intent();
        intent.putExtra("INTENT_FILE", file);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[]{file});
        intent.setComponent(
                new ComponentName(packageName, "org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity"));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void shapeEditPhoto() {
        Intent intent = new Intent(this, PhotoShapeBaseActivity.class);
        intent.putExtra("INTENT_FILE", file);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[]{file});
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
