/*
 * Subclasses the core S collage screen with a PhotoCollageSBaseHelper and the shared multi-photo
 * picker. The picker is launched in its OK-button multiple-pick mode, and its selection returns as
 * a result with request code GALLERY_PIC_MULTIPLE_REQUEST; initAdv does nothing.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.Intent;

import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage.PhotoCollageSBaseHelper;

public class PhotoCollageSBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity {
    @Override
    protected void createHelper() {
        helper = new PhotoCollageSBaseHelper(this);
    }

    @Override
    protected void pickMultiplePhotos(int maxNum) {
        // At most maxNum photos can be picked. The result returns as GALLERY_PIC_MULTIPLE_REQUEST.
        Intent intent = new Intent(this, MultiPhotoPickerActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
        // The limit is the caller's maxNum, unchanged.
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNum);
        startActivityForResult(intent, GALLERY_PIC_MULTIPLE_REQUEST);
    }

    protected void initAdv() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
