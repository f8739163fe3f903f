/*
 * Blender editor that only swaps in a blender helper; buttons, results and lifecycle all come from
 * the editor base.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoBlenderBaseHelper;

public class PhotoBlenderBaseActivity extends PhotoEditorBaseActivity{

	@Override
	protected void createHelper() {
		this.helper = new PhotoBlenderBaseHelper(this);
	}

}
