/*
 * A filter editor that installs FiltersEditorHelper into the core activity. Its ad hook is left
 * empty.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.FiltersEditorHelper;

public class FiltersEditorBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.FiltersEditorBaseActivity {
	@Override
	protected void createHelper() {
		helper = new FiltersEditorHelper(this);
	}
	
	@Override
	protected void initAdv() {

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
