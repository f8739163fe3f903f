/*
 * Pattern operations use one folder for both thumbnails and textures, so both paths resolve to the
 * same file.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.pattern;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IPattern extends IOperation {
    public static final String THUMB_PATH = "thumbs/patterns/";
    public static final String TEXTURE_PATH = "thumbs/patterns/";
}
