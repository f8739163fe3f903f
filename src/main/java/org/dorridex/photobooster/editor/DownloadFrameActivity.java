/*
 * Fetches a JSON list of frames with Volley, fills two parallel URL lists, and shows the
 * thumbnails in a grid through an inline adapter. Tapping a cell ends the screen and returns that
 * frame's full URL. The request starts in onCreate after the grid and its click handler are set
 * up, so the grid appears empty until the response arrives. Parse and network failures share one
 * handler that logs the error and shows a toast while the screen stays open.
 */
package org.dorridex.photobooster.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.effect.widjet.SquareImageView;

/**
 * Lists the online frames of R.string.url_frames ({"frames":[{"thumb":url,"full":url},...]});
 * a tap returns result 90 with the frame's full picture URL under "fullImagePath".
 */
public class DownloadFrameActivity extends AppCompatActivity {

    /**
     * Callers must compare resultCode with 90, not with RESULT_OK, to detect a chosen frame.
     */
    static final int RESULT_FRAME = 90;

    /**
     * Parallel to fulls: index i of both lists describes the same frame, and both are appended in
     * the same loop pass.
     */
    final List<String> thumbs = new ArrayList<String>();
    final List<String> fulls = new ArrayList<String>();
    GridView gridView;
    BaseAdapter adapter = new BaseAdapter() {
        // The cell count comes from thumbs, and getItem reads fulls at the same index.
        public int getCount() { return thumbs.size(); }

        public Object getItem(int position) { return fulls.get(position); }

        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a SquareImageView, so every cell stays
            // square. Otherwise a new one is made.
            ImageView view = convertView instanceof SquareImageView ? (ImageView) convertView : new SquareImageView(DownloadFrameActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The shared ImageLoader instance fills the view from the thumbnail URL of this
            // position.
            ImageLoader.getInstance().displayImage(thumbs.get(position), view);
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_download_frame);
        gridView = (GridView) findViewById(R.id.downloadFrameGrid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fulls, which lines up with the thumbnail that was tapped.
                setResult(RESULT_FRAME, new Intent().putExtra("fullImagePath", fulls.get(position)));
                finish();
            }
        });

        // Volley delivers both callbacks on the main thread, so they can change the lists and the
        // adapter directly.
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.url_frames),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            // The top level must be an object with a "frames" array. An entry
                            // missing "thumb" or "full" makes getString throw, which stops the
                            // loop and routes to failed.
                            JSONArray frames = new JSONObject(response).getJSONArray("frames");
                            for (int i = 0; i < frames.length(); i++) {
                                thumbs.add(frames.getJSONObject(i).getString("thumb"));
                                fulls.add(frames.getJSONObject(i).getString("full"));
                            }
                            // The grid is refreshed once, after every entry has been added.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            failed(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        failed(error);
                    }
                });
        // A new request queue is created each time the screen is created.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Handles both parse exceptions and VolleyError, which is an Exception. Whatever was loaded
     * before the failure stays in the grid.
     */
    void failed(Exception e) {
        Utils.printLogException(e);
        Toast.makeText(this, R.string.info_error, Toast.LENGTH_LONG).show();
    }
}
