/*
 * Marker type for sticker operations; adds nothing to the operation contract.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.sticker;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public interface ISticker extends IOperation {
}
