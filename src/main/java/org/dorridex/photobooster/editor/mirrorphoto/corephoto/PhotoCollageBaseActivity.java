/*
 * Collage editor that fills empty grid slots with photos. The add button opens a multi-picker
 * capped at the number of empty slots, and the returned paths go to the collage helper. An edited
 * single photo comes back under request 2001 and replaces or adds one image. On back, the helper
 * gets the first chance to handle the press, and a confirmation dialog appears only when the
 * collage holds images.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.AppAlertDialog;

public class PhotoCollageBaseActivity extends PhotoEditorBaseActivity {
	/**
	 * These codes differ from the base's 1001 and 1002, so onActivityResult can tell them apart;
	 * codes it doesn't match go to the base.
	 */
	public static final int PHOTO_EDIT_REQUEST = 2001;
	protected static final int GALLERY_PIC_MULTIPLE_REQUEST = 2002;

	@Override
	protected void createHelper() {
		helper = new PhotoCollageBaseHelper(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTO_EDIT_REQUEST:
			// The editing screen must return the file as a serializable "INTENT_FILE" extra; data
			// is used without a null check on an OK result.
			Bundle extras = data.getExtras();
			File file = (File) extras.getSerializable("INTENT_FILE");
			helper.changeOrAddImage(file);
			break;
		case GALLERY_PIC_MULTIPLE_REQUEST:
			String[] paths = data
					.getStringArrayExtra("INTENT_PATHS");
			((PhotoCollageBaseHelper) helper).addImages(paths);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A false return means the helper handled back itself, and the screen stays open.
		if (!helper.onBackPressed())
			return;
		// An empty collage has nothing to lose, so it finishes without asking.
		if (!((PhotoCollageBaseHelper) helper).isEmpty()) {
			Message message = Message.obtain(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// arg1 carries the pressed dialog button, and only OK quits.
					if (msg.arg1 != DialogInterface.BUTTON_POSITIVE) {
						return;
					}
					finish();
				}
			});
			AppAlertDialog dlg = new AppAlertDialog(this,
					R.string.title_warning, R.string.str_quit_without_saving,
					android.R.string.cancel, android.R.string.ok, message);
			dlg.show();
		} else
			finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_add) {
			// For example, a four-slot grid with one photo placed gives 3, so the picker allows at
			// most three picks.
			int numOfEmptyOverlays = ((PhotoCollageBaseHelper) helper).getNumOfEmptyOverlays();
			if (numOfEmptyOverlays > 0) {
				pickMultiplePhotos(numOfEmptyOverlays);
			} else {
				AppUtils.showToast(this, getString(R.string.str_all_grids_filled));
			}
		} else
			super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_add).setVisibility(View.VISIBLE);
	}

	protected void pickMultiplePhotos(int maxNum) {
		// The result is read back as the "INTENT_PATHS" string array under
		// GALLERY_PIC_MULTIPLE_REQUEST.
		Intent i = new Intent(this, MultiPhotoPickerActivity.class);
		i.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");
		i.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNum);
		startActivityForResult(i, GALLERY_PIC_MULTIPLE_REQUEST);
	}

	/**
	 * Forwards to the helper, which owns the modal view.
	 */
	public void dismissViewModal() {
		helper.dismissViewModal();
	}
}
