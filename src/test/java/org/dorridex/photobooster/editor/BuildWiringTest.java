/*
 * Checks that the app's string resources load, and that the package manager, reading the merged
 * manifest, resolves this package's install-referrer broadcast to exactly one receiver,
 * PharmaInstallationReceiver.
 */
package org.dorridex.photobooster.editor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.dorridex.photobooster.editor.receiver.PharmaInstallationReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The manifest, the aapt resources and Robolectric are joined: the referrer broadcast reaches the receiver. */
@RunWith(RobolectricTestRunner.class)
public class BuildWiringTest {

    @Test
    public void referrerBroadcastResolvesToTheManifestReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Photo Booster", context.getString(R.string.app_name));
        // setPackage limits resolution to this app's own receivers, so receivers in other packages
        // cannot change the expected count of one.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        assertEquals(PharmaInstallationReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
