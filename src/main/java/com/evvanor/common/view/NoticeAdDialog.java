/*
 * Builds a picture notice dialog and returns it unshown; the caller decides when to show it. A
 * frame holds a centred image view and a close label pinned to the top-right corner. The picture
 * is downloaded on a ThreadManager pool thread that starts as the dialog is built, so the dialog
 * may appear empty and fill in once the bitmap is handed to the UI thread. A failed download is
 * only logged, which leaves the image blank while the close label still works.
 */
package com.evvanor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvanor.base.tools.thread.ThreadManager;
import com.evvanor.common.util.LoggerUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片公告
 */
public class NoticeAdDialog {

    /**
     * The picture at image is fetched on a pool thread and set on the UI thread; tapping it opens url through
     * ACTION_VIEW (when url is non-empty). The "×" in the corner closes the dialog. title and url_type are not
     * used.
     */
    public static Dialog newNoticeAdDialog(final Activity activity, final String image, final String url,
                                           String title, String url_type) {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView further down, since window features can't be requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout root = new FrameLayout(activity);
        final ImageView imageView = new ImageView(activity);
        // Lets the view keep the picture's aspect ratio when the dialog limits its size.
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // With an empty or null url no listener is set, so tapping the picture does nothing.
        if (!TextUtils.isEmpty(url)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }

        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        // An ARGB colour: black with alpha 0x99 out of 0xFF, so the white cross stays readable
        // over any picture.
        close.setBackgroundColor(0x99000000);
        // These paddings are raw pixels, not dp, so the label's size varies with screen density.
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(root);

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(image).openConnection();
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data it can't decode, and that null is then
                    // set on the view, which leaves it empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // Views may only be changed on the UI thread, so the bitmap is handed over to
                    // it here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Catches a malformed address, network errors and stream errors alike; the
                    // dialog stays usable without its picture.
                    LoggerUtil.d("notice image failed: " + e);
                }
            }
        });
        return dialog;
    }
}
