/*
 * A home screen offering camera, gallery and a photo browser. It shows a random background and a
 * pager of the device's camera JPEGs, and routes any picked or shared image into the filter
 * editor. onCreate sets the layout, starts the one-time demo copy, builds the gift popup and
 * finally reads an incoming ACTION_SEND intent. Both the gallery result and a share end in
 * goEditorActivity, which ignores a null file. The files list filled in onCreate is shared with
 * PhotoAdapter, which reads it for both count and items.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.FileUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HomeUtils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.view.PhotoFragment;

public class Home2BaseActivity extends FragmentActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * The request code goGallery uses and onActivityResult matches to recognise the picked image.
     */
    private static final int ACTION_GALLERY_PIC_REQUEST = 101;
    public static final int ACTION_CAMERA_PIC_REQUEST = 103;

    /**
     * A preference key read in onCreate and cleared by CopyPhotosTask. While it is still true (its
     * default), each start copies the demo photos again.
     */
    private static final String PREF_IS_FIRST_START = "PREF_IS_FIRST_START";
    /**
     * The folder under the public external storage root that searchPhotos scans for .jpg files.
     */
    private static final String CAMERA_FOLDER = "/DCIM/Camera/";
    private PopupMenu popupMenu;
    /**
     * Set by the first back press and reset by a task posted 2000 ms later. A second press inside
     * that window exits.
     */
    protected boolean doubleBackToExitPressedOnce = false;

    protected void goCamera() {
        startActivity(new Intent(this, CameraCollageSActivity.class));
    }

    /**
     * Lets the user pick any image through a system chooser. The result comes back to
     * onActivityResult under ACTION_GALLERY_PIC_REQUEST.
     */
    protected void goGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Photo"),
                ACTION_GALLERY_PIC_REQUEST);
    }

    /**
     * Opens the gallery browser. With a non-null uri, it adds a File built from the uri's raw path
     * as INTENT_FILE. onClick passes null, so that path adds no extra.
     */
    protected void goMore(Uri uri) {
        Intent intent = new Intent(this, GalleryActivity.class);
        if (uri != null)
            intent.putExtra("INTENT_FILE", new File(uri.getPath()));
        startActivity(intent);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled or failed pick returns here, so imageReturnedIntent is read only when the
        // result is OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTION_GALLERY_PIC_REQUEST:

                Uri uri = imageReturnedIntent.getData();

                // Stays null when the uri is missing or FileUtils cannot turn it into a path.
                // goEditorActivity then does nothing, so the user sees at most the toast.
                File curInputFile = null;
                if (uri != null) {
                    String path = FileUtils.getPath(this, uri);
                    curInputFile = path != null ? new File(path) : null;
                } else {
                    AppUtils.showToast(Home2BaseActivity.this,
                            "Error: Uri is empty, Please email us to fix it");
                }
                goEditorActivity(curInputFile);
                break;
            default:
                break;
        }
    }

    /**
     * Starts PhotoFiltersBaseActivity with the input as a one-element INTENT_FILES array. It also
     * passes a new output file named by timestamp in the app's root folder, such as
     * <root>/<timestamp>.jpg. A null file starts nothing.
     */
    public void goEditorActivity(File file) {
        if (file != null) {
            Intent intent = new Intent(this, PhotoFiltersBaseActivity.class);
            intent.putExtra("INTENT_FILES", new File[]{file});
            File outputFile = new File(AppUtils.getInstantce().getRootFolder(),
                    AppUtils.getTimeStamp() + ".jpg");
            intent.putExtra("INTENT_FILE", outputFile);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast toast = Toast
                .makeText(this, R.string.str_twice_to_exit, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The Handler binds to the current thread's looper, which is the UI thread here, so the
        // delayed reset runs on the same thread that reads the flag.
        Handler delayOnBackHandler = new Handler();

        delayOnBackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Besides the layout and background, this starts CopyPhotosTask when PREF_IS_FIRST_START is
     * still true. The share handling comes last because its early returns would skip any step
     * placed after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        AppUtils.init(this);

        //背景
        RelativeLayout homeView = (RelativeLayout) findViewById(R.id.home_rl);
        TypedArray pics = getResources().obtainTypedArray(R.array.bgImages);

        // nextInt(length) yields 0 to length-1, for example 0 to 4 for five images. getResourceId
        // falls back to -1 if that entry has no resource.
        int id = new Random().nextInt(pics.length());
        homeView.setBackgroundResource(pics.getResourceId(id, -1));
        pics.recycle();

        // Fills the shared files list before the adapter is created, because PhotoAdapter reads it
        // for both count and items.
        files = searchPhotos();
        if (files != null && files.size() > 0) {
            findViewById(R.id.photos_pager).setVisibility(View.VISIBLE);
            vPager = (ViewPager) findViewById(R.id.photos_pager);
            adapter = new PhotoAdapter(getSupportFragmentManager());
            vPager.setAdapter(adapter);

            // Math.random() is below 1, so the cast picks 0 to size-1. With 5 files and 0.93, the
            // index is (int)4.65 = 4.
            int picId = (int) (Math.random() * files.size());
            vPager.setCurrentItem(picId);
        } else {
            // With no camera photos, the pager stays hidden as laid out and the adView is shown
            // instead.
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
        }

        // 只初始化1次
        if (CfManager.getInstantce().getPrefValue(PREF_IS_FIRST_START, true))
            new CopyPhotosTask().execute();

        //Creating the instance of PopupMenu
        popupMenu = new PopupMenu(Home2BaseActivity.this, findViewById(R.id.bt_home_gift));
        //Inflating the Popup using xml file
        popupMenu.inflate(R.menu.activity_main_popup);
        popupMenu.setOnMenuItemClickListener(this);

        // 处理外部发起请求
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (Intent.ACTION_SEND.equals(action)) {
                String type = intent.getType();
                if (type == null) {
                    return;
                }
                if (type.indexOf("image/") != -1) {
                    try {
                        File curInputFile = null;
                        Uri imageUri = intent.getData();
                        if (imageUri != null) {
                            String dataPath = FileUtils.getPath(this, imageUri);
                            curInputFile = dataPath != null ? new File(dataPath) : null;
                        }
                        // When getData gives nothing, the shared image is looked for in ClipData,
                        // which needs API 16 (JELLY_BEAN). Only the first clip item is used.
                        if (curInputFile == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                                && intent.getClipData() != null) {

                            ClipData clipData = intent.getClipData();
                            String path = FileUtils.getPath(this, clipData.getItemAt(0).getUri());
                            curInputFile = path != null ? new File(path) : null;
                        }
                        // Any exception from resolving the path is caught below and shown as a
                        // toast, so a bad share does not end startup.
                        if (curInputFile != null) {
                            goEditorActivity(curInputFile);
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(Home2BaseActivity.this, "Error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Dispatches gift popup items to HomeUtils. Ids that match no branch are still reported as
     * handled by returning true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        int itemId = menuItem.getItemId();
        if (itemId == R.id.btn_rate)
            HomeUtils.goRate(Home2BaseActivity.this);
        else if (itemId == R.id.btn_contact)
            HomeUtils.goFeedback(Home2BaseActivity.this);
        else if (itemId == R.id.btn_instagram)
            HomeUtils.goInstagram(Home2BaseActivity.this);
        else if (itemId == R.id.btn_share)
            HomeUtils.goShare(Home2BaseActivity.this);
        else if (itemId == R.id.btn_more_apps)
            HomeUtils.goMoreApps(Home2BaseActivity.this);

        return true;
    }

    /**
     * The click handler for the home buttons. bt_home_more opens the gallery with no file, and
     * bt_home_gift shows the popup built in onCreate.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_home_camera:
                goCamera();
                break;

            case R.id.bt_home_gallery:
                goGallery();
                break;

            case R.id.bt_home_more:
                goMore(null);
                break;

            case R.id.bt_home_gift:
                popupMenu.show();
                break;

            default:
                break;
        }
    }

    private PhotoAdapter adapter;
    private ViewPager vPager;
    /**
     * A raw list of File objects, filled by searchPhotos and read by PhotoAdapter through casts to
     * File. It must be non-null once the adapter exists.
     */
    protected List files;

    /**
     * Collects the .jpg files that AppUtils.readFiles returns for the public camera folder. A null
     * result yields an empty list rather than null.
     */
    protected List searchPhotos() {

        File folder = Environment.getExternalStoragePublicDirectory(CAMERA_FOLDER);
        List files = new ArrayList();

        List cameraFiles = AppUtils.readFiles(folder, ".jpg");
        if (cameraFiles != null)
            files.addAll(cameraFiles);
        return files;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies every bgImages resource into the root folder as numbered JPEGs on a background
     * thread. The prefix is a fixed "000", so i = 0 gives 0001.jpg and i = 9 gives 00010.jpg.
     */
    private class CopyPhotosTask extends
            AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            TypedArray demoPhotos = getResources().obtainTypedArray(R.array.bgImages);
            File folder = AppUtils.getInstantce().getRootFolder();
            try {
                int id;
                for (int i = 0; i < demoPhotos.length(); i++) {
                    id = demoPhotos.getResourceId(i, -1);
                    Bitmap photo = BitmapFactory.decodeResource(getResources(), id);

                    //拷贝图片
                    File file = new File(folder, "000" + (i + 1) + ".jpg");
                    AppUtils.getInstantce().copyImageToFile(photo, file);
                }

                // Reached only if every copy succeeds. If any copy throws, the flag stays true and
                // the copy runs again on the next start.
                CfManager.getInstantce().setPrefValue(PREF_IS_FIRST_START, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Placed after the try, so the TypedArray is recycled whether or not a copy failed.
            demoPhotos.recycle();
            return null;
        }
    }

    /**
     * A pager adapter over the shared files list that creates a PhotoFragment for each File on
     * demand. FragmentStatePagerAdapter keeps full fragments only for nearby pages.
     */
    class PhotoAdapter extends FragmentStatePagerAdapter
            implements
            ViewPager.OnPageChangeListener {

        public PhotoAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int pos) {

            return PhotoFragment.newInstance((File) files.get(pos));
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Called for each live fragment during notifyDataSetChanged. It refreshes the fragment's
         * image and returns the base result, which keeps the fragment in place rather than
         * recreating it.
         */
        @Override
        public int getItemPosition(Object object) {
            PhotoFragment f = (PhotoFragment) object;
            f.updateImage();
            return super.getItemPosition(object);
        }
    }
}
