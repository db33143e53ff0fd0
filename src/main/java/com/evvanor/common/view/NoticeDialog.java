package com.evvanor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字公告
 */
public class NoticeDialog {

    /**
     * Title, content (align "left" aligns it left, anything else centres it) and one "确定" button that runs
     * listener, or dismisses when listener is null. A non-empty url opens through ACTION_VIEW when the title or
     * content is tapped. url_type is not used.
     */
    public static Dialog newNoticeDialog(final Activity activity, final String url, String title, String content,
                                         String align, View.OnClickListener listener, String url_type) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        TextView contentView = new TextView(activity);
        contentView.setText(content);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        contentView.setGravity("left".equals(align) ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
        // Long notices scroll inside half the screen, so the button stays visible.
        contentView.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        contentView.setMovementMethod(new ScrollingMovementMethod());
        root.addView(contentView);

        if (!TextUtils.isEmpty(url)) {
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            };
            titleView.setOnClickListener(open);
            contentView.setOnClickListener(open);
        }

        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(ok);

        dialog.setContentView(root);
        return dialog;
    }
}
