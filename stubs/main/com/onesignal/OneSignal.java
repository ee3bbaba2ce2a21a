package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push-notification service (not served by Maven Central). init()
 * keeps the settings of its builder; a push that reaches this device is handed in through
 * handleNotification, which passes it to the kept handler. Nothing connects to a server.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {None}

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static OSInFocusDisplayOption inFocusDisplayOption;
    static NotificationReceivedHandler notificationReceivedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers a received push to the handler that init() kept, if any.
     */
    public static void handleNotification(OSNotification notification) {
        if (notificationReceivedHandler != null) {
            notificationReceivedHandler.notificationReceived(notification);
        }
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption;
        private NotificationReceivedHandler handler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Settings left unset keep the values of an earlier init.
         */
        public void init() {
            if (displayOption != null) {
                inFocusDisplayOption = displayOption;
            }
            if (handler != null) {
                notificationReceivedHandler = handler;
            }
        }
    }
}
