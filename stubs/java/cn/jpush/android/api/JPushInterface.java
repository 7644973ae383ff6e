/* Stand-in for the JPush SDK's JPushInterface: keeps the alias, tags and registration id it was given,
 * and delivers the SDK's broadcasts (registration id, custom message,
 * notification received/opened) to the receiver the app's manifest declares for the cn.jpush.android.intent.* actions. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_CONTENT_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String registrationId = "";
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<String>();

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** null leaves the alias or the tags as they were, as the SDK does. */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null)
            JPushInterface.alias = alias;
        if (tags != null)
            JPushInterface.tags = new LinkedHashSet<String>(tags);
        if (callback != null)
            callback.gotResult(0, JPushInterface.alias, getTags());
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }

    public static String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }

    /** Registers this device (once) and broadcasts its registration id, as the push service does after start. */
    public static String register(Context context) {
        if (registrationId.isEmpty())
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, registrationId);
        deliver(context, ACTION_REGISTRATION_ID, extras);
        return registrationId;
    }

    /** Delivers a custom (in-app) message; extrasJson is the message's extra fields as JSON (null for none). */
    public static void deliverMessage(Context context, String msgId, String title, String message, String extrasJson) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MSG_ID, msgId);
        extras.putString(EXTRA_TITLE, title);
        extras.putString(EXTRA_MESSAGE, message);
        extras.putString(EXTRA_EXTRA, extrasJson == null ? "{}" : extrasJson);
        deliver(context, ACTION_MESSAGE_RECEIVED, extras);
    }

    /** Delivers a notification that arrived (received = true) or that the user tapped (received = false). */
    public static void deliverNotification(Context context, boolean received, String msgId, int notificationId,
                                           String title, String alert, String extrasJson) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MSG_ID, msgId);
        extras.putInt(EXTRA_NOTIFICATION_ID, notificationId);
        extras.putString(EXTRA_NOTIFICATION_CONTENT_TITLE, title);
        extras.putString(EXTRA_ALERT, alert);
        extras.putString(EXTRA_EXTRA, extrasJson == null ? "{}" : extrasJson);
        deliver(context, received ? ACTION_NOTIFICATION_RECEIVED : ACTION_NOTIFICATION_OPENED, extras);
    }

    private static void deliver(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
