/*
 * A two-button dialog built in a set order. The Builder collects string resource ids and
 * listeners. create(Context) resolves the texts and adds both buttons with null listeners, then
 * passes the real listeners to the dialog. onCreate runs once the dialog is first shown and its
 * button views exist, and only then attaches handlers that call the stored listeners. Nothing
 * takes effect before show.
 */
package com.raltetix.news.baojirb.weiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * The app's two-button dialog. A click only calls the button's listener, which closes the dialog
 * where it should.
 */
public class CommonDialog extends AlertDialog {

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    protected CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getButton returns views only after super.onCreate has built the layout, so these calls
        // must come after it. If a listener was never set, clicking that button throws.
        callOnClick(BUTTON_POSITIVE, positiveListener);
        callOnClick(BUTTON_NEGATIVE, negativeListener);
    }

    /**
     * Setting the click listener on the button view replaces AlertDialog's own handler, which
     * would otherwise dismiss the dialog after each click.
     */
    private void callOnClick(final int which, final DialogInterface.OnClickListener listener) {
        getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CommonDialog.this, which);
            }
        });
    }

    /**
     * Every int here is a string resource id. The message and both button texts are resolved with
     * getString in create, so they need real ids.
     */
    public static class Builder {

        private int title;
        private int message;
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /** The dialog is made in the context that create(Context) is given. */
        public Builder(Context context) {
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CommonDialog create(Context context) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(context.getString(message));
            // The null listener still makes AlertDialog create the button; its click handling is
            // replaced later, in onCreate.
            dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), (DialogInterface.OnClickListener) null);
            dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeText), (DialogInterface.OnClickListener) null);
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            return dialog;
        }
    }
}
