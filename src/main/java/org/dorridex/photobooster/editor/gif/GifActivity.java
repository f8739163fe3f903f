/*
 * Shows GIF categories fetched with one GET from a URL string resource, whose JSON has a "Gifs"
 * object mapping each category name to an array of image strings. The response fills
 * gifsArrayList, which backs both the drawer's title list and the RecyclerView; loadList hands one
 * category's images at a time to a GifAdapter. The category named by the launching intent's
 * "category" extra is matched locally after the whole catalogue arrives, and with no extra the
 * first category shows. onDestroy cancels the pending request by its tag, stops the queue and
 * shows an interstitial ad.
 */
package org.dorridex.photobooster.editor.gif;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.android.volley.RetryPolicy;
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

public class GifActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView leftDrawerList;
    /**
     * Vertical list of the chosen category's GIFs, whose adapter is replaced on every loadList
     * call.
     */
    RecyclerView rvGif;

    private ArrayAdapter<String> navigationDrawerAdapter;

    /**
     * Filled only in the response callback, and drawer positions index straight into it, so the
     * drawer adapter and this list must be rebuilt together.
     */
    private ArrayList<Gifs> gifsArrayList = new ArrayList<Gifs>();
    InterstitialAd mInterstatialAd;
    /**
     * Created in fetchGifs and read in onDestroy, so onDestroy relies on fetchGifs having run from
     * onCreate.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        initView();
        if (toolbar != null) {
            toolbar.setTitle("Gif");
            setSupportActionBar(toolbar);
        }
        initDrawer();

        mInterstatialAd = new InterstitialAd(GifActivity.this);
        Utils.initAds(this, mInterstatialAd);
        Utils.trackEvent("GIFActivity", "Open");
    }

    private void initView() {
        leftDrawerList = (ListView) findViewById(R.id.left_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        rvGif = (RecyclerView) findViewById(R.id.rvGif);

        LinearLayoutManager llm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvGif.setLayoutManager(llm);
        leftDrawerList.setOnItemClickListener(this);
        // Starts the network fetch while onCreate is still running; the response arrives later on
        // the main thread, after initDrawer has set up the drawer that the response fills.
        getDataFromActvity();
    }


    private void getDataFromActvity() {
        Intent intent = getIntent();
        String categoryType = intent.getStringExtra("category");

        // A missing extra becomes the empty string, which the response handler reads as a request
        // for the first category.
        if (categoryType == null) categoryType = "";

        fetchGifs(categoryType);
    }

    private void initDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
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

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer icon in line with the drawer's open or closed state once the
        // activity's state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows only the drawer toggle.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings id is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        // The toggle handles the home button, opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Drawer row positions equal gifsArrayList indexes because the titles array was built from
        // that list in the same order.
        drawerLayout.closeDrawers();
        loadList(position);
    }


    /**
     * The category name is not sent with the request; the whole catalogue is downloaded each time
     * and the match happens in the callback.
     */
    private void fetchGifs(final String categoryName) {
        final ProgressDialog progressDialog = new ProgressDialog(GifActivity.this,
                R.style.MyProgressDialogTheme);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of gifs...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        queue = Volley.newRequestQueue(this);
        String url = getResources().getString(R.string.url_gif);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            JSONObject jsonObj = new JSONObject(response);

                            // Clearing first stops a repeated response from appending a second
                            // copy of every category.
                            gifsArrayList.clear();

                            JSONObject jsonobjectGifs = jsonObj.getJSONObject("Gifs");

                            // Each key becomes one category, in the order the iterator yields
                            // them. For example {"Gifs":{"Love":["a","b"],"Party":["c"]}} gives
                            // two entries, Love with two images and Party with one, and the drawer
                            // titles Love, Party.
                            Iterator<String> iterGifs = jsonobjectGifs.keys();

                            while (iterGifs.hasNext()) {
                                String key = iterGifs.next();

                                JSONArray jsonArray = jsonobjectGifs.getJSONArray(key);
                                String gifsImages[] = new String[jsonArray.length()];

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    gifsImages[i] = jsonArray.getString(i);
                                }
                                // The default URL is left empty; only the name and the images are
                                // used here.
                                Gifs gifs = new Gifs("", key, gifsImages);
                                gifsArrayList.add(gifs);
                            }

                            String titles[] = new String[gifsArrayList.size()];

                            for (int i = 0; i < gifsArrayList.size(); i++) {
                                titles[i] = gifsArrayList.get(i).getName();
                            }

                            navigationDrawerAdapter = new ArrayAdapter<String>(GifActivity.this,
                                    R.layout.gif_navigation_drawer_item, titles);

                            leftDrawerList.setAdapter(navigationDrawerAdapter);

                            // With an empty catalogue, loadList(0) throws IndexOutOfBounds. The
                            // catch below tells the user and leaves the list empty.
                            if (categoryName.equals("")) {
                                loadList(0);
                            } else {
                                // There is no break after a match, so every name equal ignoring
                                // case calls loadList and the last one stays shown. With no match
                                // nothing loads, the list stays empty and the title stays "Gif".
                                for (int j = 0; j < gifsArrayList.size(); j++) {
                                    if (gifsArrayList.get(j).getName().equalsIgnoreCase(categoryName)) {
                                        loadList(j);
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GifActivity.this, "Could not get the list of gifs", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and HTTP failures land here: the dialog closes and the error is logged
                // and tracked, but no message is shown and the list stays empty.
                progressDialog.dismiss();
                Utils.printLogException(error);
                Utils.trackEvent("DownloadStickerActivity", "ERROR_ONLINE");
            }
        });

        int socketTimeout = 5000;//5 seconds
        // With zero retries there is a single attempt that gives up after 5000 ms, so the backoff
        // multiplier has no effect.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // The tag lets onDestroy cancel the request.
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawers();
        else
            super.onBackPressed();
    }

    private void loadList(int position) {
        // position must be a valid index into gifsArrayList, and the title and the adapter both
        // come from that same entry.
        String name = gifsArrayList.get(position).getName();
        rvGif.setAdapter(new GifAdapter(this, name, gifsArrayList.get(position).getImageArray()));
        toolbar.setTitle(name);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps the response callback from touching this activity's views after
        // it is gone; stop then halts the queue's worker threads.
        queue.cancelAll(this);
        queue.stop();
        // Shown as the user leaves the screen, using the ad object that Utils.initAds prepared in
        // onCreate.
        Utils.displayFullScreenAds(mInterstatialAd);
    }
}
