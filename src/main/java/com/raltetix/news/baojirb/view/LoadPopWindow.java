/*
 * Shows a full-screen loading popup; the constructor only stores the context, anchor view and
 * message, and each showPop call inflates the loading layout, rounds its panel's background, sets
 * the message, hides the percentage label and shows the window centred on the anchor.
 */
package com.raltetix.news.baojirb.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.baojirb.R;

public class LoadPopWindow
{

    private Context context;
    private View parent;
    private PopupWindow window;
    private String title;

    public LoadPopWindow(Context context, View parent, String title)
    {
        this.context = context;
        this.parent = parent;
        this.title = title;
    }

    /**
     * Each call builds a new PopupWindow and overwrites the field without dismissing any earlier
     * one, so callers must dismiss the returned window themselves.
     */
    public PopupWindow showPop()
    {
        GradientDrawable dg = new GradientDrawable();
        dg.setCornerRadius(10);
        dg.setColor(context.getResources().getColor(R.color.background));
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
        LinearLayout layout = view.findViewById(R.id.process_linear);
        layout.setBackgroundDrawable(dg);
        TextView content = view.findViewById(R.id.content);
        content.setText(title);
        TextView uploadPercent = view.findViewById(R.id.uploadPercent);
        uploadPercent.setVisibility(View.GONE);
        // Both sizes are MATCH_PARENT, so the popup fills the screen around the centred panel.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setOutsideTouchable(false);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return window;

    }

}
