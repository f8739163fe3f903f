/*
 * Holds two photo slots, each backed by a JPEG copy in the cache directory whose name comes from a
 * timestamp taken in onCreate; a slot counts as filled exactly when its file exists. A slot is
 * filled through the system content chooser, one slot at a time, or through a multi-photo picker
 * for the empty slots. It can then be edited in place through FiltersEditorBaseActivity or deleted
 * from a popup menu. After each change updateIvs redraws both views from the files. Next and Done
 * pass both files to PhotoBlenderBaseActivity, and onDestroy deletes the copies unless Done has
 * cleared the fields.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.FileUtils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.FiltersEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoBlenderBaseActivity;

public class Photo2ContainerActivity extends AppCompatActivity
        implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private static final String TAG = "Photo2ContainerActivity";

    /** The Constant PHOTO_INDEX_1. */
    protected static final int PHOTO_INDEX_1 = 1;

    /** The Constant PHOTO_INDEX_2. */
    protected static final int PHOTO_INDEX_2 = 2;

    /** The Constant GALLERY_PIC1_REQUEST. */
    private static final int GALLERY_PIC1_REQUEST = 101;

    /** The Constant GALLERY_PIC2_REQUEST. */
    private static final int GALLERY_PIC2_REQUEST = 102;

    /** The Constant GALLERY_2PICS_REQUEST. */
    private static final int GALLERY_2PICS_REQUEST = 103;

    /** The Constant GALLERY_PROC1_REQUEST. */
    private static final int GALLERY_PROC1_REQUEST = 201;

    /** The Constant GALLERY_PROC2_REQUEST. */
    private static final int GALLERY_PROC2_REQUEST = 202;


    /**
     * Set in onCreate and cleared only by Done; every slot check tests this file's existence, not
     * the image view.
     */
    private File tempPhoto1File;
    private File tempPhoto2File;

    /** The m action bar view. */
    protected View actionBarView;

    /**
     * The index of the photo whose popup menu was opened.
     */
    protected int selectedPhotoIndex;

    /**
     * Each slot pairs an image view with an add button; updateIvs shows the button only while the
     * slot file is missing.
     */
    private ImageView photo1Iv;
    private ImageButton photo1Ib;
    private ImageView photo2Iv;
    private ImageButton photo2Ib;

    /**
     * Both menus use the same menu resource and the same listener, which tells the slots apart by
     * selectedPhotoIndex.
     */
    protected PopupMenu popupMenu1;
    protected PopupMenu popupMenu2;

    /**
     * When slot changed with new bitmap.
     */
    private void updateIvs() {
        // Both slots are decoded at the first view's size, as read when updateIvs runs.
        int Ivs_width = photo1Iv.getWidth();
        int Ivs_height = photo1Iv.getHeight();

        if (tempPhoto1File != null && tempPhoto1File.exists()) {
            Bitmap bPhoto1 = AppUtils.readFileBitmap(tempPhoto1File.getAbsolutePath(), Ivs_width, Ivs_height);
            photo1Iv.setImageBitmap(bPhoto1);
            photo1Ib.setVisibility(View.GONE);
        } else {
            // Clearing the bitmap removes a stale image after a delete and brings the add button
            // back.
            photo1Iv.setImageBitmap(null);
            photo1Ib.setVisibility(View.VISIBLE);
        }


        if (tempPhoto2File != null && tempPhoto2File.exists())
        {
            Bitmap bPhoto2 = AppUtils.readFileBitmap(tempPhoto2File.getAbsolutePath(), Ivs_width, Ivs_height);
            photo2Iv.setImageBitmap(bPhoto2);
            photo2Ib.setVisibility(View.GONE);
        }else {
            photo2Iv.setImageBitmap(null);
            photo2Ib.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Jump to the blender bitmap action.
     *
     * @param activityClass
     *        {@link Class} for open
     */
    protected void goBlenderEditor(Class activityClass) {
        // Both slot files must exist; otherwise only a toast is shown.
        if (tempPhoto1File.exists() && tempPhoto2File.exists() && activityClass != null) {
            Intent intent = new Intent(this, activityClass);
            // The output file is a new timestamped .jpg in the AppUtils root folder. The inputs go
            // under "INTENT_FILES" as slot 1 then slot 2, both passed as Serializable File extras.
            intent.putExtra("INTENT_FILE",
                    new File(AppUtils.getInstantce()
                            .getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
            File[] files = {tempPhoto1File, tempPhoto2File};
            intent.putExtra("INTENT_FILES", files);
            startActivity(intent);
        } else {
            AppUtils.showToast(this, getString(R.string.str_select_two_photos));
        }
    }

    /**
     * Go pick 2 photos.
     *
     * @param activityClass {@link Class}
     */
    protected void goPick2Photos(Class activityClass) {

        // Counts the empty slots: 2 when both are empty, 1 when only one is filled.
        int photosForLoad = 0;

        if (tempPhoto1File == null || !tempPhoto1File.exists()) {
            photosForLoad++;
        }
        if (tempPhoto2File == null || !tempPhoto2File.exists()) {
            photosForLoad++;
        }

        // With both slots filled nothing is opened and the exceed-max message is shown.
        if (photosForLoad == 0) {
            AppUtils.showToast(this, getString(R.string.str_exceed_max_selected_photos));
            return;
        }

        Intent photo2Action = new Intent(this, activityClass);

        // Min and max are both the empty-slot count, so exactly that many photos are asked for.
        // With slot 1 filled, the picker is asked for exactly one.
        photo2Action.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", photosForLoad);
        photo2Action.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", photosForLoad);
        photo2Action.setAction("ACTION_MULTIPLE_PICK_WITH_OK_BTN");

        startActivityForResult(photo2Action, GALLERY_2PICS_REQUEST);
    }

    /**
     * Jump to the image picker action.
     *
     * @param requestCode
     *            {@link Integer} result request code
     */
    protected void goPickPhoto(int requestCode) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent,
                "Select Photo"), requestCode);

    }

    protected void goProcPhoto(int requestCode, File photo, File outPhoto) {

        Intent intent = new Intent(this, FiltersEditorBaseActivity.class);

        // Callers pass the slot file as both input and output, so a saved edit overwrites the slot
        // copy.
        intent.putExtra("INTENT_FILE", outPhoto);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        File[] files = {photo};
        intent.putExtra("INTENT_FILES", files);

        startActivityForResult(intent, requestCode);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, such as a cancel, leaves both slots unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case GALLERY_PIC1_REQUEST: {
                // a photo was picked for the first slot
                Uri selectedImageUri = data.getData();
                File file1 = null;

                if (selectedImageUri != null) {
                    // The Uri is resolved to a local File through FileUtils. A null Uri or an
                    // unresolved file leaves the slot unchanged and skips the redraw.
                    file1 = FileUtils.getFile(this, selectedImageUri);

                    if (file1 != null) {
                        try {
                            // The old copy is deleted before the new one is copied into the same
                            // path.
                            if (tempPhoto1File.exists()) {
                                tempPhoto1File.delete();
                            }
                            Log.d(TAG, "onActivityResult: "
                                    + "file1 " + file1.getAbsolutePath()
                                    + ", tempPhoto1File.exists() - " + tempPhoto1File.exists()
                                    + ",  tempPhoto1File path = " + tempPhoto1File.getAbsolutePath());

                            AppUtils.copyFile(file1, tempPhoto1File);

                            updateIvs();
                        } catch (Exception e) {
                            // On a failed copy the redraw is skipped; the views keep their
                            // previous images.
                            e.printStackTrace();
                        }
                    }

                }

                break;
            }

            case GALLERY_PIC2_REQUEST: {
                // a photo was picked for the second slot
                Uri selectedImageUri = data.getData();
                File file2 = null;

                if (selectedImageUri != null) {
                    file2 = FileUtils.getFile(this, selectedImageUri);


                    if (file2 != null) {
                        try {
                            // Logged before the delete, so the existence shown is that of the
                            // previous copy.
                            Log.d(TAG, "onActivityResult: "
                                    + "file " + file2.getAbsolutePath()
                                    + ", tempPhoto2File.exists() - " + tempPhoto2File.exists()
                                    + ",  tempPhoto2File path = " + tempPhoto2File.getAbsolutePath());

                            if (tempPhoto2File.exists())
                            {
                                tempPhoto2File.delete();
                            }

                            AppUtils.copyFile(file2, tempPhoto2File);



                            updateIvs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            }

            case GALLERY_2PICS_REQUEST:

                try {
                    // Paths come from the picker's result under "INTENT_PATHS".
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");

                    // A missing or empty array ends the case without a redraw.
                    if (paths == null || paths.length <= 0) {
                        break;
                    }

                    if (paths.length == 2) {
                        // Two paths overwrite both slots in order, whatever they held before.
                        AppUtils.copyFile(new File(paths[0]), tempPhoto1File);
                        AppUtils.copyFile(new File(paths[1]), tempPhoto2File);
                    } else if (paths.length == 1) {
                        // filled just one slot
                        if (tempPhoto1File != null && !tempPhoto1File.exists()) {
                            // One path goes to the first empty slot, slot 1 first. With slot 1
                            // filled and slot 2 empty, the path is copied to slot 2.
                            AppUtils.copyFile(new File(paths[0]), tempPhoto1File);
                        } else if (tempPhoto2File != null && !tempPhoto2File.exists()) {
                            AppUtils.copyFile(new File(paths[0]), tempPhoto2File);
                        }
                    }
                    updateIvs();
                } catch (Exception e) {
                    // a failed copy keeps the slots copied before it; the views show them
                    e.printStackTrace();
                    updateIvs();
                }

                break;

            case GALLERY_PROC1_REQUEST:
            case GALLERY_PROC2_REQUEST:
                // The editor wrote into the slot file itself, so a redraw is all that is needed.
                // Both codes do the same here, and slot 2 edits also use GALLERY_PROC1_REQUEST.
                updateIvs();
                break;

            default:
                break;
        }

    }

    /**
     * Handles clicks on the photo slots and the next button.
     *
     * @param view
     *            {@link View} the current {@link View}
     */
    public void onBtnClick(View view) {

        switch (view.getId()) {

            case R.id.photo1_add_ib:
                // Each add button opens the chooser with its slot's request code, so
                // onActivityResult knows which file to replace.
                goPickPhoto(GALLERY_PIC1_REQUEST);
                break;
            case R.id.photo2_add_ib:
                goPickPhoto(GALLERY_PIC2_REQUEST);
                break;
            case R.id.btn_next:
                goBlenderEditor(PhotoBlenderBaseActivity.class);
                break;
            case R.id.photo1_iv:
                // The popup opens only for a filled slot. The recorded index tells onMenuItemClick
                // which file to edit or delete.
                if (tempPhoto1File != null && tempPhoto1File.exists()) {
                    selectedPhotoIndex = PHOTO_INDEX_1;
                    popupMenu1.show();
                }
                break;
            case R.id.photo2_iv:
                if (tempPhoto2File != null && tempPhoto2File.exists()) {
                    selectedPhotoIndex = PHOTO_INDEX_2;
                    popupMenu2.show();
                }
                break;

            default:
                break;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_add:
                // Opens the photolib picker class, not the corephoto picker, for only the empty
                // slots.
                goPick2Photos(org.dorridex.photobooster.editor.mirrorphoto.photolib.MultiPhotoPickerActivity.class);
                break;
            case R.id.action_cancel:
                finish();
                break;
            case R.id.action_done:
                goBlenderEditor(PhotoBlenderBaseActivity.class);
                // the editor reads the slot files after this screen is gone, so onDestroy keeps them
                tempPhoto1File = null;
                tempPhoto2File = null;
                finish();
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo2_container);

        // AppUtils is set up with this activity before any other AppUtils call in this class runs.
        AppUtils.init(this);
        LinearLayout container = new LinearLayout(this);
        // The throwaway container only supplies layout parameters; with attachToRoot false the
        // view is not added to it.
        actionBarView = getLayoutInflater().inflate(R.layout.editor_action_bar, container, false);
        actionBarView.findViewById(R.id.action_cancel).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_done).setOnClickListener(this);

        actionBarView.findViewById(R.id.action_change).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_random).setOnClickListener(this);

        actionBarView.findViewById(R.id.action_add).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_reset).setOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        // Home and title are hidden so the inflated custom view fills the support action bar.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarView);

        // This screen hides the random action and shows the add action that opens the multi-photo
        // picker.
        actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);


        // init temp files and delete old files
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss").format(Calendar.getInstance().getTime());

        // The timestamp gives second resolution with a 12-hour hour field. The two suffixes make
        // the slot names differ within one launch.
        tempPhoto1File = new File(getCacheDir(), timeStamp + "temp1.jpg");
        tempPhoto2File = new File(getCacheDir(), timeStamp + "temp2.jpg");


        // A leftover file with the same name would otherwise count as a filled slot in every
        // existence check.
        if (tempPhoto1File.exists()) {
            tempPhoto1File.delete();
        }
        if (tempPhoto2File.exists()) {
            tempPhoto2File.delete();
        }

        photo1Iv = (ImageView) findViewById(R.id.photo1_iv);
        photo2Iv = (ImageView) findViewById(R.id.photo2_iv);
        photo1Ib = (ImageButton) findViewById(R.id.photo1_add_ib);
        photo2Ib = (ImageButton) findViewById(R.id.photo2_add_ib);

        // The menus are anchored to the add buttons, not the image views that open them.
        popupMenu1 = new PopupMenu(this, findViewById(R.id.photo1_add_ib));
        popupMenu1.inflate(R.menu.activity_photo2_container_popup);
        popupMenu1.setOnMenuItemClickListener(this);

        popupMenu2 = new PopupMenu(this, findViewById(R.id.photo2_add_ib));
        popupMenu2.inflate(R.menu.activity_photo2_container_popup);
        popupMenu2.setOnMenuItemClickListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.PopupMenu.OnMenuItemClickListener#onMenuItemClick
     * (android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_edit:
                if (selectedPhotoIndex == PHOTO_INDEX_1) {
                    if (tempPhoto1File != null && tempPhoto1File.exists()) {
                        // The same file is passed as input and output, so the edited image
                        // replaces the slot copy.
                        goProcPhoto(GALLERY_PROC1_REQUEST, tempPhoto1File, tempPhoto1File);
                    }
                } else if (selectedPhotoIndex == PHOTO_INDEX_2) {
                    if (tempPhoto2File != null && tempPhoto2File.exists()) {
                        goProcPhoto(GALLERY_PROC1_REQUEST, tempPhoto2File, tempPhoto2File);
                    }
                }
                break;
            case R.id.btn_delete:
                if (selectedPhotoIndex == PHOTO_INDEX_1) {
                    if (tempPhoto1File != null && tempPhoto1File.exists()) {
                        // Deleting the file empties the slot; updateIvs then clears the view and
                        // shows the add button again.
                        tempPhoto1File.delete();
                        updateIvs();
                    }
                } else if (selectedPhotoIndex == PHOTO_INDEX_2) {
                    if (tempPhoto2File != null && tempPhoto2File.exists()) {
                        tempPhoto2File.delete();
                        updateIvs();
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing leads to onDestroy, which deletes both slot copies because the fields
                // are still set.
                finish();
                break;

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The temp copies are removed when this screen is destroyed, unless Done handed them on.
        if (tempPhoto1File != null && tempPhoto1File.exists()) {
            tempPhoto1File.delete();
        }
        if (tempPhoto2File != null && tempPhoto2File.exists()) {
            tempPhoto2File.delete();
        }
        super.onDestroy();
    }
}
