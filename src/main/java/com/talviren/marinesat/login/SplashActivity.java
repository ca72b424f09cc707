/*
 * Chooses the first screen after launch. A user who is not logged in goes straight to
 * LoginActivity. A logged-in user sees the splash layout while a start-page request is made with
 * their token. If the response has start info, its image is shown and countdownTask ticks once a
 * second on the skip button until navigateNext runs. No start info, a network error or a failed
 * result moves on at once; a failed result with code "66" goes to login. The skip button cuts the
 * countdown short, and onDestroy cancels both the request and the pending tick so nothing
 * navigates after the activity is gone.
 */
package com.talviren.marinesat.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.StartPageResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.core.utils.ImmerseModeUtils;
import com.talviren.marinesat.gdmap.PermissionManager;

import org.xutils.x;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seconds left on the skip button; replaced by the server's skip time before countdownTask
     * first runs.
     */
    private int countdownSeconds = 4;

    private String token = null;

    /**
     * Same preferences file that VerificationCodeActivity writes to; navigateNext reads
     * EXPERIENCE_LOGIN_HINT from it.
     */
    private SharedPreferences accountPrefs;
    /**
     * Handle to the in-flight start-page request, kept so that it can be cancelled.
     */
    private org.xutils.common.Callback.Cancelable startPageCall;


    /** 检查Android系统环境，缺失的权限，APP逻辑放到onActivityResult()中 */
    Bundle savedState;
    /**
     * If the permission check returns true, the bundle is not kept. Otherwise it is stored in
     * savedState so that onActivityResult can run super.onCreate with it once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PermissionManager.checkAndRequestPermissions(this)) {
            super.onCreate(savedInstanceState);
            return;
        }
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replays super.onCreate with the kept bundle, then clears it so that a later result does
        // not replay it again.
        if (savedState != null) {
            super.onCreate(savedState);
            savedState = null;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ImmerseModeUtils.applyImmerseMode(SplashActivity.this);
        Log.e(this.getClass().getCanonicalName(),"initWidget: isLogin="+userIsLogin());
        // Opened before the login check because both branches can end in navigateNext, which reads
        // these preferences.
        accountPrefs = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", MODE_PRIVATE);
        if( userIsLogin() ){
            //用户已经登陆，加载启动图（也作为校验用户token是否有效的手段）
            token = getUserDto().getToken();
            // The layout is set only on the logged-in path; a logged-out user leaves without the
            // splash views ever being created.
            setContentView(R.layout.activity_splash);
            copyrightText = (TextView) findViewById(R.id.copyright_tv);
            copyrightText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,  ChannelUtils.getAboutLogo()), null, null);

            copyrightText.setText(ChannelUtils.getCopyrightString());

            skipButton = (TextView) findViewById(R.id.skip_splash);
            splashImage = (ImageView) findViewById(R.id.splash_img);
            skipButton.setOnClickListener(this);
            requestStartPage();
        }else{
            //用户未登陆，直接进入登陆界面
            startActivityClass(LoginActivity.class);
            // Finishing here keeps the splash screen out of the back stack.
            finish();
        }
    }

    private void cancelStartPageCall() {
        if (startPageCall != null) {
            startPageCall.cancel();
            startPageCall = null;
        }
    }

    private void requestStartPage() {
        // Drops any earlier request so at most one start-page call is pending.
        cancelStartPageCall();
        startPageCall = UserHttpHelper.getInstance(this).getStartPage(token, new BaseHttpCallBack<StartPageResponse>(
                StartPageResponse.class,SplashActivity.this){
            @Override
            public void onStarted() {
                // Progress display is switched off before the base callback's onStarted runs.
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object src, StartPageResponse resp) {
                // Without start info there is nothing to count down, so the next screen follows at once.
                if(resp.getStartInfo()!=null){
                    countdownSeconds = resp.getStartInfo().getSkipTime();
                    x.image().bind(splashImage,resp.getStartInfo().getImg());
                    // post() runs the first tick right away, so the button shows the full skip
                    // time before any delay.
                    handler.post(countdownTask);
                }else{
                    navigateNext();
                    finish();
                }
            }

            @Override
            public void onResultFail(Object src, StartPageResponse resp) {
                //启动页请求失败
                if("66".equals(resp.getReCode())){
                    startActivityClass(LoginActivity.class);
                }else{
                    navigateNext();
                }
                // Both branches finish, so either target screen replaces the splash.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                //启动页请求失败
                navigateNext();
                finish();
            }

        });
    }


    private void updateSkipText() {
        // confirm_skip is a format string; the current countdownSeconds fills its argument.
        skipButton.setText(getResources().getString(R.string.confirm_skip, countdownSeconds));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId() ){
            case R.id.skip_splash:{
                // Removes the pending tick first, so countdownTask cannot call navigateNext a
                // second time.
                handler.removeCallbacks(countdownTask);
                navigateNext();
                finish();
            }break;
        }
    }

    /*
    是否 已验证
     */
    private void navigateNext(){
        // A missing hint falls back to the default, which never matches the register hint.
        String hint = accountPrefs.getString("EXPERIENCE_LOGIN_HINT", "");
        // MainActivity needs both a logged-in user and a stored hint other than
        // EXPERIENCE_LOGIN_REGISTER; every other case goes to LoginActivity.
        if(userIsLogin()&&!hint.equals("EXPERIENCE_LOGIN_REGISTER")){
            startActivityClass(MainActivity.class);
        }else{
            startActivityClass(LoginActivity.class);
        }
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the request and the pending tick here stops callbacks from starting screens
        // after the activity is destroyed.
        cancelStartPageCall();
        handler.removeCallbacks(countdownTask);
    }

    TextView skipButton;
    TextView copyrightText;
    ImageView splashImage;
    /**
     * Handles no messages itself; it only runs countdownTask on the thread that built the
     * activity.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Shows the current count, then decrements. With a skip time of 3 the button reads 3, 2, 1, 0.
     * The fourth tick drops the count to -1 and navigates, about three seconds after the first.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            updateSkipText();
            countdownSeconds--;
            if(countdownSeconds<0){
                navigateNext();
                finish();
            }else{
                handler.postDelayed(this, 1000);
            }
        }
    };


}
