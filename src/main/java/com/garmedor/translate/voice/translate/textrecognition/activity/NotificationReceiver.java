/*
 * Logs each pushed notification and does nothing else with it. The payload's title and body go to
 * the debug log under the tag NotificationReceiver, where DrawerTest reads them back; nothing is
 * shown or stored.
 */
package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Receives push notifications; AppFilemanger registers it with OneSignal.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        String title = notification.payload.title;
        String body = notification.payload.body;
        Log.d("NotificationReceiver", "notificationReceived: ====>" + title + " : " + body);
    }
}
