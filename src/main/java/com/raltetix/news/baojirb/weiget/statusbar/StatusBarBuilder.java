package com.raltetix.news.baojirb.weiget.statusbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity. The content is laid out under the bar and the title
 * bar view is padded by the bar's height, so that view's background shows through the bar.
 */
public class StatusBarBuilder {

    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private Activity activity;
    private int color;
    private boolean darkFont;
    private int titleBarId;
    private boolean fitsSystemWindows;

    private StatusBarBuilder(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarBuilder with(Activity activity) {
        return new StatusBarBuilder(activity);
    }

    /**
     * @param alpha the share of black mixed into the colour, 0 to 1
     */
    public StatusBarBuilder statusBarColor(String color, float alpha) {
        int c = Color.parseColor(color);
        this.color = Color.rgb(Math.round(Color.red(c) * (1 - alpha)),
                Math.round(Color.green(c) * (1 - alpha)), Math.round(Color.blue(c) * (1 - alpha)));
        return this;
    }

    /** true: dark icons and text on the bar, for light colours */
    public StatusBarBuilder darkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** The view that lies under the bar. */
    public StatusBarBuilder titleBar(int viewId) {
        this.titleBarId = viewId;
        return this;
    }

    public StatusBarBuilder fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | LAYOUT_FLAGS;
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        View titleBar = activity.findViewById(titleBarId);
        int height = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        titleBar.setPadding(titleBar.getPaddingLeft(), height, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /** Takes back what apply set: the theme's bar colour, light icons, content below the bar. */
    public void reset() {
        Window window = activity.getWindow();
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        window.setStatusBarColor(a.getColor(0, Color.BLACK));
        a.recycle();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(LAYOUT_FLAGS | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }
}
