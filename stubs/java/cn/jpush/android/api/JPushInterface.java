// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): keeps the registration id, alias, tags, builders and stopped state; delivers no push by itself.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A push reaches the app as a broadcast with one of the ACTION_* actions below and the EXTRA_*
 * extras, which the app's receiver handles; nothing here sends one.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sDebug;
    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags = new LinkedHashSet<String>();
    private static final Map<Integer, BasicPushNotificationBuilder> sBuilders = new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Gives this install a registration id the first time; it is kept across starts.
     */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains(KEY_REGISTRATION_ID)) {
            // The id is a random hex string made on the device, whereas the JPush SDK gets it from
            // its server; no ACTION_REGISTRATION_ID broadcast is sent either.
            sp.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        log("init, registration id " + getRegistrationID(context));
    }

    /**
     * "" until {@link #init(Context)} has run.
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
        sBuilders.put(builderId, builder);
    }

    public static synchronized void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        log("alias " + alias);
        if (callback != null) {
            // The callback runs at once on the caller's thread with code 0, whereas the JPush SDK
            // sets the alias on its server and answers later.
            callback.gotResult(0, sAlias, sTags);
        }
    }

    public static synchronized void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        sTags = new LinkedHashSet<String>(tags);
        log("tags " + sTags);
        if (callback != null) {
            callback.gotResult(0, sAlias, sTags);
        }
    }

    public static boolean isPushStopped(Context context) {
        // Nothing in this stub sets the stopped state, so this gives false; in the JPush SDK it is
        // true after stopPush.
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
