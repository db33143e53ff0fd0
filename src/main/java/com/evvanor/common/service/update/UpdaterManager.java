/*
 * Shows an update prompt. update posts its work to the main looper, so callers on any thread reach
 * the UI thread. There it shows a dialog titled with the version and showing msg, and its one
 * button opens url through ACTION_VIEW. Each getInstance call returns a new object holding the
 * given context.
 */
package com.evvanor.common.service.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 版本更新提示：弹出更新说明，确定后用浏览器打开下载地址。
 */
public class UpdaterManager {

    private final Context context;

    private UpdaterManager(Context context) {
        this.context = context;
    }

    public static UpdaterManager getInstance(Context context) {
        return new UpdaterManager(context);
    }

    public void update(int level, String version, String url, String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The builder shows a window with this context, so the context passed to
                // getInstance has to be one that can host a dialog, such as an Activity.
                new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + version)
                        .setMessage(msg)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        })
                        .show();
            }
        });
    }
}
