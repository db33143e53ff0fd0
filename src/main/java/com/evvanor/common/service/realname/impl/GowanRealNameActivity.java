/*
 * Real-name entry screen built in code. RealNameRequest stores the caller's callback in a static
 * field and starts the activity, which shows name and id fields and a submit button. Submitting
 * checks and trims both inputs, posts them through ApiClient.realNameApply, and reports the answer
 * on the UI thread. Because the callback is static, a second RealNameRequest made before the first
 * screen answers replaces it.
 */
package com.evvanor.common.service.realname.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvanor.common.QxExtend;
import com.evvanor.common.api.ApiClient;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 实名认证页面
 */
public class GowanRealNameActivity extends Activity {

    // The screen reports to the caller of the last RealNameRequest.
    private static QxExtend.ExtendCallBack callBack;

    /**
     * Created in onCreate and read by submit.
     */
    private EditText nameEdit;
    private EditText idEdit;

    public static void RealNameRequest(Activity activity, QxExtend.ExtendCallBack extendCallBack) {
        // The callback is stored before the activity starts, so it is already in place when the
        // screen submits.
        callBack = extendCallBack;
        activity.startActivity(new Intent(activity, GowanRealNameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px, and the cast drops any
        // fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        nameEdit = new EditText(this);
        nameEdit.setHint("请输入真实姓名");
        nameEdit.setSingleLine();
        root.addView(nameEdit);

        idEdit = new EditText(this);
        idEdit.setHint("请输入身份证号");
        idEdit.setSingleLine();
        root.addView(idEdit);

        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);

        setContentView(root);
    }

    /**
     * Empty fields are refused here with a toast. Otherwise the name and id go to the backend (mode "1");
     * code 0 reports {code 0} and closes the screen, any other code shows its message and reports onFailed.
     */
    private void submit() {
        // Trimming makes a field holding only spaces count as empty.
        String realName = nameEdit.getText().toString().trim();
        String idCard = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            ToastUtil.getToastUtil().showToast("请输入姓名和身份证号");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Mode "1" submits the name and id; mode 2 only checks the current status.
        params.put("mode", "1");
        params.put("real_name", realName);
        params.put("id_card", idCard);
        ApiClient.getInstance(this).realNameApply(params, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(final ResultInfo info) {
                // Called on the request's worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toasts, callbacks and finish run here on the UI thread, after the hop
                        // from the worker thread.
                        if (info.code == 0) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("code", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBack.onSuccess(json);
                            // The screen closes only on success.
                            finish();
                        } else {
                            ToastUtil.getToastUtil().showToast(info.msg);
                            // After a failure the screen stays open with the inputs kept, so the
                            // user can correct them and submit again.
                            callBack.onFailed(info.msg);
                        }
                    }
                });
            }
        });
    }
}
