/*
 * A preference row that adds a banner ad under its standard view. When the row view is created, it
 * builds a smart-banner AdView with the unit id from string resources, appends it to the row
 * layout, and starts loading a request that registers the emulator as a test device.
 */
package org.dorridex.photobooster.editor.birthdays.adspref;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.dorridex.photobooster.editor.R;

public class AdPreference extends Preference {

    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        // The preference's context must be an Activity, or this cast throws ClassCastException.
        Activity myActivity = (Activity) getContext();

        // Create the adView
        AdView adView = new AdView(myActivity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(myActivity.getResources().getString(R.string.banner_ad_unit_id));

        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) view;
        // This relies on the default row view being a LinearLayout (see the cast above), and the
        // ad is added as its last child.
        layout.addView(adView);

        // Create an ad request with the emulator registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        // Start loading the ad.
        adView.loadAd(adRequest);

        return view;
    }

}
