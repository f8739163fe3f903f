/*
 * Shared base for the photo editor screens. It inflates the editor layout, wires six action
 * buttons to itself, then calls createHelper so each subclass plugs in its own helper. Clicks,
 * back, the D-pad centre key, pause and resume, and chosen photos are all forwarded to that
 * helper. A captured or picked photo arrives in onActivityResult, is turned into a File and passed
 * to changeOrAddImage. Back shows a quit-without-saving dialog unless the helper consumes the
 * press.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.FileUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.AppAlertDialog;

public class PhotoEditorBaseActivity extends EditorBaseActivityHolder
	implements View.OnClickListener {

	/**
	 * Camera results return a File extra, while gallery results return a content Uri in getData.
	 */
	public static final int CAMERA_PIC_REQUEST = 1001;
	public static final int GALLERY_PIC_REQUEST = 1002;

	/**
	 * Set by createHelper during onCreate; every other callback uses it without a null check, so
	 * createHelper must always assign it.
	 */
	protected PhotoEditorBaseHelper helper;

	protected void createHelper() {
		this.helper = new PhotoEditorBaseHelper(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		File file = null;
		switch (requestCode) {
		case CAMERA_PIC_REQUEST:
			Bundle extras = data.getExtras();
			file = (File) extras.getSerializable("INTENT_FILE");
			break;
		case GALLERY_PIC_REQUEST:
			Uri imageUri = data.getData();
			if (imageUri != null) {
				// Resolves the content Uri to a filesystem path; if that gives null, the pick is
				// dropped without a message.
				String path = FileUtils.getPath(this, imageUri);
				if (path != null)
					file = new File(path);
			} else {
				AppUtils.showToast(
						this,
						"Error: Uri is empty, Please email us to fix it");
			}

			break;
		}
		
		// Still null for an unknown request code or an unresolved path, and then nothing changes.
		if (file != null)
			helper.changeOrAddImage(file);
	}

	@Override
	public void onBackPressed() {
		// The helper handles back first; a false return keeps the screen open with no dialog.
		if (!helper.onBackPressed())
			return;
		Message message = Message.obtain(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 != DialogInterface.BUTTON_POSITIVE) {
					return;
				}
				finish();
			}
		});
		AppAlertDialog dlg = new AppAlertDialog(this,
				R.string.title_warning, R.string.str_quit_without_saving,
				android.R.string.cancel, android.R.string.ok, message);
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.action_cancel:
			helper.cancelEdit();
			break;
		case R.id.action_done:
			helper.saveEdit(true);
			break;
		case R.id.action_change:
			pickPhoto();
			break;
		case R.id.action_random:
			helper.randomOperations();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_editor);
		AppUtils.init(this);

		LinearLayout cancel_btn = (LinearLayout) findViewById(R.id.action_cancel);
		LinearLayout done_btn = (LinearLayout) findViewById(R.id.action_done);
		LinearLayout change_btn = (LinearLayout) findViewById(R.id.action_change);
		LinearLayout rand_btn = (LinearLayout) findViewById(R.id.action_random);
		LinearLayout add_btn = (LinearLayout) findViewById(R.id.action_add);
		LinearLayout reset_btn = (LinearLayout) findViewById(R.id.action_reset);

		cancel_btn.setOnClickListener(this);
		done_btn.setOnClickListener(this);
		change_btn.setOnClickListener(this);
		rand_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		reset_btn.setOnClickListener(this);

		// Runs after setContentView, so the layout's views exist when the subclass helper is
		// built; a subclass onCreate that runs after super can rely on the helper already
		// existing.
		createHelper();
		initAdv();

	}

	protected void initAdv() {
		// No interstitial object is passed from this screen.
		Utils.initAds(this, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			helper.trackballClicked();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		// The helper pauses before the activity and resumes after it, so it runs only while the
		// activity is active.
		helper.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		helper.onResume();
	}

	/**
	 * Any app that can return an image may answer; the result comes back as GALLERY_PIC_REQUEST
	 * with its Uri in getData.
	 */
	protected void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Photo"),
				GALLERY_PIC_REQUEST);
	}

}
