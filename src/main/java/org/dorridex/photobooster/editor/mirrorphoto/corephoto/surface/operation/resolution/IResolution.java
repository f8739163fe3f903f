/*
 * Defines an operation that carries a WH ratio, with thumbnails under a fixed path prefix.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.resolution;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface IResolution extends IOperation {

    String THUMB_PATH = "thumbs/resolutions/";

    float getWHRatio();

}
