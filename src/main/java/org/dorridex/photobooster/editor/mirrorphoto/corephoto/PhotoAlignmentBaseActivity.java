/*
 * Alignment editor: it uses an alignment helper, shows the change-photo action and hides random.
 * An OK result for request 99 also closes this screen, and other results go to the base, which
 * loads a picked photo.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.AlignmentBaseHelper;

public class PhotoAlignmentBaseActivity extends PhotoEditorBaseActivity {
	/**
	 * Request code for a follow-up screen; an OK result for it finishes this one as well.
	 */
	public static final int REQUEST_FURTURE_PROCESS = 99;

	
	@Override
	protected void createHelper() {
		helper = new AlignmentBaseHelper(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are dropped here before the base sees them.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_FURTURE_PROCESS:
			this.finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.action_change).setVisibility(View.VISIBLE);
		findViewById(R.id.action_random).setVisibility(View.GONE);
	}
}
