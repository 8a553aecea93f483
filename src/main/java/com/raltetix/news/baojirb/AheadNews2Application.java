package com.raltetix.news.baojirb;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.raltetix.news.baojirb.activity.TransactionMainTabAct;
import com.raltetix.news.baojirb.util.LogUtil;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AheadNews2Application extends Application {

    private static AheadNews2Application instance;

    public TransactionMainTabAct mainActivity;
    public int tabHostId;
    /** Newest version on the update server; empty until the update check has answered. */
    public String appVersion = "";
    public String appUpdateInfo;
    public String appUrl;
    /** The open activities; BaseNewActivity adds and removes them. */
    public final List<Activity> activityList = new ArrayList<Activity>();

    public static AheadNews2Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        checkUpdate();
    }

    public void clearActivityList() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Reads the update descriptor (JSON: version, updateInfo, url) from the string update_url on a
     * worker thread. The fields are set on the main thread, where the main screen, if it is up
     * already, offers the update; otherwise its onCreate does.
     */
    public void checkUpdate() {
        final String updateUrl = getString(R.string.update_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Scanner scanner = new Scanner(new URL(updateUrl).openStream(), "UTF-8");
                    final JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
                    scanner.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            appVersion = json.optString("version");
                            appUpdateInfo = json.optString("updateInfo");
                            appUrl = json.optString("url");
                            if (mainActivity != null) {
                                mainActivity.gotoUpdate();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.error("update", "update check failed: " + e);
                }
            }
        }).start();
    }
}
