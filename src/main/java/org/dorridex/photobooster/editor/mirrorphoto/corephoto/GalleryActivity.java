/*
 * Shows a grid of the image files in the app's root folder, keeps it in step with that folder, and
 * hands a chosen photo to PhotoActivity. onCreate reads the file list, sets the grid up with an
 * adapter that reads `files` directly, and, if it was started with an INTENT_FILE extra, jumps
 * straight to that file as an edited photo. onResume rereads the folder and redraws the grid when
 * the count changes or the static `shouldRefresh` flag asks for it. The slideshow menu item sends
 * an implicit intent with the root folder path, and offers a download dialog if nothing can take
 * it.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.view.AppAlertDialog;
import org.dorridex.photobooster.editor.mirrorphoto.photolib.PhotoActivity;

public class GalleryActivity extends Activity {
	
	protected GridView photoGv;
	protected BaseAdapter gridAdapter;
	/**
	 * Built once in onCreate and passed to every displayImage call, so all grid cells decode with
	 * the same settings.
	 */
	protected DisplayImageOptions options;
	
	/**
	 * Raw list of File objects that the adapter indexes into; getView casts each element to File.
	 * onResume replaces the whole list instead of changing it in place.
	 */
	protected List files;
	/**
	 * Static, so any code can raise it to force one redraw on the next onResume even when the file
	 * count is unchanged; onResume clears it after use.
	 */
	public static boolean shouldRefresh;
	
	/**
	 * A failure to start the slideshow intent, such as no activity handling its action, is caught
	 * here and turned into the download prompt.
	 */
	private void goPhotoSlideshow()
	{
		try {
			openPhotoSlideshowApp();
		} catch (Exception e) {
			openDialogToAppDownload();
		}
		
	}

	private void openDialogToAppDownload() {
		// The handler is created on the UI thread that runs menu callbacks, so it is bound to the
		// main looper. Only a message whose arg1 equals BUTTON_POSITIVE leads on to
		// goPhotoSlideshowApp.
		Message message = Message.obtain(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
					goPhotoSlideshowApp();
				}
			}

		});
		new AppAlertDialog(this
				,R.string.title_photo2video
				, R.string.str_download_slideshow
		        , android.R.string.cancel
				, R.string.btn_download
				, message).show();
	}

	private void goPhotoSlideshowApp() {
	}

	private void openPhotoSlideshowApp() throws Exception {
		
		// Implicit intent with a custom action; if no installed activity matches, startActivity
		// throws and goPhotoSlideshow catches it.
		Intent intentSend = new Intent("com.videolib.action.SEND");
		intentSend.setType("text/plain");
		Bundle bBundle = new Bundle();
		// The root folder path goes inside a nested Bundle under INTENT_BUNDLE, not as a top-level
		// extra.
		bBundle.putString("INTENT_FILE", AppUtils.getInstantce().getRootFolder().getAbsolutePath());
		intentSend.putExtra("INTENT_BUNDLE", bBundle);
		
		startActivity(intentSend);
		
	}
	
	protected BaseAdapter getBaseAdapter () {
		return new BaseAdapter() {

			@Override
			public int getCount() {
				// Guards against AppUtils.readFiles returning null, so the grid then shows no
				// cells instead of failing.
				if(files == null){
                    return 0;
                }
                return files.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemV = convertView;
                // A recycled cell view is reused and only its image is replaced; a new one is
                // inflated only when there is none to reuse.
                if(itemV == null) {
                    LayoutInflater inflater = (LayoutInflater) GalleryActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    itemV = inflater.inflate(R.layout.item_photo, null);
                }

                File file = (File) files.get(position);
                ImageView photoIv = (ImageView) itemV.findViewById(R.id.photo_iv);
                ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), photoIv, options);
                
                return itemV;
			}
			
		};
	}
	
	/**
	 * Passes the grid position, not the file, so PhotoActivity has to resolve the index against a
	 * list read in the same order.
	 */
	protected void goPhotoActivity(int index, boolean isEdited) {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("INTENT_POSITION", index);
		intent.putExtra("INTENT_IS_AFTER_EDIT", isEdited);
		startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

        AppUtils.init(this);


        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // getFileType decides which files qualify; subclasses can override it to list another
        // suffix.
        files = AppUtils.readFiles(AppUtils.getInstantce().getRootFolder(), getFileType());

        options =
                new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

        photoGv = (GridView)findViewById(R.id.photo_gv);
        gridAdapter = getBaseAdapter();
        photoGv.setAdapter(gridAdapter);
        photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                goPhotoActivity(position, false);
                // The gallery closes once a photo is opened, so going back from PhotoActivity does
                // not return here.
                finish();
            }
        });

        if (getIntent().getExtras() != null) {
            File file = (File) getIntent().getExtras().getSerializable("INTENT_FILE");
            if(file != null){
                // If the file is not in the list, indexOf gives -1 and that value is sent as the
                // position. finish does not return early, so initAdv below still runs.
                goPhotoActivity(files.indexOf(file), true);
                finish();
            }
        }
        initAdv();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The slideshow menu is shown only when there is at least one file at the time the menu is
		// built.
		if(files != null && files.size() > 0){
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.activity_gallery, menu);
			
		}
        return true;
	}
	
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.photo_slideshow_btn:
				goPhotoSlideshow();
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The folder is reread on every resume, which picks up files saved by editors started from
		// this screen.
		List newFiles = AppUtils.readFiles(AppUtils.getInstantce().getRootFolder(), getFileType());

		// Reloads only when the count changes, so a file replaced in place goes unseen unless
		// shouldRefresh is set; newFiles is null-checked but files is not, so files must be non-null
		// from onCreate.
		if(newFiles != null && newFiles.size() != files.size()){
			files = newFiles;
			gridAdapter.notifyDataSetChanged();
		}else if(shouldRefresh){
			shouldRefresh = false;
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Suffix filter passed to AppUtils.readFiles in both onCreate and onResume.
	 */
	protected String getFileType(){
		return ".jpg";
	}
	protected void initAdv(){
		
	}

	/**
	 * The camera button of the gallery layout; the photolib gallery opens its camera from it.
	 */
	public void onBtnClick(View v) {
	}
}
