/*
 * Fetches the frame catalogue on each creation and pages through it by category. onCreate keeps
 * the picture path, finds the pager and starts a Volley GET. The pager gets its adapter only
 * inside the success callback, after parseCategories has filled pipCategories, and the adapter
 * reads that field for the page count, titles and fragments. A network error and malformed JSON
 * both end in the same toast and leave the pager without pages.
 */
package org.dorridex.photobooster.editor.effect.pip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.pip.adapter.SuperAwesomeCardFragment;
import org.dorridex.photobooster.editor.effect.pip.model.PIPCategory;
import org.dorridex.photobooster.editor.effect.pip.model.PIPSubCategory;
import org.dorridex.photobooster.editor.effect.utils.Utils;

/**
 * Frame catalogue, started for result with the picture path under Utils.PIP_IMAGE_PATH: one page
 * per PIP category (fetched as a JSON list from R.string.url_pip), titled with the category name.
 * A tapped frame is returned by CustomGridAdapter, which sets the result and finishes.
 */
public class CategoryPIPImagesActivity extends AppCompatActivity {

    public String cameraOrGalleryImagePath;
    /**
     * Starts empty, but no adapter reads it until a parsed list has replaced it.
     */
    ArrayList<PIPCategory> pipCategories = new ArrayList<PIPCategory>();
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_pip_images);
        cameraOrGalleryImagePath = getIntent().getStringExtra(Utils.PIP_IMAGE_PATH);
        pager = (ViewPager) findViewById(R.id.pipPager);
        // The request is asynchronous, so until it answers the pager has no adapter and shows
        // nothing.
        fetchCategories();
    }

    private void fetchCategories() {
        String url = getResources().getString(R.string.url_pip);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The list is assigned only after parsing succeeds, so a JSONException
                            // leaves the earlier list in place.
                            pipCategories = parseCategories(response);
                            pager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CategoryPIPImagesActivity.this, R.string.pip_fetch_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP failures; the pager stays as it was.
                Toast.makeText(CategoryPIPImagesActivity.this, R.string.pip_fetch_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Each call builds its own request queue rather than sharing one.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * [{"name": ..., "pipImages": [{"sampleURL": ..., "thumbURL": ..., "origURL": ...}, ...]}, ...]
     */
    static ArrayList<PIPCategory> parseCategories(String json) throws JSONException {
        ArrayList<PIPCategory> categories = new ArrayList<PIPCategory>();
        JSONArray jsonCategories = new JSONArray(json);
        for (int i = 0; i < jsonCategories.length(); i++) {
            JSONObject jsonCategory = jsonCategories.getJSONObject(i);
            // getJSONArray and getString throw when a key is missing, so one incomplete entry
            // fails the whole parse, not just that category.
            JSONArray jsonImages = jsonCategory.getJSONArray("pipImages");
            ArrayList<PIPSubCategory> pipImages = new ArrayList<PIPSubCategory>();
            for (int n = 0; n < jsonImages.length(); n++) {
                JSONObject jsonImage = jsonImages.getJSONObject(n);
                pipImages.add(new PIPSubCategory(jsonImage.getString("sampleURL"),
                        jsonImage.getString("thumbURL"), jsonImage.getString("origURL")));
            }
            // Categories keep the array order, so a page's position equals its JSON index; for
            // example, two entries give two pages, titled by their names.
            categories.add(new PIPCategory(jsonCategory.getString("name"), pipImages));
        }
        return categories;
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment receives both the category and its page position.
            return SuperAwesomeCardFragment.newInstance(pipCategories.get(position), position);
        }

        @Override
        public int getCount() {
            return pipCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pipCategories.get(position).getName();
        }
    }
}
