package com.onesignal;

/**
 * Stand-in for OneSignal's notification payload (see OneSignal): what the push says.
 */
public class OSNotificationPayload {
    /**
     * Only title and body, of OneSignal's payload fields.
     */
    public String title;
    public String body;
}
