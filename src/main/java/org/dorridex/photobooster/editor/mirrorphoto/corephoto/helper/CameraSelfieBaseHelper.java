/*
 * Drives the selfie camera screen. It keeps the chosen effect and frame and sends them as a
 * two-item operation array to a CameraGLSV surface. It also turns button and menu clicks into
 * camera parameter, preference and surface changes. A captured bitmap arrives through
 * onImageReady, is rotated to the activity orientation and written to outputFile, which gets a
 * fresh timestamped name after each successful save. When the launching intent sets
 * INTENT_DONE_TO_FINISH or is ACTION_IMAGE_CAPTURE, the saved image can also be copied to a
 * content Uri from EXTRA_OUTPUT and is returned as the activity result before the activity
 * finishes.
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
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.CameraSelfieBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CameraUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CameraGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

/**
 * Receives the surface callbacks (creation, readiness, overlays, captured images) as the
 * GLSVListener passed to the surface that createSurfaceView builds.
 */
public class CameraSelfieBaseHelper extends CameraUIHelper implements GLSVListener {

	protected static final String TAG = "CameraBaseHelper"; //$NON-NLS-1$

	/**
	 * Destination of the next capture, named from a timestamp under the app root folder. It is
	 * renewed only after a save succeeds, so after a failed save the next shot reuses the same
	 * name.
	 */
	protected File outputFile;
	/**
	 * When true, a successful save sets an activity result and finishes the activity instead of
	 * staying on the camera.
	 */
	protected boolean doneToFinish;

	/**
	 * Loaded once in the constructor; each list needs at least one item because item 0 is the
	 * default selection.
	 */
	protected List effects, frames;
	/**
	 * The current selections; updateOperations sends them to the surface in the order effect, then
	 * frame.
	 */
	protected IOperation curEffect, curFrame;

