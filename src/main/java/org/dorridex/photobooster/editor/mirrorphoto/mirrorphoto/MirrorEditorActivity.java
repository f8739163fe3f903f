/*
 * Editor screen that plugs MirrorEditorHelper into PhotoEditorBaseActivity and, once the base has
 * built its layout, makes the random and change action rows visible.
 */
package org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.mirrorphoto.helper.MirrorEditorHelper;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;

public class MirrorEditorActivity extends PhotoEditorBaseActivity {
	
	@Override
	protected void createHelper() {
		helper = new MirrorEditorHelper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lookups depend on the layout set up by super.onCreate; an id missing from it gives
		// null and fails at setVisibility.
		LinearLayout actionRandomLayout = (LinearLayout) findViewById(R.id.action_random);
		LinearLayout actionChangeLayout = (LinearLayout) findViewById(R.id.action_change);
		actionRandomLayout.setVisibility(View.VISIBLE);
		actionChangeLayout.setVisibility(View.VISIBLE);
	}

}
