package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.HomeBaseActivity;

/**
 * Launcher screen that routes the camera and editor flows to the mirror-specific activities.
 */
public class MainActivity extends HomeBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}
	
	@Override
	protected void goCamera() {
		Intent intent = new Intent(this,MirrorCameraActivity.class);
		startActivityForResult(intent, 101);
	}
	
	@Override
	protected void goEditorActivity(File photo) {
		// Editor type 101 matches the mirror operation type used by both mirror helpers; every
		// other type keeps the base editor.
		if (curEditorType != 101) {
			super.goEditorActivity(photo);
		}else {
			goEditorActivity(photo,MirrorEditorActivity.class);
		}
	}

}
