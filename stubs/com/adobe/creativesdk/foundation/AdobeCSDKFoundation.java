// Stand-in for the Adobe Creative SDK foundation (not served by the registry): init does nothing.
package com.adobe.creativesdk.foundation;

import android.content.Context;

public final class AdobeCSDKFoundation {

    private AdobeCSDKFoundation() {
    }

    public static void initializeCSDKFoundation(Context context) {
    }
}
