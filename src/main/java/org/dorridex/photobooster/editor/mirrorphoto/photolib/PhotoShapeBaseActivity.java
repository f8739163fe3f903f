/*
 * Builds the shape screen's sticker catalog, preferring the server copy and falling back to a
 * saved or bundled one. initAdv sets up ads and then calls fetchStickers, which shows a progress
 * dialog and sends one GET request through a Volley queue. Every route ends in displayImages,
 * which turns the JSON into the inherited shapeStickers list. The saved reply is kept under
 * StickerJsonResponce and its timestamp under datetimeCollage.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.sticker.Sticker;
import org.dorridex.photobooster.editor.mirrorphoto.model.ShapeSticker;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.helper.PhotoShapeBaseHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoShapeBaseActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoShapeBaseActivity {

    private static final String TAG = "PhotoShapeBaseActivity";
    ArrayList<String> fullImages = new ArrayList<>();
    /**
     * Created in fetchStickers; onDestroy stops it, so it must have been created before the
     * activity is destroyed.
     */
    private RequestQueue queue;

    @Override
    protected void createHelper() {
        helper = new PhotoShapeBaseHelper(this);
    }

    protected void initAdv() {
        Utils.initAds(this, null);
        // Each call to initAdv starts a fresh fetch with a new queue.
        fetchStickers();
    }

    @Override
    public void onDestroy() {
        // stops the sticker request queue's threads
        queue.stop();
        super.onDestroy();
    }

    private void fetchStickers() {

        final ProgressDialog progressDialog = new ProgressDialog(PhotoShapeBaseActivity.this, R.style.MyProgressDialogTheme);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of stickers...");
        // Any dismissal, whether the user cancels or a response handler closes the dialog, runs
        // fetchStickerOffline, so the saved or bundled list is loaded on every path.
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fetchStickerOffline();
            }
        });
        progressDialog.show();

        queue = Volley.newRequestQueue(PhotoShapeBaseActivity.this);
        // Sends the last saved datetimeCollage value as the datetime parameter; the reply's status
        // then decides between new data and the saved copy.
        String url = "https://api.sticker-host.example/api/v16.0/admin/collage/getData.php?datetime=" + Utils.getDateTime(this, "datetimeCollage");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Closing the dialog first means every reply, even an unparsable one, clears
                    // it and fires the offline load.
                    progressDialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    // A missing or empty status stops here, and this handler displays nothing.
                    if (status == null ||
                            status.equals(""))
                        return;
                    // A Changed reply with a non-empty datetime saves both the timestamp and the
                    // raw reply before showing it. The next request then sends that timestamp, and
                    // offline loads reuse that reply. Any other non-empty status shows the saved
                    // reply instead.
                    if (status.equals("Changed")) {
                        String dateTime = object.optString("datetime");
                        if (dateTime != null && !dateTime.equals("")) {
                            Utils.saveValue(PhotoShapeBaseActivity.this, "datetimeCollage", dateTime);
                            Utils.saveValue(PhotoShapeBaseActivity.this, "StickerJsonResponce", response);
                            displayImages(response);
                        }
                    } else
                        displayImages(Utils.getValue(PhotoShapeBaseActivity.this, "StickerJsonResponce"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error or timeout, the offline source is loaded directly as well as through
                // the dismiss listener.
                progressDialog.dismiss();
                Utils.printLogException(error);
                fetchStickerOffline();
            }
        });

        // A 5000 ms timeout, zero retries and a backoff multiplier of 1 mean one attempt that goes
        // to the error listener after five seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        queue.add(stringRequest);
    }


    /**
     * Tries the saved reply first, then the bundled stickers.json asset when nothing is saved. If
     * both give nothing, it shows a long toast.
     */
    private void fetchStickerOffline() {

        String response = Utils.getValue(PhotoShapeBaseActivity.this, "StickerJsonResponce");

        if (response.equals("")) {
            try {
                // A failed asset read is only printed and leaves response empty, which leads to
                // the toast.
                response = Utils.readFromAssets(this, "stickers.json");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (response != null &&
                !response.equals(""))
            displayImages(response);
        else
            Toast.makeText(PhotoShapeBaseActivity.this, "Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces shapeStickers with one ShapeSticker per category object, so the list loaded last
     * (saved, bundled or from the server) is the one kept.
     */
    private void displayImages(final String response) {

        try {
            JSONObject jsonObjectMain = new JSONObject(response);
            // A missing or non-array category returns null, so the current list is kept and only a
            // log line is written.
            JSONArray JsonArrayCategory = jsonObjectMain.optJSONArray("category");

            if (JsonArrayCategory != null) {
                shapeStickers.clear();
                // The category index i is passed into each Sticker; with categories [A, B], every
                // sticker from B carries 1.
                for (int i = 0; i < JsonArrayCategory.length(); i++) {
                    JSONObject jsonCategoryObject = JsonArrayCategory.optJSONObject(i);

                    if (jsonCategoryObject != null) {
                        ShapeSticker shapeSticker = new ShapeSticker();

                        String categoryName = jsonCategoryObject.optString("name");
                        shapeSticker.setCategoryName(categoryName);

                        String category_Preview = jsonCategoryObject.optString("preview");
                        shapeSticker.setCategoryImage(category_Preview);

                        String category_color = "#" + jsonCategoryObject.optString("color_code");

                        JSONArray jsonSubCats = jsonCategoryObject.optJSONArray("sub_category");

                        ArrayList<IOperation> arrayListThumbUrls = new ArrayList<IOperation>();
                        // A category without a sub_category array is still added, with an empty
                        // sticker list.
                        if (categoryName != null && category_Preview != null && category_color != null && jsonSubCats != null) {
                            for (int j = 0; j < jsonSubCats.length(); j++) {
                                try {
                                    // getString throws when preview or full_image is missing, so
                                    // only that entry is dropped and the loop goes on.
                                    JSONObject jsonSubCatsObject = jsonSubCats.optJSONObject(j);
                                    if (jsonSubCatsObject != null) {
                                        arrayListThumbUrls.add(new Sticker(jsonCategoryObject.optString("name"), jsonCategoryObject.optString("preview"),
                                                jsonSubCatsObject.getString("preview"), jsonSubCatsObject.getString("full_image"), i));

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        shapeSticker.setArrayListThumbURLs(arrayListThumbUrls);
                        // Categories keep their JSON order; null entries are logged and skipped.
                        shapeStickers.add(shapeSticker);
                    } else
                        Log.i(TAG, "displayImages: jsonCategoryObject is " + jsonCategoryObject);
                }
            } else
                Log.i(TAG, "displayImages: JSONArray is " + JsonArrayCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
