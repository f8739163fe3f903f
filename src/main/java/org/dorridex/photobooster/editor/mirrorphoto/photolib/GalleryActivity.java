/*
 * A photo gallery that opens PhotoActivity for a tapped position. Its camera button jumps to the
 * app's camera screen.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;

public class GalleryActivity extends org.dorridex.photobooster.editor.mirrorphoto.corephoto.GalleryActivity {

    @Override
    protected void goPhotoActivity(int pos, boolean afterEdit) {
    	Intent intent = new Intent(this, PhotoActivity.class);
    	intent.putExtra("INTENT_POSITION",pos);
    	intent.putExtra("INTENT_IS_AFTER_EDIT",afterEdit);
    	startActivity(intent);
    }

    public void onBtnClick(View v) {
    	switch (v.getId()) {
    		case R.id.btn_gallery_camera:
    			// Resolves the camera activity by name at runtime: the package name, then ".",
    			// then the camera_class string. For example, package p and string C give p.C. The
    			// gallery then finishes, so pressing back does not return to it.
    			PackageInfo curPackage = AppUtils.getPackageInfo(this);
    			String packageName = curPackage.packageName;
    			String camClass = getString(R.string.camera_class);
    			Intent intent = new Intent();
    			ComponentName cn = new ComponentName(packageName,packageName + "." + camClass);
    			intent.setComponent(cn);
    			startActivity(intent);
    			this.finish();
    	    	break;
	    }    
    }

    public void onResume() {
        super.onResume();
    }
    
    public void onDestroy() {
    	super.onDestroy();
    }
}
