// Stand-in for OneSignal's received-notification result (the SDK is not served by the registry):
// what NotificationExtenderService hands to onNotificationProcessing.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
