/*
 * Shows one saved picture. The file travels in the argument bundle that withFile sets.
 * onCreateView finds the image view and calls updateImage, which decodes the file through
 * AppUtils.readFileBitmap with the display's pixel width and height. onDestroyView clears the view
 * reference, so updateImage does nothing until a view exists again.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;

/**
 * One page of the photo pagers: a saved picture, fit to the screen.
 */
public class PhotoFragment extends Fragment {
    protected static final String ARG_FILE = "ARG_FILE";

    private ImageView photoIv;

    public static PhotoFragment newInstance(File file) {
        return withFile(new PhotoFragment(), file);
    }

    /**
     * Gives the new fragment its file and returns it.
     */
    protected static <T extends PhotoFragment> T withFile(T fragment, File file) {
        // Generic, so a subclass such as the photolib page gets back its own type from the same
        // bundle setup.
        Bundle args = new Bundle();
        args.putSerializable(ARG_FILE, file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mirror_fragment_photo, container, false);
        photoIv = (ImageView) view.findViewById(R.id.fragment_photo_iv);
        updateImage();
        return view;
    }

    @Override
    public void onDestroyView() {
        photoIv = null;
        super.onDestroyView();
    }

    /**
     * Decodes the file again (an edit may have rewritten it in place).
     */
    public void updateImage() {
        // Returns early before onCreateView, after onDestroyView, and for a fragment built without
        // arguments.
        if (photoIv == null || getArguments() == null) {
            return;
        }
        File file = (File) getArguments().getSerializable(ARG_FILE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        photoIv.setImageBitmap(file == null ? null
                : AppUtils.readFileBitmap(file.getAbsolutePath(), dm.widthPixels, dm.heightPixels));
    }
}
