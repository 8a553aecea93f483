/*
 * Checks whether the app may post notifications, and opens this app's notification settings page
 * through an intent that names the package. Starting that page from a context that is not an
 * activity needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
 */
package com.raltetix.news.baojirb.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens this app's notification settings screen. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // This extra tells the settings screen which app's notification settings to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
