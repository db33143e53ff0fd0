/*
 * Keeps one shared instance that holds the Application given to init; each showToast posts a short
 * toast built from that context.
 */
package com.evvanor.utils.ui;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts on the main thread, callable from any thread once init has run.
 */
public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();
    private Application application;

    public static ToastUtil getToastUtil() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void showToast(final String msg) {
        // A new main-looper Handler on each call lets any thread show a toast, but the toast is
        // built only when the post runs, so init must have run by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
