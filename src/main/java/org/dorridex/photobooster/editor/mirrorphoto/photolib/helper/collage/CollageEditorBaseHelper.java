/*
 * Provides the collage editor's menu entries for this module: effect, frame and resolution. Each
 * entry points at an asset thumbnail under thumbs/menus.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.collage;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class CollageEditorBaseHelper
        extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.collage.CollageEditorBaseHelper {

    public CollageEditorBaseHelper(EditorBaseActivityHolder activity) {
        super(activity);

    }

    @Override
    protected List loadMenus() {
        List result = new ArrayList();
        result.add(new Menu("Effect", "thumbs/menus/menu_effect.png", null, 1));
        result.add(new Menu("Frame", "thumbs/menus/menu_frame.png", null, 2));
        result.add(new Menu("Reso", "thumbs/menus/menu_reso.png", null, 3));
        return result;
    }

}
