/*
 * Home screen for the mirror variant. It inflates the home layout and launches
 * MirrorCameraActivity for a result when the camera is requested. A chosen photo goes to
 * MirrorEditorActivity only while the default editor type is active; otherwise HomeBaseActivity
 * handles it.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.HomeBaseActivity;

public class MainActivity extends HomeBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}
	
	@Override
	protected void goCamera() {
		Intent intent = new Intent(this,MirrorCameraActivity.class);
		// The camera result returns under CAMERA_PIC_REQUEST, the request code inherited from
		// HomeBaseActivity.
		startActivityForResult(intent, CAMERA_PIC_REQUEST);
	}
	
	@Override
	protected void goEditorActivity(File photo) {
		// The default editor type opens the mirror editor; every other type keeps the base
		// editor.
		if (curEditorType != EDITOR_TYPE_DEFAULT) {
			super.goEditorActivity(photo);
		}else {
			goEditorActivity(photo,MirrorEditorActivity.class);
		}
	}

}
