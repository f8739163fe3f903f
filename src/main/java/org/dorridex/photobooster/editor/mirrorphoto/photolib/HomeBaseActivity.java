/*
 * A home screen that binds the core home logic to this package's concrete activities. Each of the
 * four camera launchers starts for a result under CAMERA_PIC_REQUEST. Editor, picker and collage
 * calls swap in fixed activity classes before delegating to the base. Collage picks are
 * intercepted in onActivityResult, and other results go to the base class.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.dorridex.photobooster.editor.R;

public class HomeBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.HomeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void goCamera() {
        // Unlike the other camera launchers, this one names the core package's CameraBaseActivity
        // rather than the photolib subclass.
        Intent intent = new Intent(this,
                org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity.class);
        // All camera launches share CAMERA_PIC_REQUEST, so results cannot tell which camera was
        // used.
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goShapeCamera() {
        Intent intent = new Intent(this, CameraShapeActivity.class);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goCollageCamera() {
        startActivityForResult(new Intent(this,
                CameraCollageActivity.class), CAMERA_PIC_REQUEST);
    }

    @Override
    protected void goBlenderCamera() {
        Intent intent = new Intent(this, CameraBlenderActivity.class);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);
    }

    /**
     * Opens the local gallery without waiting for a result.
     */
    @Override
    protected void goLocalGallery() {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    @Override
    protected void goBlenderEditor() {
        Intent intent = new Intent(this, Photo2ContainerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void goEditorActivity(File file) {

        Class activityClass;
        // The default type chooses the plain editor; the shape type and every other value fall
        // through to the shape editor.
        switch (curEditorType) {
            case EDITOR_TYPE_DEFAULT:
                activityClass = PhotoEditorBaseActivity.class;
                break;
            case EDITOR_TYPE_SHAPE:
                activityClass = PhotoShapeBaseActivity.class;
                break;
            default:
                activityClass = PhotoShapeBaseActivity.class;
                break;
        }
        goEditorActivity(file, activityClass);
    }

    /**
     * Ignores the class passed in and always picks through MultiPhotoPickerActivity.
     */
    @Override
    protected void pickMultiplePhotos(int requestCode, Class activityClass) {
        super.pickMultiplePhotos(requestCode, MultiPhotoPickerActivity.class);
    }

    /**
     * Ignores the class passed in and always opens PhotoCollageBaseActivity.
     */
    @Override
    protected void goCollageEditor(String[] paths, Class activityClass) {
        super.goCollageEditor(paths, PhotoCollageBaseActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE:
                // INTENT_PATHS carries the chosen photo paths. INTENT_FOR_FREE_COLLAGE defaults to
                // false, so a picker that omits it gets the non-free collage editor.
                String[] paths = imageReturnedIntent.getStringArrayExtra("INTENT_PATHS");

                boolean isFreeCollage = imageReturnedIntent.getBooleanExtra(
                        "INTENT_FOR_FREE_COLLAGE", false);

                // The free collage calls super directly because this class's own goCollageEditor
                // would replace PhotoCollageFBaseActivity with PhotoCollageBaseActivity.
                if (isFreeCollage)
                    super.goCollageEditor(paths, PhotoCollageFBaseActivity.class);
                else
                    goCollageEditor(paths, PhotoCollageBaseActivity.class);
                return;
            default:
                // Other request codes, including camera results, are handled by the base class.
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                return;
        }
    }

    @Override
    protected void goTemplates() {
        startActivity(new Intent(this, TemplateActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
