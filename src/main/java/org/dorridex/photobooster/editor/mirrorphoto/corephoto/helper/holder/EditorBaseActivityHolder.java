/*
 * Abstract Activity base for the editor screens that exposes a public, mutable list of shape
 * stickers which subclasses and helpers read and modify directly.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder;

import android.app.Activity;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.mirrorphoto.model.ShapeSticker;

public abstract class EditorBaseActivityHolder extends Activity {
	public ArrayList<ShapeSticker> shapeStickers = new ArrayList<ShapeSticker>();
}
