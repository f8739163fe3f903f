/*
 * A fragment that lists BirthdayListActivity's shared birthdays in a vertical RecyclerView and
 * shows an empty-state view when that list has no entries. A null list is tolerated: no new
 * adapter is built and the empty view keeps whatever visibility it already has. The recycler,
 * adapter and empty view live in static fields, so the static empty check can run from other
 * classes once onCreateView has assigned emptyView.
 */
package org.dorridex.photobooster.editor.birthdays.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayListActivity;
import org.dorridex.photobooster.editor.birthdays.adapter.BirthdayViewAdapter;

public class RecyclerListFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static BirthdayViewAdapter mAdapter;

    static View emptyView;

    public static RecyclerListFragment newInstance() {
        return new RecyclerListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_fragment_main, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        // This must come after emptyView is found, since the check dereferences it whenever the
        // list is non-null.
        showEmptyMessageIfRequired();

        // Drop shadow is only for pre-Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.drop_shadow).setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // When the list is null, mAdapter keeps its previous static value (null on first
        // creation), so the recycler receives that earlier adapter or none.
        if (BirthdayListActivity.birthdaysList != null)
            mAdapter = new BirthdayViewAdapter(BirthdayListActivity.birthdaysList);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    public static void showEmptyMessageIfRequired() {
        // A null list skips both branches and leaves the empty view as it was. A non-null list
        // shows the view when empty and makes it INVISIBLE otherwise, which keeps its layout
        // space.
        if (BirthdayListActivity.birthdaysList != null) {
            if (BirthdayListActivity.birthdaysList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
