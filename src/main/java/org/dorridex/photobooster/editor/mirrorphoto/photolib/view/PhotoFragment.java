package org.dorridex.photobooster.editor.mirrorphoto.photolib.view;

import android.os.Bundle;

import java.io.File;

/**
 * The photolib pages, built as this class so that the home screen's pager can cast them to it.
 */
public class PhotoFragment extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.PhotoFragment {

    public static PhotoFragment newInstance(File file) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FILE, file);
        fragment.setArguments(args);
        return fragment;
    }
}
