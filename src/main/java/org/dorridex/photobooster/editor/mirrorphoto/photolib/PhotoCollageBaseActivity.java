/*
 * Subclasses the core collage screen with its own PhotoCollageBaseHelper and its own photo picker.
 * pickMultiplePhotos opens MultiPhotoPickerActivity in the multiple-pick action with an OK button.
 * The chosen photos come back as an activity result under GALLERY_PIC_MULTIPLE_REQUEST.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.Intent;

import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage.PhotoCollageBaseHelper;

public class PhotoCollageBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageBaseActivity {
    @Override
    protected void createHelper() {
        helper = new PhotoCollageBaseHelper(this);
    }

    @Override
    protected void pickMultiplePhotos(int maxNum) {
        // The picker shows an OK button and allows at most maxNum photos. Its result returns as
        // GALLERY_PIC_MULTIPLE_REQUEST.
        Intent intent = new Intent(this, MultiPhotoPickerActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
        // maxNum is passed through unchanged as an int extra, so the caller alone sets the limit.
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
