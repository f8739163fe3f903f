/*
 * Fixes which activities the core two-photo flow opens. Picking goes through
 * MultiPhotoPickerActivity and blending through PhotoBlenderBaseActivity, whatever class the
 * caller passes.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.Intent;

import java.io.File;

public class Photo2ContainerActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.Photo2ContainerActivity {
	/**
	 * Sends one input photo to the filter editor along with the output file and
	 * INTENT_DONE_TO_FINISH set to true. It waits for the result under the caller's request code.
	 */
	@Override
	protected void goProcPhoto(int requestCode, File curInputFile, File outputFile) {
    	Intent intent = new Intent(this, FiltersEditorBaseActivity.class);
    	intent.putExtra("INTENT_FILE",outputFile);
    	intent.putExtra("INTENT_DONE_TO_FINISH",true);
    	intent.putExtra("INTENT_FILES", new File[]{curInputFile});
    	startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void goPick2Photos(@SuppressWarnings("rawtypes") Class activityClass) {
		super.goPick2Photos(MultiPhotoPickerActivity.class);
	}
	
	@Override
	protected void goBlenderEditor(@SuppressWarnings("rawtypes") Class activityClass) {
		super.goBlenderEditor(PhotoBlenderBaseActivity.class);
	}
}
