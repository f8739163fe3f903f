/*
 * Lets the user pick one or several JPEG images from the MediaStore and returns their file paths
 * to the caller as the activity result. onCreate reads the selection limits from the extras, shows
 * them in the title, and finishes at once if the intent has no action. Otherwise it sets up the
 * shared image loader and calls init, which chooses the tap behaviour by action. ACTION_PICK
 * returns one path on a tap. The two multiple-pick actions toggle selections and return all
 * selected paths from the OK or free-collage button. The grid is filled by a runnable posted to
 * the UI handler after the adapter is attached.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.GalleryAdapter;

/**
 * Gallery picker for a single photo or several photos, depending on the intent action.
 */

public class MultiPhotoPickerActivity extends Activity {

	/**
	 * Checked only by the OK and free-collage listeners; with the default of 0, OK accepts an
	 * empty selection.
	 */
	protected int minNumOfSelected; // set the minimum of photos to be selected
	/**
	 * Enforced per tap in mItemMulClickListener and shown in the title; defaults to 10 when the
	 * extra or all extras are missing.
	 */
	protected int maxNumOfSelected; // set the maximum of photos to be selected
	/**
	 * Re-read from adapter.getSelected().size() after each multiple-pick tap, and only used to
	 * build the title.
	 */
	protected int currentNumOfSelected; // set the current number of photos
										// selected
	protected Handler handler;
	protected GridView gridGallery;
	protected GalleryAdapter adapter;

	protected ImageView imgNoMedia;
	protected Button btnGalleryOk;

	protected String action;

	protected ImageLoader imageLoader;

	private Button freeCollageBtn;

	/**
	 * Check image status.
	 */
	private void checkImageStatus() {
		// Must run after the adapter is filled, so it is called from the posted runnable right
		// after addAll.
		if (adapter.isEmpty()) {
			imgNoMedia.setVisibility(View.VISIBLE);
		} else {
			imgNoMedia.setVisibility(View.GONE);
		}
	}

