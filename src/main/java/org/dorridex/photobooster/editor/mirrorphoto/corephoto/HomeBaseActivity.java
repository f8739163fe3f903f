/*
 * Home screen base that turns button clicks into camera, picker, template and editor launches and
 * routes their results on to the right editor. Launches that need a result use request codes, and
 * onActivityResult maps each code to an editor: one picked or captured file goes to
 * goEditorActivity, and several picked paths go to the collage editor. Which single-photo editor
 * runs is decided by curEditorType, set by the button before picking and kept across recreation
 * through the saved state bundle. A shared image received through an ACTION_SEND intent skips the
 * buttons and opens the default editor from onCreate.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.FileUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HomeUtils;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraBlenderActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraCollageActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.CameraShapeActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.MultiPhotoPickerActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.TemplateActivity;

public class HomeBaseActivity extends AppCompatActivity {

    /**
     * Editor type values live apart from the request codes below, even though both use 101 and
     * 102; they are never compared with each other.
     */
    protected static final int EDITOR_TYPE_DEFAULT = 101;
    protected static final int EDITOR_TYPE_SHAPE = 102;

    protected static final int CAMERA_PIC_REQUEST = 101;
    protected static final int GALLERY_PIC_REQUEST = 102;
    protected static final int GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE = 103;

    /**
     * Set when a picker is launched and read only when its result arrives, so it has to survive
     * the activity being destroyed in between; onSaveInstanceState and onCreate handle that.
     */
    protected int curEditorType = EDITOR_TYPE_DEFAULT;

    protected void goBlenderCamera() {
    	startActivityForResult(new Intent(this, CameraBlenderActivity.class), CAMERA_PIC_REQUEST);   //launch camera
	}

    protected void goBlenderEditor() {
		startActivity(new Intent(this, Photo2ContainerActivity.class));
	}

    /**
     * Same intent contract as the editors: the source goes in INTENT_FILES as a one-element array,
     * and INTENT_FILE names a new timestamped .jpg in the root folder for the output.
     */
    protected void goBlenderActivity(File file, Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        File outFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        intent.putExtra("INTENT_FILES", new File[] { file });
        intent.putExtra("INTENT_FILE", outFile);
        startActivity(intent);
    }

    protected void goCamera() {
    	startActivityForResult(new Intent(this, CameraBaseActivity.class), CAMERA_PIC_REQUEST);
    }

    protected void goCollageCamera() {
        startActivityForResult(new Intent(this, CameraCollageActivity.class), CAMERA_PIC_REQUEST);
    }

    /**
     * A null or empty path array does nothing. Each path becomes a File in the same order, and a
     * new timestamped output file is named in the root folder.
     */
    protected void goCollageEditor(String[] fileList, Class activityClass) {
        if(fileList != null && fileList.length > 0){
            Intent intent = new Intent(this, activityClass);
            File[] files = new File[fileList.length];
            for(int i = 0; i < files.length; i++){
                files[i] = new File(fileList[i]);
            }
            File outFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
            intent.putExtra("INTENT_FILE", outFile);
            intent.putExtra("INTENT_FILES", files);
            startActivity(intent);
        }
    }

    /**
     * A null file returns at once; this covers a gallery result whose path could not be resolved.
     * The class is chosen from curEditorType, so a prior onBtnClick or a restored state decides
     * between the default and the shape editor.
     */
    protected void goEditorActivity (File file) {
        if (file == null) {
            return;
        }

        Class activityClass = null;
        switch (curEditorType) {
            case EDITOR_TYPE_DEFAULT:
                activityClass = PhotoEditorBaseActivity.class;
                break;
            case EDITOR_TYPE_SHAPE:
                activityClass = PhotoShapeBaseActivity.class;
                break;
        }
        goEditorActivity(file, activityClass);
    }

    /**
     * Each call makes a new output name from AppUtils.getTimeStamp, so repeated edits do not
     * overwrite earlier outputs unless two calls get the same timestamp.
     */
    protected void goEditorActivity(File file, Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        File outFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        intent.putExtra("INTENT_FILES", new File[] { file });
        intent.putExtra("INTENT_FILE", outFile);
        startActivity(intent);
    }

    /**
     * Uses a chooser over ACTION_GET_CONTENT for any image type; the picked content Uri comes back
     * to onActivityResult under GALLERY_PIC_REQUEST.
     */
    public void goPickPhoto () {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Photo"), GALLERY_PIC_REQUEST);
	}

	protected void goShapeCamera() {
		// Started without a request code, so no result from the shape camera comes back through
		// onActivityResult.
		startActivity(new Intent(this, CameraShapeActivity.class));
	}
	protected void goTemplates() {
		startActivity(new Intent(this, TemplateActivity.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed launches are dropped here, so every case below assumes `data` came
		// back with a result.
		if(resultCode != RESULT_OK){
            return;
        }
		
		switch(requestCode){
			case GALLERY_PIC_REQUEST:
                // If the Uri is missing or FileUtils cannot map it to a path, file stays null, and
                // goEditorActivity then returns without opening anything.
                File file = null;
                Uri uri = data.getData();
                if (uri != null) {
                    String path = FileUtils.getPath(this, uri);
                    if (path != null) {
                        file = new File(path);
                    }
                }else{
                	AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                }
            	goEditorActivity(file);
				break;
			case CAMERA_PIC_REQUEST:
                // The camera activities return the captured file as a Serializable under
                // INTENT_FILE.
                goEditorActivity((File) data.getExtras().getSerializable("INTENT_FILE"));
                break;
            case GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE:
                goCollageEditor(data.getStringArrayExtra("INTENT_PATHS"), PhotoCollageBaseActivity.class);
                break;
            // Handled exactly like the collage request code, reading INTENT_PATHS and opening the
            // collage editor.
            case 104:
                goCollageEditor(data.getStringArrayExtra("INTENT_PATHS"), PhotoCollageBaseActivity.class);
                break;
		}
	}

    protected void initAdv(){

    }

    protected void goLocalGallery(){

    }
    public void onBtnClick (View view) {
    	int id = view.getId();
    	
    	if (id == R.id.btn_camera) {
    		goCamera();
    		
    	} else if (id == R.id.btn_shape_camera) {
    		goShapeCamera();
    		Utils.trackEvent("ChooserActivity", "Shape_Camera");
    		
    	} else if (id == R.id.btn_blender_camera) {
			goBlenderCamera();
			Utils.trackEvent("ChooserActivity", "Blender_Camera");
			
		} else if (id == R.id.btn_collage_camera) {
            goCollageCamera();
        }  else if (id == R.id.btn_gallery) {
    		// The editor type has to be set before the picker opens, because the result is routed
    		// by it later in onActivityResult.
    		curEditorType = EDITOR_TYPE_DEFAULT;
    		goPickPhoto();
    		
    	} else if (id == R.id.btn_shape_editor) {
    		curEditorType = EDITOR_TYPE_SHAPE;
    		Utils.trackEvent("ChooserActivity", "Shape_Editor");
    		goPickPhoto();
    		
    	} else if (id == R.id.btn_blender_editor) {
    		goBlenderEditor();
    		Utils.trackEvent("ChooserActivity", "Blender_Editor");
			
		}else if(id == R.id.btn_grid_collage){
            pickMultiplePhotos(GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE, MultiPhotoPickerActivity.class);
        }else if(id == R.id.btn_free_collage_ok){
            pickMultiplePhotos(GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE, MultiPhotoPickerActivity.class);
        }else if(id == R.id.btn_template){
        	goTemplates();
        }else if (id == R.id.btn_local_gallery) {
    		goLocalGallery();
    	} else if (id == R.id.btn_rate) {
    		HomeUtils.goRate(this);
    	} else if (id == R.id.btn_contact) {
    		HomeUtils.goFeedback(this);
    	} else if (id == R.id.btn_share) {
    		HomeUtils.goShare(this);
    	}
    }

    protected boolean doubleBackToExitPressedOnce;
    class SychronizeAppList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;

		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        
        // Restores the editor type chosen before a picker was opened, in case the activity was
        // recreated while the picker was showing.
        if(savedInstanceState != null){
            curEditorType = savedInstanceState.getInt("curEditorType", EDITOR_TYPE_DEFAULT);
        }

        Intent intent = getIntent();
        // Accepts only ACTION_SEND with a MIME type that contains image/ anywhere in it.
        if (intent != null && intent.getAction() != null && Intent.ACTION_SEND.equals(intent.getAction())
                && intent.getType() != null && intent.getType().indexOf("image/") != -1) {
            File file = null;
            Uri uri = intent.getData();
            if (uri != null) {
                String dataPath = FileUtils.getPath(this, uri);
                if (dataPath != null) {
                    file = new File(dataPath);
                }
            }

            // When getData gives no usable path, the first ClipData item is tried; getClipData
            // exists only from Jelly Bean on, hence the version check.
            if (file == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ClipData clip = intent.getClipData();
                if (clip != null) {
                    uri = clip.getItemAt(0).getUri();
                    String path = FileUtils.getPath(this, uri);
                    if (path != null) {
                        file = new File(path);
                    }
                }
            }

            // A shared image always opens the default editor, whatever type a restored state had
            // set.
            if (file != null) {
                curEditorType = EDITOR_TYPE_DEFAULT;
                goEditorActivity(file);
            }
        }
        
        initAdv();
         popupMenu = new PopupMenu(this, findViewById(R.id.bt_home_gift));
        new SychronizeAppList().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back, with EDITOR_TYPE_DEFAULT as the
        // fallback.
        outState.putInt("curEditorType", curEditorType);
    }

    /**
     * For the collage request, the picker is asked to allow multiple picks with at least 1 photo;
     * the chosen paths come back as the INTENT_PATHS string array.
     */
    protected void pickMultiplePhotos(int requestCode, Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        if (requestCode == GALLERY_PIC_MULTIPLE_REQUEST_FOR_COLLAGE) {
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
            intent.setAction("ACTION_MULTIPLE_PICK");
        }
        startActivityForResult(intent, requestCode);
    }
    private PopupMenu popupMenu;
}
