/*
 * Subclasses the shared filters editor helper without changes. The constructor only forwards the
 * editor holder to the parent.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;

public class FiltersEditorHelper extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.FiltersEditorHelper {


	public FiltersEditorHelper(EditorBaseActivityHolder activity) {
		super(activity);

	}
}
