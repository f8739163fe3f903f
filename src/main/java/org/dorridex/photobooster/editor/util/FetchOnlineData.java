/*
 * Starts one Volley GET from the constructor, so creating the object is the fetch. A reply that
 * parses is written over the kept copy and then delivered. A reply that fails to parse or save,
 * and any network error, fall back to parsing the kept copy, which gives an empty list when the
 * copy is absent or unreadable. Volley calls back on the main thread, and delivery is skipped when
 * the activity is finishing, so the listener is called at most once and possibly never.
 */
package org.dorridex.photobooster.editor.util;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.dorridex.photobooster.editor.birthdays.model.images.BirthdayImages;
import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Fetches a catalogue of image categories as soon as it is made, and hands the parsed categories
 * to the listener on the main thread. The catalogue is
 * {"category":[{"name":..., "default":..., "images":[thumbnail URL, ...]}, ...]}.
 * Each reply is kept in the app's files under the given file name; when the fetch fails, the
 * kept copy is used (or an empty list is delivered).
 */
public class FetchOnlineData {

    private final Activity activity;
    private final String name;
    private final File cacheFile;
    private final AvailableBirthdayList listener;

    public FetchOnlineData(Activity activity, String name, String url, String cacheFileName, AvailableBirthdayList listener) {
        this.activity = activity;
        this.name = name;
        this.cacheFile = new File(activity.getFilesDir(), cacheFileName);
        this.listener = listener;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing comes before saving, so a malformed reply never replaces a good kept
                    // copy. If saving fails after a good parse, the older kept copy is delivered
                    // instead of the fresh list.
                    ArrayList<BirthdayImages> list = parse(response);
                    save(response);
                    deliver(list);
                } catch (Exception e) {
                    Utils.printLogException(e);
                    deliverCached();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.printLogException(error);
                deliverCached();
            }
        });
        // Each instance builds its own request queue, which has its own worker threads.
        Volley.newRequestQueue(activity).add(request);
    }

    private void deliver(ArrayList<BirthdayImages> list) {
        if (!activity.isFinishing()) {
            listener.onDataAvailable(list);
        }
    }

    private void deliverCached() {
        // The list starts empty so that a missing or unreadable copy still ends in a delivery.
        ArrayList<BirthdayImages> list = new ArrayList<BirthdayImages>();
        if (cacheFile.exists()) {
            try {
                list = parse(load());
            } catch (Exception e) {
                Utils.printLog(name, "kept copy unreadable: " + e);
            }
        }
        deliver(list);
    }

    private static ArrayList<BirthdayImages> parse(String json) throws JSONException {
        ArrayList<BirthdayImages> list = new ArrayList<BirthdayImages>();
        // A missing "category", "images" or "name" throws JSONException and fails the whole parse,
        // while a missing "default" becomes an empty string through optString.
        JSONArray categories = new JSONObject(json).getJSONArray("category");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray images = category.getJSONArray("images");
            ArrayList<String> urls = new ArrayList<String>();
            for (int j = 0; j < images.length(); j++) {
                urls.add(images.getString(j));
            }
            list.add(new BirthdayImages(category.getString("name"), category.optString("default"), urls));
        }
        return list;
    }

    private void save(String json) throws IOException {
        OutputStream out = new FileOutputStream(cacheFile);
        try {
            // The copy is written as UTF-8 and load reads it back as UTF-8, so it round-trips
            // unchanged.
            out.write(json.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private String load() throws IOException {
        InputStream in = new FileInputStream(cacheFile);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Utils.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
