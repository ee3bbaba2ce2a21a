package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push-notification service (not served by Maven Central). init()
 * keeps the builder's handler; a push that reaches this device is handed in through
 * handleNotification, which passes it to the kept handler. Nothing connects to a server.
 */
public class OneSignal {

    /**
     * Only None here; OneSignal also offers InAppAlert and Notification.
     */
    public enum OSInFocusDisplayOption {None}

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static NotificationReceivedHandler notificationReceivedHandler;

    /**
     * The context is ignored here, while OneSignal uses it to start its SDK.
     */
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
        private NotificationReceivedHandler handler;

        /**
         * The stand-in shows no notification, in focus or not, so the option changes nothing.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * A builder without a handler keeps the one of an earlier init.
         */
        public void init() {
            if (handler != null) {
                notificationReceivedHandler = handler;
            }
        }
    }
}
