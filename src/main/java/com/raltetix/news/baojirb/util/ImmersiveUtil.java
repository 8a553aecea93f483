package com.raltetix.news.baojirb.util;

import android.app.Activity;
import android.view.View;

public class ImmersiveUtil {

    /** Hides the status and navigation bars until the user swipes them back. */
    public static void enterFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
