// Stand-in for the JPush SDK's BasicPushNotificationBuilder (cn.jpush.android.api): the notification style the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Notification flags, e.g. Notification.FLAG_AUTO_CANCEL. */
    public int notificationFlags;

    /** Notification defaults (sound, vibration, lights); 0 for none. */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
