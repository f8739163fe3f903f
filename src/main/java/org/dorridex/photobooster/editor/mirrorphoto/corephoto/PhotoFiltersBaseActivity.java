/*
 * Filters editor that only replaces the helper; buttons, results and lifecycle are those of the
 * editor base.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.PhotoFiltersBaseHelper;

public class PhotoFiltersBaseActivity extends PhotoEditorBaseActivity {
	@Override
	protected void createHelper() {
		helper = new PhotoFiltersBaseHelper(this);
	}

}
