package com.evvanor.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evvanor.utils.callback.Callback1;

public class DialogUtil {

    /**
     * Shows msg on the UI thread with the given buttons (a null or empty text leaves that button out); the
     * pressed button's text reaches callback. The dialog cannot be cancelled without a button.
     */
    public static void showDialogView(final Activity activity, final String msg, final String positive,
                                      final String negative, final Callback1<String> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCallBack(which == DialogInterface.BUTTON_POSITIVE ? positive : negative);
                    }
                };
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(positive, listener)
                        .setNegativeButton(negative, listener)
                        .show();
            }
        });
    }
}
