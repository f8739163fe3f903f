// Stand-in for OneSignal's notification payload (the SDK is not served by the registry): it keeps
// the payload's JSON as given (with "additionalData" among its keys) and returns it.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    private final JSONObject json;

    OSNotificationPayload(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        return json;
    }
}
