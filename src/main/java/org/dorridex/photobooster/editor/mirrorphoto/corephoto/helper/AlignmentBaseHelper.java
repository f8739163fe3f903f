/*
 * Saves the aligned image from the alignment surface, then stays on this screen, returns a result,
 * or opens a follow-on screen. The constructor reads from the launching intent the class of the
 * next screen and whether this screen should finish, and shows the bottom hint text. onImageReady
 * writes the bitmap to the inherited outputFile. The inherited goingToFinish and doneToFinish
 * flags then choose the branch: reset only, set RESULT_OK, or call gotoActivity.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoEditorBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.AlignmentBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;

public class AlignmentBaseHelper extends PhotoEditorBaseHelper {
	private Class destActivityClass;
	private boolean finishItself = true;
	
	public AlignmentBaseHelper(final PhotoEditorBaseActivity activity) {
		super(activity);
		Intent intent = activity.getIntent();
		// Without INTENT_DEST_ACTIVITY there is no next screen to go to after a save.
		destActivityClass = (Class)intent.getSerializableExtra("INTENT_DEST_ACTIVITY");
		// When the extra is absent, this screen finishes after a save.
		finishItself = intent.getBooleanExtra("INTENT_FINISH_ITSELF", true);
		super.showText(activity.getString(R.string.alignment_bottom_text));
	}
	
	
	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		// The inherited surfaceView field is set to an alignment surface that reports back to this
		// helper.
		this.surfaceView = new AlignmentBaseGLSV(activity, this);
	}

	protected void gotoActivity(Class cls) {
		Intent intent = new Intent(activity, cls);
		// The file just saved goes to the next screen as a one-element array under INTENT_FILES.
		// The next screen also gets a fresh timestamped path under INTENT_FILE for its own output.
		intent.putExtra("INTENT_FILES", new File[] { outputFile });
		File newOutputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
		intent.putExtra("INTENT_FILE", newOutputFile);
		activity.startActivityForResult(intent, 99);
	}
    

	@Override
	protected List loadMenus() {
		// This screen has no menu entries.
		return new ArrayList();
	}

	@Override
	public void onImageReady(Bitmap bitmap) {
		if ( bitmap == null ) {
			return;
		}
		
		// A failure while saving or navigating leaves the screen where it is, with the user told.
		try {
			AppUtils.getInstantce().copyImageToFile(bitmap, outputFile);
			// When no finish is pending, the image is saved but the screen only resets.
			if ( !goingToFinish ) {
				resetToHome();
				return;
			}
			
			if ( doneToFinish ) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				gotoActivity(destActivityClass);
			}
			
			// Clearing the flag means a later image on this screen is only saved and reset.
			goingToFinish = false;
			
			if ( finishItself ) {
				activity.finish();
			}
			
			resetToHome();
			
		} catch (Exception e) {
			saveFailed();
		}		
	}

}
