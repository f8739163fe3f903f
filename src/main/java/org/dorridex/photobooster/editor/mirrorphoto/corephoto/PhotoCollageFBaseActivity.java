/*
 * Collage variant whose add button picks a single photo through the base's gallery chooser. The
 * result comes back as GALLERY_PIC_REQUEST and reaches the helper's changeOrAddImage.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.PhotoCollageFBaseHelper;

public class PhotoCollageFBaseActivity extends PhotoEditorBaseActivity {

	@Override
	protected void createHelper() {
		helper = new PhotoCollageFBaseHelper(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_add) {
			pickPhoto();
		} else
			super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The add button is made visible here because this screen's onClick handles it.
		findViewById(R.id.action_add).setVisibility(View.VISIBLE);
	}
}
