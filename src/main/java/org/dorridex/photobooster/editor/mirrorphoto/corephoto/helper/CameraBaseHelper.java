/*
 * Runs a live camera screen: it keeps lists of effect and frame operations, feeds the current pair
 * to a CameraGLSV, handles camera buttons and option menus, and saves captured pictures. The
 * constructor picks a timestamped outputFile, loads both lists and starts from the first entry of
 * each. When the screen is launched with ACTION_IMAGE_CAPTURE, it always returns a result and
 * records a content Uri to copy into. A captured bitmap arrives through onImageReady and goes to
 * processImageReady. That method rotates and writes the bitmap, optionally copies it to the Uri,
 * then finishes with a result, opens the gallery, or picks a new output path. onActivityPause and
 * onActivityResume detach and reattach the camera.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CameraUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

public class CameraBaseHelper extends CameraUIHelper  implements GLSVListener {
	protected static final String TAG =  "CameraBaseHelper";

    protected List effects;
    protected List frames; 

    protected IOperation curEffect;   
    protected IOperation curFrame;
    
    protected boolean doneToFinish;
    private InterstitialAd mInterstatitialAd;
    
    protected File outputFile;

    private Uri outputUri;


	public CameraBaseHelper(CameraBaseActivity activity) {
		super(activity);
		
		mInterstatitialAd = new InterstitialAd(activity);
		
		// The same path is reused until a capture ends without finishing, which then replaces it.
		outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
        effects = HelperUtils.loadEffects(false);
        frames = HelperUtils.loadFrames(20);

        // Both lists must be non-empty here, because get(0) on an empty list throws.
        curEffect = (IOperation)effects.get(0);
        
        curFrame = (IOperation)frames.get(0);
        
        if ( activity.getIntent() != null && activity.getIntent().getExtras() != null ) {
        	// A missing extra leaves doneToFinish false.
        	doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }
		
		Intent intent = activity.getIntent();
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
			Parcelable extraOutput = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Capture requests always end with a result instead of the gallery.
			doneToFinish = true;
			if (extraOutput != null && (extraOutput instanceof Uri)
					&& ContentResolver.SCHEME_CONTENT.equals(((Uri) extraOutput).getScheme())) {
				outputUri = (Uri) extraOutput;
				Utils.printLog("CameraBaseHelper","CameraBaseHelper outputUri="+outputUri);
			} else {
				// Without a content Uri, the button at camera_r1_btn is hidden.
				View galleryBtn = activity.findViewById(R.id.camera_r1_btn);
				galleryBtn.setVisibility(View.INVISIBLE);
			}
		}

		
	}
	
	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CameraGLSV(activity, this);
	}
	
	/**
	 * First picks a random list, then a random element of it. Math.random() is in [0,1), so with 3
	 * lists a draw of 0.7 gives 2.1, which becomes index 2. Returns null only when lists is null;
	 * an empty chosen list throws.
	 */
	public IOperation getRandomOperation(List lists[])
	{
		IOperation result = null;
		if(lists!=null)
		{
			List effLst;
			if(lists.length==1)
			{
				effLst = lists[0];
			}else
			{
				int group = (int)((Math.random() * (lists.length)));
				effLst = lists[group];
			}
			result = (IOperation)effLst.get((int)((Math.random() * (effLst.size()))));
		}

		return result;
	}
	
	protected void goGallery(File file) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", file);
		activity.startActivity(intent);
	}


	/**
	 * The camera is detached before the surface pauses, so the surface holds no camera while
	 * paused.
	 */
	public void onActivityPause() {
		mSurfaceView.setCamera(null);
		mSurfaceView.onPause();
	}
	
	/**
	 * The camera is attached before the surface resumes, so the surface has it when it restarts.
	 */
	public void onActivityResume(Camera camera) {
		mSurfaceView.setCamera(camera);
		mSurfaceView.onResume();
	}

	public void onBtnClick(int btn) {
		if ( btn == R.id.camera_switch_btn ) {
			switchCamera();
		} else if ( btn == R.id.camera_capture_ib ) {
			startTakePicture();
			
		} else if ( btn == R.id.flash_mode_btn ) {
			// Each option panel opens only after the current modal's dismiss animation ends, so
			// two panels never overlap.
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showFlashModes();
				}
			});
			
		} else if ( btn == R.id.camera_resolution_btn ) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showResolutions();
				}
			});
			
		} else if ( btn == R.id.self_timer_btn ) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showSelfTimer();
				}
			});
			
		} else if ( btn == R.id.camera_random_btn ) {
			randomOperations();
			
		} else if ( btn == R.id.camera_effect_btn ) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {					
					curOps = effects;
					curOpIndex = effects.indexOf(curEffect);
					// enableHalfEffect picks a list view for effects instead of a grid; subclasses
					// set it.
					if ( enableHalfEffect ) {
						showOperationList(1);
					} else {
						showOperationGrid(1);
					}
				}
			});
			
		} else if ( btn == R.id.camera_frame_btn ) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {					
					curOps = frames;
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(2);
				}
			});
			
		} else if ( btn == R.id.camera_settings_btn ) {
			goCameraSettings();
			
		} 	
	}
	
	@Override
	protected void onConfigClick(int position) {
		try {
			String value = cfgArrayAdapter.getItem(position);
			
			Camera cam = activity.getCamera();
			Camera.Parameters params = cam.getParameters();
			
			Utils.printLog(TAG, "type:"+curOpType+" effect:"+value);
			
			// A menu click returns early and leaves the camera parameters untouched.
			if ( curOpType == TYPE_FLASH_MODE ) {
				CfManager.getInstantce().setCameraFlashMode(value);
				params.setFlashMode(value);

				activity.updateCameraBtns();
				dismissViewModal();
			} else if ( curOpType == TYPE_SELF_TIMER ) {
				int timer = Integer.parseInt(timerValues[position]);
				CfManager.getInstantce().setCameraSelfTimer(timer);
				
				activity.updateCameraBtns();
				dismissViewModal();
			}  else if ( curOpType == TYPE_RESOLUTIONS ) {
				float imgScale = Float.parseFloat(resoValues[position]);
				CfManager.getInstantce().setPrefValue("PREF_RESOLUTION_INDEX", position);
				HelperUtils.adjustResolution(activity, mSurfaceView, imgScale);
			} else if ( curOpType == TYPE_MENUS ) {
				onMenuClick(position);
				return;
			}
			
			cam.setParameters(params);
		} catch (Exception e) {
		}
	}

	@Override
	public void onImageReady(Bitmap bitmap) {
		processImageReady(bitmap);	
	}

	@Override
	public void onImagesLoaded() {
	}

	@Override
	protected void onOperationClick(int idx) {
    	IOperation op = (IOperation)curOps.get(idx);
    	// Types 1 and 2 match the showOperationGrid/showOperationList calls for effects and
    	// frames. Any other type only updates the index and refreshes the preview.
    	switch (curOpType) {
		case 1:
			curEffect = op;
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", idx);
			break;
		case 2:
			curFrame = op;
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", idx);
			break;
		}
    	this.curOpIndex = idx;

		updateSelectedOp(false);
		
    	updateOperations();
	}

	@Override
	public void onOverlayMove(Overlay overlay) {
	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {
	}

	@Override
	public void onOverlaySelect(Overlay overlay) {
	}
	
	@Override
	public void onSurfaceCreated() {	
		updateOperations();
	}

	@Override
	public void onSurfaceChanged(int mViewWidth, int mViewHeight) {
	}

	@Override
	public void onViewReady() {
		// The resolution adjustment is posted to the UI thread at scale 1.0.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HelperUtils.adjustResolution(activity, mSurfaceView, 1.0f);
			}
			
		});
	}

	
	protected void processImageReady(Bitmap bitmap) {
		// A null bitmap only clears the busy layer; nothing is written.
		if ( bitmap == null ) {
			activity.runOnUiThread(new  Runnable() {
				@Override
				public void run() {
				    hideBusyLayer();
				}
			});	
			return;
		}
		try {
			// The bitmap is turned to match the activity orientation before it is written.
			Bitmap newImage = AppUtils.rotateImageIfRequired(bitmap, activity.getOrientation());
			
			AppUtils.getInstantce().copyImageToFile(newImage, outputFile);
			
			// The Uri copy reads back the file just written, so it must come after
			// copyImageToFile.
			if (outputUri != null) {
				copyFileToUri(activity, outputUri, outputFile);
			}
			
			if (outputFile != null) {
				// outputFile may be replaced below before the toast runs, so it names the saved file.
				final File savedFile = outputFile;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								activity,
								"Image is saved at location "
										+ savedFile.getAbsolutePath(),
								Toast.LENGTH_LONG).show();
					}
				});
			}
			
			activity.runOnUiThread(new  Runnable() {
				@Override
				public void run() {
				    hideBusyLayer();
				}
			});	
			
			if ( doneToFinish ) {
				Intent resultIntent = new Intent();
				// The caller receives the saved file under INTENT_FILE.
				resultIntent.putExtra("INTENT_FILE", outputFile);
				
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
				
				return;				
				
			}	
			// The preference defaults to true, so the gallery opens unless it is turned off.
			boolean showAfterCapture = CfManager.getInstantce().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true);
			if (showAfterCapture) {
				activity.finish();
				goGallery(outputFile);
			} else {
				// for subsequent captures
				this.outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");				
			}
		} catch (IOException e) {
			e.printStackTrace();
			saveFailed(doneToFinish);
		}

	}
    
    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file. Both streams are closed in
     * finally, including when the copy throws.
     */
    private void copyFileToUri(Context context, Uri uri, File file) throws IOException {
    	OutputStream out = null;
    	InputStream in = null;
    	try {
    		in = new FileInputStream(file);
    		out = context.getContentResolver().openOutputStream(uri);
    		
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
    	} finally {
	    	if ( in != null ) {
	    		in.close();
	    	}
	    	if ( out != null ) {
	    		out.close();
	    	}
    	}
    }

	public void randomOperations() {
		dismissViewModal();
		
		if(effects!=null)
		{
            // effId is from 0 to 17. The effect changes only when effId is inside the list: with
            // 10 effects a draw of 12 keeps the current effect.
            int effId = (int)((Math.random() * 18.0));
            if(effId<effects.size())
            {
                curEffect = (IOperation)effects.get(effId);
                CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effects.indexOf(curEffect));
            }
		}		
		
		if(frames!=null)
		{
			// A single-list array makes getRandomOperation pick straight from frames.
			curFrame = getRandomOperation(new List[] {  frames });
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frames.indexOf(curFrame));
		}
        updateOperations();
	}
	
	protected void goCameraSettings() {
	}

	/**
	 * Detaches and pauses the surface, releases the open camera, then opens the other id of 0 and
	 * 1: from 0 it goes to 1, from 1 to 0. Zoom is reset to 0 and buttons are refreshed whether or
	 * not the open worked.
	 */
	protected void switchCamera() {
		mSurfaceView.setCamera(null);
		mSurfaceView.onPause();
		
		CameraUtils.releaseCamera(activity.getCamera());
		int newCameraId = CfManager.getInstantce().getCameraId() == 0 ? 1 : 0;
		try {
			Camera cam = CameraUtils.getCameraInstance(newCameraId);
			// The new id is saved only once the camera opens (a failed open gives null); on failure
			// the old id stays and no camera is attached.
			if (cam != null) {
				CfManager.getInstantce().setCameraId(newCameraId);
			}
			activity.setCamera(cam);
			mSurfaceView.setCamera(cam);
			
			mSurfaceView.onResume();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.getZoomSb().setProgress(0);
		activity.updateCameraBtns();
		dismissViewModal();
	}

	
    public void updateOperations()
    {
    	// The effect comes before the frame in the array passed to the surface.
    	mSurfaceView.setOperation(new IOperation[] {
    			curEffect, curFrame });
    }
}
