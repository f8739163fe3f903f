/*
 * Photo editor screen that installs a CollageEditorBaseHelper. After the base onCreate, it hides
 * the change action and shows the random action.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.CollageEditorBaseHelper;

public class CollageEditorBaseActivity extends PhotoEditorBaseActivity{
	@Override
	protected void createHelper() {
		helper = new CollageEditorBaseHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so these visibility changes apply on top of whatever the base
		// setup did.
		findViewById(R.id.action_change).setVisibility(View.GONE);
		findViewById(R.id.action_random).setVisibility(View.VISIBLE);
	}
}
