/*
 * Receives a broadcast and, when the intent carries extras, reads their "referrer" string into a
 * local variable; when there is no extras bundle, nothing happens.
 */
package org.dorridex.photobooster.editor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PharmaInstallationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrer = extras.getString("referrer");
        }
    }
}
