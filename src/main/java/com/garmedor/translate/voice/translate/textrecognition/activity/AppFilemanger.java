package com.garmedor.translate.voice.translate.textrecognition.activity;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

/**
 * Application subclass; its onCreate runs once per process before any activity starts.
 */
public class AppFilemanger extends Application {



    private static AppFilemanger mInstance;


    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is set up first so failures in the rest of onCreate are reported.
        Fabric.with(this, new Crashlytics());
       mInstance = this;


        // OneSignal push notifications
        OneSignal.startInit( this).init();
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).init();
        // The last init's settings are the ones kept, so it carries the in-focus option too.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .setNotificationReceivedHandler(new NotificationReceiver())
                .init();

    }





}
