/*
 * Shows the saved .jpg photos from the app's root folder in a swipeable pager, starting at the
 * position passed in the launching intent, and lets the user share or delete the photo on screen.
 * Each handler first turns the pager's current index into the shared file field, and the share,
 * delete and menu actions then act on that field. Delete asks for confirmation through a dialog
 * that answers with a Message whose arg1 is the pressed button, and the activity finishes once the
 * file is removed. The edit, shape-edit and adjust hooks are empty here for subclasses to fill,
 * and an OK result with request code 1 refreshes the pager.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.AppAlertDialog;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.PhotoFragment;

public class PhotoActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Filled once in onCreate from the root folder; the pager's page index is used directly as an
	 * index into this list.
	 */
	protected List files;
	/**
	 * Photo of the page last acted on; every click or menu handler sets it before calling an
	 * action method, and those methods read only this field.
	 */
	protected File file;
	protected ViewPager vPager;
	protected PhotoAdapter adapter;
	/**
	 * Read from the launching intent, false when the extra is absent.
	 */
	protected boolean isAfterEdit;
	InterstitialAd interstitialAd;

	@Override
	public void onClick(View v) {
		// An empty or missing list means no page is shown, so there is nothing to act on.
		if (files == null || files.size() == 0) {
			return;
		}
		// The page index is the list index, e.g. the third page of five photos gives files.get(2).
		int position = vPager.getCurrentItem();
		file = (File) files.get(position);
		if (file == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_share:
			sharePhoto();
			break;
		case R.id.btn_delete:
			deletePhoto();
			break;
		}
	}

	private void deletePhoto() {
		// The dialog reports the chosen button through this message's arg1, and the handler acts
		// only when OK (BUTTON_POSITIVE) was pressed.
		Message message = Message.obtain(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {

					String path = file.getAbsolutePath();
					// The media scan and finish run only when the delete succeeds; otherwise the
					// dialog just closes and the pager stays as it was.
					if (file.delete()) {
						// The path was captured before deletion so the media store can be told
						// which entry to drop.
						AppUtils.scanDeleteFile(PhotoActivity.this, path);
						finish();
					}
				}
			}
		});
		AppAlertDialog dlg = new AppAlertDialog(this, R.string.title_warning,
				R.string.str_message_delete, android.R.string.cancel,
				android.R.string.ok, message);
		dlg.show();
	}

	private void sharePhoto() {
		// The authority is the package name plus ".fileprovider". Together with the read-grant
		// flag, the content URI lets the receiving app read the file without storage permission.
		Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		Intent prepareShareIntent = new Intent(Intent.ACTION_SEND);
		prepareShareIntent.setType("image/jpeg");
		prepareShareIntent.putExtra(Intent.EXTRA_STREAM, path);
		prepareShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		prepareShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));
		// If starting the chooser throws, the exception is caught and a toast is shown instead of
		// crashing.
		try {
			startActivity(Intent.createChooser(prepareShareIntent,
					"Share Photo"));
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils
					.showToast(this, "Instagram not installed on your device.");
		}
	}

	/**
	 * Resolves the current file the same way as onClick, then sends the edit buttons to the
	 * overridable hooks below.
	 */
	public void onBtnClick(View v) {
		if (files == null || files.size() == 0) {
			return;
		}
		int position = vPager.getCurrentItem();
		file = (File) files.get(position);
		if (file == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_shape_edit:
			shapeEditPhoto();
			break;
		case R.id.btn_edit:
			editPhoto();
			break;
		case R.id.btn_adjust:
			adjustPhoto();
			break;
		}
	}

	/**
	 * Empty hooks; subclasses override them to act on the file field set just before the call.
	 */
	protected void editPhoto() {

	}

	protected void shapeEditPhoto() {

	}

	protected void adjustPhoto() {

	}

	/**
	 * Creates the interstitial and hands it to the shared ad setup; onCreate calls this once.
	 */
	protected void initAdv() {
		interstitialAd = new InterstitialAd(this);
		Utils.initAds(this, interstitialAd);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// Notifying the adapter makes the pager call getItemPosition, so each live fragment
		// reloads its image.
		case 1:
			// refresh list files
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);

		AppUtils.init(this);
		// getExtras() is used without a null check, so the launcher must pass INTENT_POSITION.
		final int position = getIntent().getExtras().getInt(
				"INTENT_POSITION");
		isAfterEdit = getIntent().getExtras().getBoolean(
				"INTENT_IS_AFTER_EDIT", false);
		// Only names ending in ".jpg" are loaded, and no shown code reloads this list later.
		files = AppUtils.readFiles(AppUtils.getInstantce().getRootFolder(),
				".jpg");
		vPager = (ViewPager) findViewById(R.id.photos_pager);
		adapter = new PhotoAdapter(getSupportFragmentManager());
		vPager.setAdapter(adapter);
		// Set after the adapter is attached; the pager clamps an index past the last page.
		vPager.setCurrentItem(position);

		
		// This instance is the target of the reflective field write below.
		ViewConfiguration mConfig = ViewConfiguration.get(this);
		initAdv();

		// force the overflow menu to show even on devices with a menu key
		try {
			Field mHasPermanentMenuKey = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			// getDeclaredField throws rather than returning null when the field is absent, so a
			// missing field goes to the catch and leaves the default menu behaviour.
			if (mHasPermanentMenuKey != null) {
				mHasPermanentMenuKey.setAccessible(true);
				mHasPermanentMenuKey.setBoolean(mConfig, false);
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_photo, menu);
		// The share menu item is removed when that package is not installed, so shareToInstagram
		// is reached only when it is.
		if (!AppUtils.getInstantce().isPackageExisted("com.instagram.android"))
			menu.removeItem(R.id.instagram_btn);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			// The bounds check keeps get from throwing when the pager index is past the end of the
			// list; in that case file keeps its earlier value.
			int position = vPager.getCurrentItem();
			if (position < files.size())
				file = (File) files.get(position);
			if (file == null)
				return true;

			switch (item.getItemId()) {
			case R.id.instagram_btn:
				shareToInstagram();
				break;
			}
		}
		return true;
	}

	/**
	 * Builds the same intent as sharePhoto, but with a generic image type and bound to one package
	 * through setPackage, so no chooser is shown.
	 */
	protected void shareToInstagram() {
		Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		Intent prepareShareIntent = new Intent(Intent.ACTION_SEND);
		prepareShareIntent.setType("image/*");
		prepareShareIntent.putExtra(Intent.EXTRA_STREAM, path);
		prepareShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		prepareShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));
		prepareShareIntent.setPackage("com.instagram.android");
		startActivity(prepareShareIntent);
	}

	/**
	 * Makes one PhotoFragment per file; FragmentStatePagerAdapter keeps only nearby fragments
	 * alive and saves the state of the others.
	 */
	class PhotoAdapter extends FragmentStatePagerAdapter implements
			ViewPager.OnPageChangeListener {

		public PhotoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Fragment getItem(int position) {
			return PhotoFragment.newInstance((File) files.get(position));
		}

		/**
		 * On notifyDataSetChanged each live fragment reloads its image, then the default
		 * POSITION_UNCHANGED keeps the fragment instead of recreating it.
		 */
		@Override
		public int getItemPosition(Object item) {
			((PhotoFragment) item).updateImage();
			return super.getItemPosition(item);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}
}
