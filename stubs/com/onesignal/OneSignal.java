// Stand-in for the OneSignal push SDK (not served by the registry): init does nothing, no push
// service is contacted. Payloads reach the app through NotificationExtenderService.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public void init() {
        }
    }
}
