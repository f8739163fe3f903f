/*
 * Shows a grid of collage layouts and hands the chosen one to the host activity, which must be a
 * MainActivity because the click handler casts to it. A click is tracked by its raw position and
 * turned into a layout number. That number is stored in previouseSelectedGridNumber and passed to
 * onButtonGridItem, and the activity's custom title is then cleared. Positions 63 and up shift
 * into a range starting at 256, and lower positions go through a small remapping table.
 */
package org.dorridex.photobooster.editor.grid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.MainActivity;
import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class GridFragment extends Fragment {

    private GridViewAdapter mAdapter;
    /**
     * Set in onAttach and used in onCreateView, so the view must not be created before attachment.
     */
    Activity mActivity;
    GridView gridView;
    boolean choosedFromGridClickFlag = false;
    private static final int PLUS_ONE_REQUEST_CODE = 8;

    public GridFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_collage_layout, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView);

        // If the adapter cannot be built, the error is printed and the grid stays empty, but
        // clicks are still wired below.
        try {
            mAdapter = new GridViewAdapter(mActivity);
            gridView.setAdapter(mAdapter);
        } catch (Exception e) { e.printStackTrace(); }

        // Only the activity is passed; there is no interstitial object.
        Utils.initAds(mActivity, null);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int gridNumber, long id) {
                // Tracking runs before remapping, so the event records the grid position, not the
                // layout number.
                trackGridOpen(gridNumber);
                // Worked example: position 63 gives 63 - 63 + 256 = 256, and position 70 gives
                // 263.
                if (gridNumber > 62) {
                    ((MainActivity) mActivity).previouseSelectedGridNumber = gridNumber - 63 + 256;
                    ((MainActivity) mActivity).onButtonGridItem(gridNumber - 63 + 256);
                } else {

                    // Maps grid positions to the layout numbers used by MainActivity
                    switch (gridNumber) {
                        // For example, position 7 opens layout 20 and position 20 opens layout 8,
                        // while unlisted positions such as 4 keep their own number.
                        case 7:
                            gridNumber = 20;
                            break;
                        case 8:
                            gridNumber = 31;
                            break;
                        case 5:
                            gridNumber = 7;
                            break;
                        case 2:
                            gridNumber = 11;
                            break;
                        case 1:
                            gridNumber = 0;
                            break;
                        case 0:
                            gridNumber = 1;
                            break;
                        case 3:
                            gridNumber = 2;
                            break;
                        case 11:
                            gridNumber = 5;
                            break;
                        case 9:
                            gridNumber = 3;
                            break;
                        case 31:
                            gridNumber = 9;
                            break;
                        case 20:
                            gridNumber = 8;
                            break;
                        default:
                            break;
                    }
                    ((MainActivity) mActivity).previouseSelectedGridNumber = gridNumber;
                    ((MainActivity) mActivity).onButtonGridItem(gridNumber);
                }

                ((MainActivity) mActivity).tvCustomTitle.setText("");

            }
        });
        return view;
    }

    public void trackGridOpen(int choosedGrid) {
        Utils.trackEvent("CollageGridActivity", "GRID_" + choosedGrid);
    }

    /**
     * Lists 124 image names, 60 plain frames btnFrame0 to btnFrame59 and then 64 fancy frames
     * fancyBtnFrame0 to fancyBtnFrame63; path does not change the result.
     */
    private List<GridViewItem> listFiles(String path) throws IOException {

        List<GridViewItem> items = new ArrayList<GridViewItem>();

        for (int a = 0; a < 60; a++) {
            items.add(new GridViewItem("btnFrame" + a + ".jpeg"));
        }
        for (int a = 0; a < 64; a++) {
            items.add(new GridViewItem("fancyBtnFrame" + a + ".jpeg"));
        }
        return items;
    }

    /**
     * Builds the same 124 names in the same order as the overload above.
     */
    private List<GridViewItem> listFiles() throws IOException {

        List<GridViewItem> items = new ArrayList<GridViewItem>();
        for (int a = 0; a < 60; a++) {
            items.add(new GridViewItem("btnFrame" + a + ".jpeg"));
        }
        for (int a = 0; a < 64; a++) {
            items.add(new GridViewItem("fancyBtnFrame" + a + ".jpeg"));
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
