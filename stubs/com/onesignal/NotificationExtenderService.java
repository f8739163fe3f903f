// Stand-in for OneSignal's notification extender service (the SDK is not served by the
// registry). Started with an intent whose extra EXTRA_JSON_PAYLOAD holds a payload as JSON text
// (for instance {"title":...,"additionalData":{...}}), it builds the received result from it and
// calls the subclass's onNotificationProcessing on its worker thread. The stand-in shows no
// notification of its own, whatever that returns.
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public static final String EXTRA_JSON_PAYLOAD = "json_payload";

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_JSON_PAYLOAD) == null) {
            return;
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        try {
            result.payload = new OSNotificationPayload(new JSONObject(intent.getStringExtra(EXTRA_JSON_PAYLOAD)));
        } catch (JSONException e) {
            Log.e("NotificationExtender", "payload is not JSON", e);
            return;
        }
        // The return value is ignored here; in OneSignal, false lets the SDK show the notification
        // and true keeps it hidden.
        onNotificationProcessing(result);
    }
}
