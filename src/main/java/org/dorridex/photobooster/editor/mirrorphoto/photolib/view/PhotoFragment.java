package org.dorridex.photobooster.editor.mirrorphoto.photolib.view;

import java.io.File;

/**
 * The photolib pages, built as this class so that the home screen's pager can cast them to it.
 */
public class PhotoFragment extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.PhotoFragment {

    /**
     * Built through withFile so that the page is of this class, which the home screen's pager
     * casts to.
     */
    public static PhotoFragment newInstance(File file) {
        return withFile(new PhotoFragment(), file);
    }
}
