/*
 * Shows the terms screen after sign-in. initWidget reads the current user's token and name,
 * requests the terms text, and starts a countdown that keeps the confirm button disabled for about
 * five seconds. The countdown runnable reposts itself on handler once a second until it reaches
 * zero, and onDestroy removes it. Confirm sends the agreement with the saved token and, on
 * success, marks the user as agreed and opens MainActivity. Cancel logs out and returns to
 * LoginActivity.
 */
package com.talviren.marinesat.login;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.RuleListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.base.ChannelUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：登录完成信息页<br>
 */
@ContentView(R.layout.activity_after_login)
public class AfterLoginActivity extends BaseActivity {

    @ViewInject(R.id.welcome_title)
    TextView titleText;
    @ViewInject(R.id.welcome_content)
    TextView contentText;
    @ViewInject(R.id.welcome_confirm)
    TextView confirmButton;

    private int countdown = 6;

    private String token = null;
    private String userName = null;

    @Override
    public void initWidget() {
        super.initWidget();
        // token and userName stay null when no user is logged in, and both requests and the
        // welcome title then use null.
        if(userIsLogin()){
            token = getUserDto().getToken();
            userName = getUserDto().getName();
        }
        // Runs after the token is read, because the request sends it.
        loadRules();
        //按钮倒计时
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.button_nor_shape);
        // post runs the first tick at once: countdown goes from 6 to 5 and the label shows (5s).
        // Each later tick waits a second, so the button is enabled when the count reaches 0, about
        // five seconds after the screen opens.
        handler.post(countdownRunnable);
        //滑条
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(ChannelUtils.getWelcomeString());
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false leaves messages to the default handling; only posted runnables are
            // used here.
            return false;
        }
    });
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            confirmButton.setText(getString(R.string.agree)+"("+countdown+"s)");
            if(countdown==0){
                confirmButton.setEnabled(true);
                confirmButton.setText(getString(R.string.i_agree));
                confirmButton.setBackgroundResource(R.drawable.button_shape);
            }else{
                handler.postDelayed(this,1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the runnable never updates the button of a destroyed activity.
        handler.removeCallbacks(countdownRunnable);
    }

    @Event({R.id.welcome_cancel,R.id.welcome_confirm})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_cancel:
                //返回登录
                if (userIsLogin()) {
                    UserManager.getInstance(this).logout();
                }
                startActivityClass(LoginActivity.class);
                finish();
                break;
            case R.id.welcome_confirm:
                //我同意
                agreeRules();
                break;
        }
    }

    /**
     * 同意条款
     */
    private void agreeRules(){
        UserHttpHelper.getInstance(this).agreeLogin(token, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onResultSuccess(Object s, BaseResponse bean) {
                // Only code 00 counts as accepted. Any other reply leaves the user on this screen
                // with the button still enabled, so it can be pressed again.
                if("00".equals(bean.getReCode())){
                    //保存用户状态
                    String isAgree = "0";
                    UserDto userDto = getUserDto();
                    // 0 is the value LoginActivity treats as agreed when it chooses between
                    // MainActivity and this screen.
                    userDto.setIsAgree(isAgree);
                    UserManager.getInstance(AfterLoginActivity.this).login(userDto);
                    startActivityClass(MainActivity.class);
                    finish();
                }
            }
        });
    }

    /**
     * 加载条款
     */
    private void loadRules(){
        UserHttpHelper.getInstance(this).getProperty(token, "1", new BaseHttpCallBack<RuleListResponse>(RuleListResponse.class,this) {
            @Override
            public void onResultSuccess(Object s, RuleListResponse bean) {
                if(bean.getContent()!=null){
                    // Title and content change only when the reply has content; otherwise the
                    // channel welcome text set in initWidget stays.
                    titleText.setText(getString(R.string.welcome, userName));
                    if(bean.getContent() != null) {
                        contentText.setText(Html.fromHtml(bean.getContent()));
                    }
                }
            }
        });
    }

}
