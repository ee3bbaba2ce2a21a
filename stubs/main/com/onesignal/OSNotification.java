package com.onesignal;

/**
 * Stand-in for OneSignal's received notification (see OneSignal): its payload.
 */
public class OSNotification {
    /**
     * Only the payload, of OneSignal's notification fields.
     */
    public final OSNotificationPayload payload = new OSNotificationPayload();
}
