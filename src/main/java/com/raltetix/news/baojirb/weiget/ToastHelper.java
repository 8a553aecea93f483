/*
 * Builds a short toast from a string resource; callers still have to call show().
 */
package com.raltetix.news.baojirb.weiget;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
