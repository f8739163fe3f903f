/*
 * Shows message categories fetched as JSON from a URL held in string resources: each category
 * becomes a drawer row, and its strings fill a vertical RecyclerView through GifAdapter. onCreate
 * binds the views and starts the fetch in initView, then sets up the drawer toggle. The Volley
 * response later fills gifsArrayList and the drawer adapter, then shows the first or the requested
 * category. gifsArrayList is the shared state: drawer positions index straight into it, so the
 * drawer adapter must be rebuilt whenever the list is. onDestroy relies on the queue that
 * fetchMessages creates during onCreate.
 */
package org.dorridex.photobooster.editor.quotes;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.adapter.GifAdapter;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.gif.model.Gifs;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    RecyclerView rvGif;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView leftDrawerList;
    private ArrayAdapter<String> navigationDrawerAdapter;
    InterstitialAd mInterstatialAd;
    private RequestQueue queue;


    /**
     * Holds one Gifs per category in the order the JSON keys were iterated; drawer row i and
     * loadList(i) both refer to element i.
     */
    private ArrayList<Gifs> gifsArrayList = new ArrayList<Gifs>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        initView();

        if (toolbar != null) {
            toolbar.setTitle("Messages");
            setSupportActionBar(toolbar);
        }
        initDrawer();
        Utils.trackEvent("MessagesActivity", "Open");


    }


    private void initView() {
        leftDrawerList = (ListView) findViewById(R.id.left_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        rvGif = (RecyclerView) findViewById(R.id.rvGif);


        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvGif.setLayoutManager(llm);
        leftDrawerList.setOnItemClickListener(this);
        // The network fetch starts here, before initDrawer runs; the result arrives later on the
        // main thread, so the drawer list and RecyclerView stay empty until then.
        getDataFromActvity();
        mInterstatialAd = new InterstitialAd(this);
        Utils.initAds(this, mInterstatialAd);


    }

    /**
     * A missing "category" extra becomes "", which the response handler treats as a request to
     * show the first category.
     */
    private void getDataFromActvity() {
        String category = getIntent().getStringExtra("category");
        fetchMessages(category != null ? category : "");
    }

    /**
     * The toggle ties the toolbar's navigation icon to the drawer; the overridden open and close
     * callbacks only defer to the base class.
     */
    private void initDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * syncState runs after the state is restored so the toolbar icon matches whether the drawer is
     * open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * action_settings is consumed without any action; other items, including the home icon, go to
     * the drawer toggle first so it can open or close the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * position is the drawer row, which equals the index in gifsArrayList because the drawer array
     * is built from that list in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawers();
        loadList(position);
    }

    /**
     * Shows a cancelable progress dialog, issues one GET and on success rebuilds the category list
     * and drawer, then selects a category. On a network error the dialog is dismissed and the
     * error is logged and tracked, but the user gets no message.
     */
    private void fetchMessages(final String category) {


        final ProgressDialog progress = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progress.setTitle("Please wait...");
        progress.setMessage("Getting list of messages...");
        progress.setCancelable(true);
        progress.show();

        // A new queue is created for each fetch and kept in the field so onDestroy can cancel and
        // stop it.
        queue = Volley.newRequestQueue(this);
        String url = getResources().getString(R.string.url_messages);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progress.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is cleared before parsing so a repeated response does not append
                    // duplicate categories; if parsing fails part way, the list holds only the
                    // categories parsed before the failure.
                    gifsArrayList.clear();
                    // Expects an object "Messages" whose keys are category names and whose values
                    // are arrays of strings, e.g. {"Messages":{"Love":["a","b"]}} gives one Gifs
                    // named Love with two entries; a missing key or a non-array value throws and
                    // lands in the catch below.
                    JSONObject jo = jsonObject.getJSONObject("Messages");
                    Iterator<?> iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        JSONArray jsonArray = jo.getJSONArray(name);
                        String[] images = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            images[i] = jsonArray.getString(i);
                        }
                        // The first Gifs argument is an empty string for every category.
                        Gifs gifs = new Gifs("", name, images);
                        gifsArrayList.add(gifs);
                    }

                    // Drawer labels are copied from gifsArrayList in index order, which keeps row
                    // positions aligned with list indexes.
                    String[] array = new String[gifsArrayList.size()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = gifsArrayList.get(i).getName();
                    }
                    navigationDrawerAdapter = new ArrayAdapter<>(MessagesActivity.this, R.layout.gif_navigation_drawer_item, array);
                    leftDrawerList.setAdapter(navigationDrawerAdapter);
                    // With no requested category the first entry is shown; on an empty list
                    // loadList(0) throws and the catch shows the error toast.
                    if (category.equals("")) {
                        loadList(0);
                    } else {
                        // Matching ignores case, so "love" selects "Love". With no match nothing
                        // is loaded and the toolbar keeps "Messages"; with several matches each is
                        // loaded in turn, so the last one stays on screen.
                        for (int i = 0; i < gifsArrayList.size(); i++) {
                            if (gifsArrayList.get(i).getName().equalsIgnoreCase(category))
                                loadList(i);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or selecting, including a malformed body, ends
                    // here with a short toast.
                    e.printStackTrace();
                    Toast.makeText(MessagesActivity.this, "Could not get the list of messages", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Utils.printLogException(error);
                Utils.trackEvent("DownloadStickerActivity", "ERROR_ONLINE");
            }
        });
        // A 5000 ms timeout with zero retries, so a slow server fails after a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Add the request to the RequestQueue; the tag lets onDestroy cancel it.
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request by the tag set in fetchMessages so its listeners are not
        // delivered to a destroyed activity, then stops the queue; the interstitial is shown as
        // the activity goes away.
        queue.cancelAll(this);
        queue.stop();
        Utils.displayFullScreenAds(mInterstatialAd);

    }

    /**
     * Replaces the RecyclerView adapter with one built from the category at position and shows
     * that category's name as the title; position must be a valid index into gifsArrayList.
     */
    private void loadList(int position) {
        String name = gifsArrayList.get(position).getName();
        GifAdapter gifAdapter = new GifAdapter(MessagesActivity.this, name, gifsArrayList.get(position).getImageArray());
        rvGif.setAdapter(gifAdapter);
        toolbar.setTitle(name);
    }
}