	/**
	 * Initialize the bitmap loader pattern.
	 */
	private void initImageLoader() {
		// Disc caching plus RGB_565, which takes 2 bytes per pixel instead of 4, keeps the memory
		// cost of many grid thumbnails down.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		// ImageLoader is a process-wide singleton; init configures that shared instance, which the
		// adapter receives in init.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/** The m item mul click listener. */
	protected AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			// A tap is refused only when the limit is reached and the item is not already
			// selected, so deselecting always works. With max 2 and two photos selected, tapping a
			// third shows the toast, while tapping a selected one clears it.
			if (adapter.getSelected().size() >= maxNumOfSelected && !adapter.isSelected(position)) {
				AppUtils.showToast(MultiPhotoPickerActivity.this, getString(R.string.str_exceed_max_selected_photos));
			} else {
				adapter.changeSelection(v, position);
			}
			// Runs after both branches, so the title stays right even when a tap was refused.
			currentNumOfSelected = adapter.getSelected().size();
			updateActionbarTitle();
		}
	};

	/** The m ok click listener. */
	protected View.OnClickListener mOkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<GalleryAdapter.CustomGallery> selected = adapter.getSelected();

			// With min 2 and one photo selected, the toast names the minimum and the picker stays
			// open.
			if (selected.size() >= minNumOfSelected) {
				String[] allPath = new String[selected.size()];

				for (int i = 0; i < allPath.length; i++) {
					// Paths follow the order of adapter.getSelected(); the caller reads them under
					// "INTENT_PATHS".
					allPath[i] = selected.get(i).sdcardPath;
				}

				Intent data = new Intent().putExtra("INTENT_PATHS", allPath);
				setResult(RESULT_OK, data);
				finish();
			} else {
				AppUtils.showToast(MultiPhotoPickerActivity.this,
						getString(R.string.str_min_selected_photos, minNumOfSelected));
			}
		}
	};

	/**
	 * Instantiates a new multi photo picker activity.
	 */
	public MultiPhotoPickerActivity() {
	}

	/**
	 * Same as mOkClickListener, but the result also carries INTENT_FOR_FREE_COLLAGE set to true.
	 * It is wired only for ACTION_MULTIPLE_PICK.
	 */
	View.OnClickListener mOkFreeCollageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<GalleryAdapter.CustomGallery> selected = adapter.getSelected();

			if (selected.size() >= minNumOfSelected) {
				String[] allPath = new String[selected.size()];

				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selected.get(i).sdcardPath;
				}

				Intent data = new Intent().putExtra("INTENT_PATHS", allPath);
				data.putExtra("INTENT_FOR_FREE_COLLAGE", true);
				setResult(RESULT_OK, data);
				finish();
			} else {
				AppUtils.showToast(MultiPhotoPickerActivity.this,
						getString(R.string.str_min_selected_photos, minNumOfSelected));
			}
		}

	};

	protected void updateActionbarTitle() {
		// The leading non-breaking spaces indent the text, and the count is shown in bold, for
		// example "3 / 10".
		setTitle(Html.fromHtml(
				"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<strong>" + currentNumOfSelected + " / " + maxNumOfSelected + "</strong>"));
	}

	/** Initialize Advertisement. */
	protected void initAdv() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_photo_picker);

		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent().getExtras() != null) {
			// limit for selection
			minNumOfSelected = getIntent().getExtras().getInt("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
			maxNumOfSelected = getIntent().getExtras().getInt("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
		} else {
			minNumOfSelected = 0;
			maxNumOfSelected = 10;
		}
		currentNumOfSelected = 0;
		// The title is set before the action check, so the limits show even if the screen finishes
		// at once.
		updateActionbarTitle();

		initAdv();
		action = getIntent().getAction();
		// Without an action init is never called, so the grid, adapter and buttons are never set
		// up.
		if (action == null) {
			finish();
			return;
		}

		// The loader must exist before init, because init passes it to the GalleryAdapter
		// constructor.
		initImageLoader();
		init();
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
			// No result is set here, so the caller gets RESULT_CANCELED.
			finish();
			break;
		}
		return true;
	}

	/** item on screen click listener. */
	AdapterView.OnItemClickListener mItemSingleClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			GalleryAdapter.CustomGallery item = adapter.getItem(position);

			// A single pick returns one path under "single_path" rather than the "INTENT_PATHS"
			// array.
			Intent data = new Intent().putExtra("single_path", item.sdcardPath);
			setResult(RESULT_OK, data);
			finish();
		}
	};

	/**
	 * Gets the gallery photos.
	 *
	 * @return the gallery photos
	 */
	protected ArrayList getGalleryPhotos() {
		ArrayList galleryList = new ArrayList();

		final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		// Only paths whose DATA ends in "jpg" are matched, sorted by ascending _ID. Only the DATA
		// column is read; _ID serves the ordering.
		final String orderBy = MediaStore.Images.Media._ID;

		/** Gets image from folder */
		Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Images.Media.DATA + " like ?", new String[] { "%jpg" }, orderBy);

		if (imagecursor != null) {
			try {
				if (imagecursor.getCount() > 0) {

					while (imagecursor.moveToNext()) {
						GalleryAdapter.CustomGallery item = new GalleryAdapter.CustomGallery();

						int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
						item.sdcardPath = imagecursor.getString(dataColumnIndex);
						galleryList.add(item);
					}
				}

			} catch (Exception e) {
				// An exception while reading keeps the rows read so far, so the grid can show a
				// partial list.
				e.printStackTrace();
			}
		}
		// IDs 5, 9 and 12, for example, come back as 12, 9 and 5.
		Collections.reverse(galleryList);
		// show newest photo at beginning of the list
		return galleryList;

	}

	/** Sets up the gallery grid for the requested action and loads the photos. */
	protected void init() {
		handler = new Handler();
		gridGallery = (GridView) findViewById(R.id.grid_gallery);
		gridGallery.setFastScrollEnabled(true);
		// The adapter is built with the application context and the loader set up in
		// initImageLoader.
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

		btnGalleryOk = (Button) findViewById(R.id.btn_galley_ok);

		if (action.equalsIgnoreCase("ACTION_MULTIPLE_PICK")) {
			freeCollageBtn = (Button) findViewById(R.id.btn_free_collage_ok);
			freeCollageBtn.setOnClickListener(mOkFreeCollageClickListener);
			// bottom_ll holds the OK and free-collage buttons and is shown only for the
			// multiple-pick actions.
			findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
			gridGallery.setOnItemClickListener(mItemMulClickListener);
			adapter.setMultiplePick(true);
		} else if (action.equalsIgnoreCase("ACTION_PICK")) {
			// In single pick a tap returns at once, so the button bar is hidden.
			findViewById(R.id.bottom_ll).setVisibility(View.GONE);
			gridGallery.setOnItemClickListener(mItemSingleClickListener);
			adapter.setMultiplePick(false);

		} else if (action.equalsIgnoreCase("ACTION_MULTIPLE_PICK_WITH_OK_BTN")) {
			freeCollageBtn = (Button) findViewById(R.id.btn_free_collage_ok);
			// This variant hides the free-collage button and relabels OK, so the only way to
			// return is mOkClickListener.
			freeCollageBtn.setVisibility(View.GONE);
			btnGalleryOk.setText(getString(R.string.menu_ok));
			findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
			gridGallery.setOnItemClickListener(mItemMulClickListener);
			adapter.setMultiplePick(true);
		}

		// The adapter is attached empty and filled later by the posted runnable.
		gridGallery.setAdapter(adapter);
		imgNoMedia = (ImageView) findViewById(R.id.img_no_media);

		btnGalleryOk.setOnClickListener(mOkClickListener);

		// The thread only prepares a looper and posts to `handler`, which `init` created on the UI
		// thread, so the MediaStore query and `adapter.addAll` run on the UI thread. Nothing else
		// comes to the thread's own looper, so it is quit at once and the thread ends.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.addAll(getGalleryPhotos());
						checkImageStatus();
					}
				});
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}
}
