/*
 * Requests the GIF catalogue with Volley and flattens every category array into one URL list, in
 * the order the keys iterate. The list goes to GifAdapter as an array for a vertical RecyclerView.
 * Parse errors are only logged, while network errors are logged and also shown as a toast. Until a
 * response parses, the list has no adapter and stays empty.
 */
package org.dorridex.photobooster.editor.birthdays.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.adapter.GifAdapter;
import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * The GIFs of the GIF catalogue (url_gif, {"Gifs":{category:[urls]}}), all categories in one list,
 * each GIF with save and share.
 */
public class BirthdayGifListActivity extends AppCompatActivity {

    RecyclerView rvBirthdayGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_activity_gif_list);
        rvBirthdayGif = (RecyclerView) findViewById(R.id.rvBirthdayGif);
        // A vertical list, not reversed.
        rvBirthdayGif.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fetchGifs();
    }

    private void fetchGifs() {
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.url_gif),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects "Gifs" to be an object whose values are arrays of strings.
                            // Any other shape throws, no adapter is set, and the list stays empty.
                            JSONObject gifs = new JSONObject(response).getJSONObject("Gifs");
                            ArrayList<String> urls = new ArrayList<>();
                            Iterator<String> categories = gifs.keys();
                            while (categories.hasNext()) {
                                JSONArray array = gifs.getJSONArray(categories.next());
                                for (int i = 0; i < array.length(); i++)
                                    urls.add(array.getString(i));
                            }
                            // The adapter is set once, after all categories are read, with the
                            // URLs copied into a String array.
                            rvBirthdayGif.setAdapter(new GifAdapter(BirthdayGifListActivity.this, urls.toArray(new String[urls.size()])));
                        } catch (Exception e) {
                            Utils.printLogException(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.printLogException(error);
                Toast.makeText(BirthdayGifListActivity.this, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        });
        // A new request queue is created for each fetch.
        Volley.newRequestQueue(this).add(request);
    }
}
