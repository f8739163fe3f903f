package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.shape;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * Interface describes the required functions of shape
 */
public interface IShape extends IOperation {
    /**
     * Path where thumb locates in the asset folder
     */
    String THUMB_PATH = "thumbs/shapes/";

    /**
     * Path where texture locates in the asset folder
     */
    String TEXTURE_PATH = THUMB_PATH;

}
