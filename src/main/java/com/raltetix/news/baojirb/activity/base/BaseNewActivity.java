package com.raltetix.news.baojirb.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.raltetix.news.baojirb.AheadNews2Application;
import com.raltetix.news.baojirb.R;

/**
 * Base of the app's screens: joins the application's activity list while it lives and gives the
 * theme colour.
 */
public class BaseNewActivity extends FragmentActivity {

    /** The app's theme colour as "#rrggbb". */
    protected String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = String.format("#%06x", getResources().getColor(R.color.theme_color) & 0xffffff);
        AheadNews2Application.getInstance().activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AheadNews2Application.getInstance().activityList.remove(this);
    }

    /**
     * Swipe-to-go-back comes from a library that is not served (see README); no screen here
     * enables it, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }
}
