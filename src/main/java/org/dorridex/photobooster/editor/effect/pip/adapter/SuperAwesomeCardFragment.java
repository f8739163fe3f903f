/*
 * Holds one PIP category passed in through its arguments and shows it as a grid driven by
 * CustomGridAdapter. The adapter is built with the host activity, so the fragment must live in the
 * activity that adapter expects.
 */
package org.dorridex.photobooster.editor.effect.pip.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.pip.model.PIPCategory;

public class SuperAwesomeCardFragment extends Fragment {

    private static final String PIP_CATEGORY = "pipCateogry";
    private static final String ARG_POSITION = "position";

    private PIPCategory pipCategory;
    private int position;
    private ImageSize imageSize;

    /**
     * The empty constructor lets the framework recreate the fragment; state comes back through the
     * arguments set in newInstance.
     */
    public SuperAwesomeCardFragment() {
    }

    public static SuperAwesomeCardFragment newInstance(PIPCategory pipCategory, int position) {
        SuperAwesomeCardFragment fragment = new SuperAwesomeCardFragment();
        Bundle args = new Bundle();
        // The category travels as a Serializable in the bundle, so it and every image in it must
        // stay serializable.
        args.putSerializable(PIP_CATEGORY, pipCategory);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading the arguments in onCreate restores the category on every creation, recreation
        // included.
        pipCategory = (PIPCategory) getArguments().getSerializable(PIP_CATEGORY);
        position = getArguments().getInt(ARG_POSITION);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        View v = inflater.inflate(R.layout.grid_item_pip, container, false);

        GridView grid = (GridView) v.findViewById(R.id.gridview);
        // A new adapter, and with it a fresh read of the used-images list, is made each time the
        // view is created.
        CustomGridAdapter adapter = new CustomGridAdapter(getActivity(), pipCategory);
        grid.setAdapter(adapter);

        return v;
    }

}
