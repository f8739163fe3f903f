/*
 * A fragment that shows BirthdayMainActivity's shared birthdays list in a vertical RecyclerView,
 * with an empty-state view shown while that list has no entries. The recycler, adapter and empty
 * view are held in static fields, so showEmptyMessageIfRequired can be called from elsewhere
 * without an instance, but only after onCreateView has assigned emptyView. Each new view creation
 * replaces these static references with the newest ones.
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
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayMainActivity;
import org.dorridex.photobooster.editor.birthdays.adapter.MainScreenBirthdayViewAdapter;

public class MainScreenRecyclerListFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static MainScreenBirthdayViewAdapter mAdapter;
    static View emptyView;

    public static MainScreenRecyclerListFragment newInstance() {
        return new MainScreenRecyclerListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_fragment_main, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView =  view.findViewById(R.id.empty_view);
        // It is safe to call this before the adapter exists because it reads only the list and
        // emptyView. The list must already be non-null here.
        showEmptyMessageIfRequired();

        // Drop shadow is only for pre-Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.drop_shadow).setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // This tells RecyclerView that adapter changes do not alter the recycler's own size, so it
        // can skip re-measuring.
        recyclerView.setHasFixedSize(true);

        // The adapter gets the activity's list itself, not a copy, so later edits appear once it
        // is notified. The host activity must be a BirthdayMainActivity, or the cast throws.
        mAdapter = new MainScreenBirthdayViewAdapter(BirthdayMainActivity.birthdaysList, (BirthdayMainActivity) getActivity());
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * INVISIBLE rather than GONE keeps the empty view's space in the layout. Calling this before
     * any onCreateView throws, because emptyView is still null.
     */
    public static void showEmptyMessageIfRequired() {
        if (BirthdayMainActivity.birthdaysList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

}
