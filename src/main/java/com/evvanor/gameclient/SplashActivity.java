/*
 * Launch screen that may show a background image for about one second, then runs the
 * user-agreement extension. Once the extension reports success, it starts the game's main
 * activity, whose class name comes from configuration. Control passes from initView to goAgreement
 * either directly or through a delayed message or the end of an animation. The success callback of
 * goAgreement calls goGameMainActivity.
 */
package com.evvanor.gameclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvanor.common.QxExtend;
import com.evvanor.utils.ConfigINIUtil;
import com.shyl.xxxgx.htc.R;

public class SplashActivity extends Activity {

    private static View splashview;

    /**
     * Bound to the thread that creates the activity, which is the main thread. Message 1000 is the
     * delayed trigger posted by initView; any other code is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    goAgreement();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher sets this flag when it brings an existing task to the front; finishing here
        // keeps a second splash from running over the activities already in that task.
        boolean isRestart = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0;
        if (isRestart) {
            finish();
            return;
        }

        // This must run before setContentView, which initView calls, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();
    }

    public void goGameActivity() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing MainActivity before the
        // intent is delivered.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
        finish();
    }
    public void goAgreement() {

        // Success moves on to the main activity; the failure handler is empty, so the splash stays
        // on screen.
        QxExtend.getInstance().callFunctionWithParamsCallBack(this, QxExtend.getInstance().USER_AGREEMENT, new QxExtend.ExtendCallBack() {
            @Override
            public void onSuccess(Object... param) {
                goGameMainActivity();
            }

            @Override
            public void onFailed(Object... param) {

            }

        });
    }

    /**
     * 跳转到游戏主场景，有的游戏为GameMainActivity，有的为MainActivity
     */
    public void goGameMainActivity() {
        //!注意，游戏Splash页面Activity为SplashActivity，游戏主场景有的为GameMainActivity，有的为MainActivity，具体看游戏

        try {
            // The class name comes from configuration, so one splash can serve games whose main
            // screen class differs. If the class is absent, the error is printed and the splash
            // remains.
            Class<?> cls = Class.forName(getMainActivityName(this));
            Intent i = new Intent(this, cls);
            startActivity(i);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
    public String getMainActivityName(Context context) {
        return ConfigINIUtil.getGameMainClass(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        String splashImg = "";


        if (!TextUtils.isEmpty(splashImg)) {
            setContentView(R.layout.splash_layout);
            ImageView view = findViewById(R.id.splash_img);
            // Resolves a drawable by name at runtime; a result of 0 means there is no such
            // resource.
            int resId = getResources().getIdentifier(splashImg, "drawable", getPackageName());
            view.setImageResource(resId);

            Message msg = new Message();
            msg.what = 1000;
            // Gives the image one second on screen before the handler calls goAgreement.
            handler.sendMessageDelayed(msg, 1000);
        } else {
            int mOrientation = getResources().getConfiguration().orientation;
            int bgResId = 0;

            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                bgResId = getResources().getIdentifier("", "drawable", getPackageName());
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                bgResId = getResources().getIdentifier("", "drawable", getPackageName());
            }

            // No background was found for the current orientation, so the agreement step starts at
            // once and no splash is shown.
            if (bgResId == 0){
                goAgreement();
            } else {
                // Alpha stays at 1.0 throughout, so nothing visibly fades; the animation serves as
                // a one-second timer whose end starts the agreement step.
                Animation aa = new AlphaAnimation(1.0f, 1.0f);
                aa.setDuration(1000);
                aa.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        goAgreement();
                    }

                });
                LinearLayout ll = new LinearLayout(this);
                ll.setBackgroundResource(bgResId);
                ll.setAnimation(aa);
                setContentView(ll);
            }


        }
    }



}
