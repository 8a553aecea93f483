/*
 * Fetches an update package in the background and hands it to the main screen. onCreate sets up
 * the notification channel on Android O and later and puts the service in the foreground.
 * onHandleIntent then runs on the IntentService worker thread: it streams the URL to disk, records
 * the path, and posts the install step to the main screen's UI thread. The main screen later reads
 * the stored path back.
 */
package com.raltetix.news.baojirb.requestnet.download;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.raltetix.news.baojirb.AheadNews2Application;
import com.raltetix.news.baojirb.R;
import com.raltetix.news.baojirb.activity.TransactionMainTabAct;
import com.raltetix.news.baojirb.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the APK named by the extra "url" into the app's files folder, keeps its path in
 * PrefsFile under PREF_KEY_INSTALL_APK_UIL and starts the install through the main screen.
 * Runs in the foreground while it downloads and stops itself when done.
 */
public class DownLoadService extends IntentService {

    private static final String TAG = "DownLoadService";
    private static final String CHANNEL_ID = "download";

    public DownLoadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Notification id 1 on channel "download". On Android O and later that channel has to
        // exist before it is used, which is why the branch above creates it first.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.update_now)).build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Every run writes to the same update.apk, so a newer download replaces the file from an
        // earlier one.
        final File file = new File(getFilesDir(), "update.apk");
        // An HTTP error throws at openStream
        try (InputStream in = new URL(intent.getStringExtra("url")).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // By contract, read on a non-empty buffer returns -1 at end of stream and never 0, so
            // this test ends the loop only at the end of the data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "download failed: " + e);
            // Returning here skips both the preference write and the install step. A path stored
            // by an earlier successful run is left as it was.
            return;
        }
        // commit writes synchronously, so the path is already stored before the main screen can
        // ask for it on install permission result 85.
        getSharedPreferences("PrefsFile", MODE_PRIVATE).edit()
                .putString("PREF_KEY_INSTALL_APK_UIL", file.getAbsolutePath()).commit();

        // The main screen must have registered itself in the application; if mainActivity is null,
        // the runOnUiThread call below throws.
        final TransactionMainTabAct main = AheadNews2Application.getInstance().mainActivity;
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the app may not install unknown apps (Android O and later), the user is first
                // sent to that settings page for this package. Otherwise the file is installed at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                    // The main screen installs on RESULT_OK for its request code 85
                    main.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName())), 85);
                } else {
                    main.installApk(file);
                }
            }
        });
    }
}
