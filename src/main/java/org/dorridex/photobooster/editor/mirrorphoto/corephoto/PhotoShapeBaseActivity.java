/*
 * Shape editor built on a shape helper that shows both the change-photo and random actions.
 * Through the base onClick, change opens the gallery picker and random calls the helper's
 * randomOperations.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoShapeBaseHelper;

public class PhotoShapeBaseActivity extends PhotoEditorBaseActivity {
	@Override
	protected void createHelper() {
		helper = new PhotoShapeBaseHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate has already created and wired these views, so only their visibility is
		// set here.
		super.onCreate(savedInstanceState);
		LinearLayout change_btn = (LinearLayout) findViewById(R.id.action_change);
		LinearLayout rand_btn = (LinearLayout) findViewById(R.id.action_random);

		change_btn.setVisibility(View.VISIBLE);
		rand_btn.setVisibility(View.VISIBLE);
	}
}