	public CameraSelfieBaseHelper(CameraSelfieBaseActivity cameraActivity) {

		super(cameraActivity);

		// init frames/effects list
		outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"); //$NON-NLS-1$
		effects = HelperUtils.loadEffects(false);
		frames = HelperUtils.loadFrames(20);

		// Starts on the first item of each list; an empty list makes get(0) throw here.
		curEffect = (IOperation) effects.get(0);
		curFrame = (IOperation) frames.get(0);

		// Read only when extras exist; getBoolean gives false when the key is missing.
		if (cameraActivity.getIntent() != null && cameraActivity.getIntent().getExtras() != null) {
			doneToFinish = cameraActivity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH"); //$NON-NLS-1$
		}

		Intent it = cameraActivity.getIntent();
		// An ACTION_IMAGE_CAPTURE request always finishes after one shot; a content Uri in
		// EXTRA_OUTPUT gets a copy of the generated output file through the content resolver.
		if (it != null && it.getAction() != null) {
			if (it.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {

				Parcelable uri = it.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				doneToFinish = true;

				// A content Uri is only logged here, because the copy happens after capture. With
				// no Uri or a non-content one, the r1 button is hidden.
				if (isContentUri(uri)) {
					Utils.printLog(TAG, TAG + " outputUri=" + uri); //$NON-NLS-1$
				} else {
					cameraActivity.findViewById(R.id.camera_r1_btn).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected void createSurfaceView() {
		// Subclasses override this to build another surface type; this helper is the surface's
		// listener.
		mSurfaceView = new CameraGLSV(selfieActivity, this);
	}

	/******************************************************************************
	 /******************************* OPERATIONS********************************s
	 ******************************************************************************/
	@Override
	protected void onOperationClick(int position) {
		// onBtnClick sets curOps before it shows the list, so position indexes effects for type 1
		// and frames for type 2; any other type changes only curOpIndex.
		IOperation op = (IOperation) curOps.get(position);

		switch (curOpType) {
			case 1:
				curEffect = op;
				// The list position itself is the stored preference value.
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", position); //$NON-NLS-1$

				break;

			case 2:
				curFrame = op;
				CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", position); //$NON-NLS-1$
				break;
		}

		curOpIndex = position;

		// Refresh the selection marker, then send the new effect/frame pair to the surface.
		updateSelectedOp(false);
		updateOperations();
	}

	/**
	 * Picks a random list from data and then a random item from it; for example, with two lists a
	 * Math.random() of 0.7 gives dataIdx (int)1.4 = 1. Returns null only when data is null, and
	 * the chosen list must not be empty.
	 */
	public IOperation getRandomOperation(List[] data) {
		IOperation op = null;
		if (data != null) {

			if (data.length > 1) {
				int dataIdx = (int) (Math.random() * data.length);

				List list = data[dataIdx];
				int index = (int) (Math.random() * list.size());
				op = (IOperation) list.get(index);

			} else {
				// A single list is used directly, without drawing a list index.
				List list = data[0];
				int index = (int) (Math.random() * list.size());
				op = (IOperation) list.get(index);
			}
		}

		return op;
	}

	protected void goCameraSettings() {
		// The settings button opens the gallery screen, the same as goGallery().
		goGallery();
	}

	protected void goGallery() {
		Intent intent = new Intent(selfieActivity, GalleryActivity.class);
		selfieActivity.startActivity(intent);
	}

	protected void goGallery(File file) {
		Intent intent = new Intent(selfieActivity, GalleryActivity.class);
		// File is Serializable, so it travels as a serializable extra under INTENT_FILE.
		intent.putExtra("INTENT_FILE", file); //$NON-NLS-1$
		selfieActivity.startActivity(intent);
	}

	/******************************************************************************
	 /************************** IMPLEMENT CAMERA ACTIVITY *************************
	 ******************************************************************************/

	@Override
	public void onSurfaceCreated() {
		// Send the current effect and frame as soon as the GL surface exists.
		updateOperations();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
	}

	@Override
	public void onViewReady() {

		// adjustResolution changes views, so it is posted to the UI thread; 1.0f is the start-up
		// ratio, and the resolution menu supplies other ratios later.
		selfieActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				HelperUtils.adjustResolution(selfieActivity, mSurfaceView, 1.0f);
			}
		});
	}

	@Override
	public void onOverlaySelect(Overlay selectedOverlay) {
	}

	@Override
	public void onOverlayMove(Overlay selectedOverlay) {
	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {
	}

	public void onActivityPause() {

		// Mirrors onActivityResume: the camera is cleared before the surface pauses, and set
		// before it resumes.
		mSurfaceView.setCamera(null);
		mSurfaceView.onPause();
	}

	public void onActivityResume(Camera camera) {

		mSurfaceView.setCamera(camera);
		mSurfaceView.onResume();
	}

	public void onBtnClick(int id) {
		if (id == R.id.camera_switch_btn) {
			switchCamera();
		} else if (id == R.id.camera_capture_ib) {
			startTakePicture();
		} else if (id == R.id.flash_mode_btn) {
			// Each panel button first dismisses the open panel and shows its own panel only in
			// onAnimationEnd, after the dismiss animation has run.
			dismissViewModal(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					showFlashModes();
				}
			});
		} else if (id == R.id.camera_resolution_btn) {

			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showResolutions();
				}
			});
		} else if (id == R.id.self_timer_btn) {

			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showSelfTimer();
				}
			});
		} else if (id == R.id.camera_random_btn) {
			randomOperations();

		} else if (id == R.id.camera_effect_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// curOps and curOpIndex must be set before the list shows, because
					// onOperationClick reads curOps by position; indexOf gives -1 if curEffect is
					// not in the list.
					curOps = effects;
					curOpIndex = effects.indexOf(curEffect);
					showOperationList(1);
				}
			});

		} else if (id == R.id.camera_frame_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Frames use the same setup but show as a grid with type 2.
					curOps = frames;
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(2);
				}
			});

		} else if (id == R.id.camera_settings_btn) {

			goCameraSettings();
		}
	}

	/******************************************************************************
	 /********************************** UI RELATED ********************************
	 ******************************************************************************/

	@Override
	protected void onConfigClick(int position) {
		// Any exception in these steps, such as a parse error or a null camera, ends the method
		// with no message and skips setParameters.
		try {
			// The same position indexes cfgArrayAdapter, timerValues and resoValues.
			String value = cfgArrayAdapter.getItem(position);
			Camera camera = selfieActivity.getCamera();
			Camera.Parameters cam_params = camera.getParameters();
			Utils.printLog(TAG, "type:" + curOpType + " effect:" + value); //$NON-NLS-1$ //$NON-NLS-2$

			// Only the camera parameters changed here get applied by setParameters below.
			if (curOpType == TYPE_FLASH_MODE) {

				CfManager.getInstantce().setCameraFlashMode(value);
				// Flash mode is saved through CfManager and also set on cam_params, which
				// setParameters applies below.
				cam_params.setFlashMode(value);
				selfieActivity.updateCameraBtns();
				dismissViewModal();
			} else if (curOpType == TYPE_SELF_TIMER) {

				// The timer and resolution branches leave cam_params untouched, so setParameters
				// writes it back unchanged.
				int cameraTimer = Integer.parseInt(timerValues[position]);
				CfManager.getInstantce().setCameraSelfTimer(cameraTimer);
				selfieActivity.updateCameraBtns();
				dismissViewModal();
			} else if (curOpType == TYPE_RESOLUTIONS) {
				float reso_ratio = Float.parseFloat(resoValues[position]);
				// save pref
				CfManager.getInstantce().setPrefValue("PREF_RESOLUTION_INDEX", position); //$NON-NLS-1$

				HelperUtils.adjustResolution(selfieActivity, mSurfaceView, reso_ratio);
			} else if (curOpType == TYPE_MENUS) {
				// Menu items are passed on to onMenuClick and return before setParameters.
				onMenuClick(position);
				return;
			}

			camera.setParameters(cam_params);

		} catch (Exception e) {
		}
	}

	/******************************************************************************
	 /********************************** CAPTURE IMAGE.******************************
	 ******************************************************************************/
	@Override
	public void onImageReady(final Bitmap bitmap) {
		// All saving goes through processImageReady, which subclasses can override.
		processImageReady(bitmap);
	}

	protected void processImageReady(final Bitmap bitmap) {
		// no image: just hide the busy layer
		if (bitmap == null) {

			// hideBusyLayer touches views, so it is posted to the UI thread.
			selfieActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hideBusyLayer();
				}
			});

			return;
		}

		try {

			// The rotated bitmap is what gets written, and it is also what an inline result
			// returns.
			Bitmap rotatedBitmap = AppUtils.rotateImageIfRequired(bitmap, selfieActivity.getOrientation());
			AppUtils.getInstantce().copySelfieCameraFromIntentImageToFile(selfieActivity, rotatedBitmap, outputFile);

			if (outputFile != null) {
				// outputFile is replaced below before the toast runs, so it names the saved file.
				final File savedFile = outputFile;
				selfieActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(selfieActivity, "Image is saved at location " + savedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
					}
				});
			}

			// stop progressbar
			selfieActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hideBusyLayer();
				}
			});

			// Finishing path: copy to a content Uri if one was given, then choose the form of the
			// result.
			if (doneToFinish) {
				Bundle extras = selfieActivity.getIntent().getExtras();
				Parcelable uri = extras != null ? extras.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
				if (isContentUri(uri)) {
					copyFileToUri(selfieActivity, (Uri) uri, outputFile);
				}

				// An inline bitmap under "data" is returned only when a Uri extra exists and the
				// file is missing; otherwise the file goes back under INTENT_FILE. For example, a
				// capture request with a content Uri and a written file gets INTENT_FILE.
				if (uri != null && !outputFile.exists()) {
					selfieActivity.setResult(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", rotatedBitmap));//$NON-NLS-1$
				} else {
					Intent data = new Intent();
					data.putExtra("INTENT_FILE", outputFile); //$NON-NLS-1$
					selfieActivity.setResult(Activity.RESULT_OK, data);
				}

				// finish() does not stop this method, so the file name is still renewed below.
				selfieActivity.finish();
			}

		} catch (IOException e) {
			// saveFailed receives doneToFinish, and the early return keeps outputFile so the next
			// capture reuses its name.
			e.printStackTrace();
			saveFailed(doneToFinish);
			return;
		}

		// reset output file
		outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"); //$NON-NLS-1$
	}

	/** Only a content Uri is written to, through its provider; a file path is never taken. */
	private static boolean isContentUri(Parcelable uri) {
		// A null or a non-Uri Parcelable fails instanceof; a Uri with any scheme other than
		// "content", or with none, also gives false.
		return uri instanceof Uri && ContentResolver.SCHEME_CONTENT.equals(((Uri) uri).getScheme());
	}

	/**
	 * Copies the whole file to the resolver's output stream in 1024-byte chunks; read returns -1
	 * at end of file, which ends the loop. Both streams are closed in finally, input first, and an
	 * IOException goes to the caller.
	 */
	private void copyFileToUri(Context context, Uri dstUri, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = context.getContentResolver().openOutputStream(dstUri);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}

	}

	/******************************************************************************
	 /********************************** UTILITIES *********************************
	 ******************************************************************************/

	public void randomOperations() {
		// Closes any open panel, picks a new effect and frame, saves their list indices, and then
		// sends them to the surface.
		dismissViewModal();

		if (effects != null) {
			// get random effect
			int effectNo = (int) (Math.random() * 18.0f);
			// only use the index if it is within the effect list
			if (effectNo < effects.size()) {
				// Math.random() * 18 gives 0 to 17; for example, 0.5 gives 9. With fewer than 18
				// effects, a draw past the end keeps the previous effect.
				curEffect = (IOperation) effects.get(effectNo);
				// save
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effects.indexOf(curEffect)); //$NON-NLS-1$
			}
		}

		if (frames != null) {

			// A one-item array takes the single-list branch of getRandomOperation, so any frame
			// may be chosen.
			curFrame = getRandomOperation(new List[] { frames });
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frames.indexOf(curFrame)); //$NON-NLS-1$
		}

		// update working surface view
		updateOperations();
	}

	@Override
	public void onImagesLoaded() {
	}

	protected void switchCamera() {
		// The surface drops the camera and pauses, and the current camera is released before the
		// other one is opened.
		mSurfaceView.setCamera(null);
		mSurfaceView.onPause();
		CameraUtils.releaseCamera(selfieActivity.getCamera());

		// A stored id of 0 switches to 1; any other stored id switches to 0.
		int cameraId = 0;
		if (CfManager.getInstantce().getCameraId() == 0) {
			cameraId = 1;
		}

		try {
			Camera camera = CameraUtils.getCameraInstance(cameraId);
			// The id is stored only after the camera opens (a failed open gives null), so a failed
			// open keeps the previous id and the activity holds no camera.
			if (camera != null) {
				CfManager.getInstantce().setCameraId(cameraId);
			}
			
			selfieActivity.setCamera(camera);

			mSurfaceView.setCamera(camera);
			mSurfaceView.onResume();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// These steps run even if opening failed: zoom goes back to 0 and the buttons are
		// refreshed.
		selfieActivity.getZoomSb().setProgress(0);
		selfieActivity.updateCameraBtns();
		dismissViewModal();
	}

	public void updateOperations() {
		// The array order is effect, then frame; CameraShapeHelper overrides this to put a shape
		// between them.
		mSurfaceView.setOperation(new IOperation[] { curEffect, curFrame });
	}

}
