/*
 * Runs the sign-in screen. initWidget restores the saved account, password and remember flag from
 * shared preferences and wires the logo, language and link views. The login button checks the
 * inputs, then login picks the service base address by account prefix, clears local users and
 * sends the account with an MD5 password hash and a device id. On success the user becomes current
 * and the screen routes by the agreed flag. The remember choice then decides what is written back
 * to preferences, and the login is reported with the city or its token is cached.
 */
package com.talviren.marinesat.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talviren.httplib.base.BaseApi;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dao.UserDao;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.EditConfigActivity;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.MyApp;
import com.talviren.marinesat.R;
import com.talviren.marinesat.UmenTool;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.core.utils.ImmerseModeUtils;
import com.talviren.marinesat.core.utils.JudgeUtils;
import com.talviren.marinesat.core.utils.Md5Utils;
import com.talviren.marinesat.core.utils.Store;
import com.talviren.marinesat.dialog.ShowAntennaStatusDialog;
import com.talviren.marinesat.mine.set.GetQuestionActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：登录页面
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.input_username)
    EditText usernameInput;
    @ViewInject(R.id.input_password)
    EditText passwordInput;
    @ViewInject(R.id.password_visible)
    ImageView passwordVisibleIcon;
    @ViewInject(R.id.login_language_choose)
    RadioGroup languageGroup;
    @ViewInject(R.id.remember_me)
    TextView rememberMe;
    @ViewInject(R.id.login_logo_iv)
    ImageView logoImage;
    @ViewInject(R.id.ifxieyi)
    CheckBox agreeCheck;//协议勾选框
    @ViewInject(R.id.xieyi)
    TextView agreementLink;
    @ViewInject(R.id.yinsi)
    TextView privacyLink;

    /**
     * Read from the inputs and trimmed when the login button is pressed, then used by login and
     * its callback.
     */
    private String account;
    private String password;
    /**
     * Sent with the login request; onCheckedChanged sets it to ch or en.
     */
    private String language = "en";
    /**
     * Mirrors the selected state of rememberMe. login reads the view's state, which the toggle
     * keeps equal to this flag.
     */
    private boolean remembered = false;
    /** The password of this sign-in, kept in memory only, for the portal when it is not remembered. */
    public static String portalPassword;

    private JudgeUtils judgeUtils;
    private UserDao userDao;
    private SharedPreferences prefs;

    @Override
    public void initWidget() {
        super.initWidget();

        agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // The icon starts unselected, so this click sets the masked password type and selects the
        // icon; the user's first tap then shows the text.
        passwordVisibleIcon.performClick();  //模拟点击密码明文

        ImmerseModeUtils.applyImmerseMode(this);//沉浸式样式
        languageGroup.setOnCheckedChangeListener(this);//语言化组合监听事件
        judgeUtils = new JudgeUtils(this);//判断工具类加载
        userDao = new UserDao(this);//实例化用户Dao
        // One preferences file holds the remembered account, password and flag, plus the
        // verification and experience keys used by openExperience and login.
        prefs = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", MODE_PRIVATE);//加载保存的账户信息
        account = prefs.getString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT", null);//填入账户信息(登录使用)
        passwordInput.setText(prefs.getString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PWD", null));  //填入密码信息
        remembered = prefs.getBoolean("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_CHOOSE", false);

        fillAccount(account);//账号信息到框中
        rememberMe.setSelected(remembered);//放到“记住密码”按钮中
        logoImage.setImageResource(ChannelUtils.getLoginLogo());//读出渠道号，填入相应图片

        //长按logo五秒进入配置页面
        logoImage.setOnTouchListener(new View.OnTouchListener() {
            // Non-null from the press that scheduled it until release or cancel, so repeated DOWN
            // events within one press schedule only one task.
            private Timer timer;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(timer==null){
                            timer = new Timer();
                            // The first run comes 5 s after the press. The task cancels itself
                            // after opening the config screen, so a press held longer opens it
                            // only once.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivityClass(EditConfigActivity.class);
                                        }
                                    });
                                    // Only the touch handler on the UI thread cancels and clears the timer.
                                    cancel();
                                }
                            },5000,5000);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if(timer!=null){
                            timer.cancel();
                            timer = null;
                        }
                        break;
                }
                // Consuming every event keeps this listener receiving the UP or CANCEL that stops
                // the timer.
                return true;
            }
        });

        //非默认渠道隐藏天线入口
        if (!ChannelUtils.isDefaultChannel()) {
            findViewById(R.id.antenna).setVisibility(View.GONE);
        }
    }

    private void fillAccount(String account) {
        usernameInput.setText(account);
        //输入完成用户名，直接定位光标在右边
        usernameInput.setSelection(usernameInput.length());
    }

    @Event({R.id.login_button, R.id.remember_me, R.id.password_visible, R.id.experience_button, R.id.forget_pwd
            , R.id.login_regist, R.id.portal, R.id.antenna ,R.id.xieyi,R.id.yinsi})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                    // Trimmed, so an account made only of spaces counts as empty and surrounding
                    // spaces never reach the password hash.
                    account = usernameInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();
                if (account.equals("") || TextUtils.isEmpty(account)) {
                    showTipsId(R.string.please_input_your_account);
                    break;
                } else if (!judgeUtils.isValidPassword(password)) {           //密码判断
                    break;
                } else if (!agreeCheck.isChecked()) {                                 //协议判断
                    showTipsId(R.string.please_confirm_xieyi);
                    break;
                } else {
                    login();   //登录
                }
                break;
            case R.id.remember_me:
                if (remembered) {
                    remembered = false;
                    rememberMe.setSelected(false);
                } else {
                    remembered = true;
                    rememberMe.setSelected(true);
                }
                break;
            case R.id.password_visible:
                if (passwordVisibleIcon.isSelected()) {
                    // The icon's selected state tells what this tap does: selected means the
                    // masked text becomes visible, unselected means it becomes masked. The flag is
                    // flipped afterwards.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordVisibleIcon.setSelected(!passwordVisibleIcon.isSelected());
                // Keeps the cursor at the end of the text after the input type changes.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this, GetQuestionActivity.class));
                break;
            case R.id.experience_button:
                openExperience();
                break;
            case R.id.login_regist:
                openRegister();
                break;
            case R.id.portal:
                Uri uri = Uri.parse("http://172.16.149.3");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.antenna:
                ShowAntennaStatusDialog dialog = new ShowAntennaStatusDialog(this);
                dialog.show();
                break;
            case R.id.xieyi:
                Intent agreementIntent = new Intent(LoginActivity.this, XieyiActivity.class);
                // The agreement and privacy links both open XieyiActivity and differ only in the
                // url extra taken from string resources.
                agreementIntent.putExtra("url", getString(R.string.xieyi));
                startActivity(agreementIntent);
                break;
            case R.id.yinsi:
                Intent privacyIntent = new Intent(LoginActivity.this, XieyiActivity.class);
                privacyIntent.putExtra("url", getString(R.string.privacy_statement));
                startActivity(privacyIntent);
                break;
        }
    }

    /**
     * 获取并跳转注册
     */
    private void openRegister() {
        // Registration opens however the connectDrcom request ends. Success or error only chooses
        // which base address the register screen will use, and login later overwrites that same
        // static field.
        UserHttpHelper.getInstance(this).connectDrcom(new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                BaseApi.baseUrl = "http://app.seanet.example:8088/Servicezj";
                startActivityClass(RegisterActivity.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                super.onError(ex, isOnCallBack);
                BaseApi.baseUrl = "http://app.seanet.example:8080/Service";
                startActivityClass(RegisterActivity.class);
            }
        });
    }


    /**
     * 由试用模式获取
     */
    private void openExperience() {
        // Both the stored sign and the stored phone must be non-empty to go straight to the
        // experience screen; if either is missing, verification comes first.
        String sign = prefs.getString("VERIFICATION_CODE_SIGN", "");//加载数据到内存
        String phone = prefs.getString("VERIFICATION_CODE_PHONE", "");
        if (sign.length() == 0 || phone.length() == 0) {                   //检查文本有无内容，无内容则跳转接收验证码页面
            startActivityClass(VerificationCodeActivity.class);
        } else {
            startActivityClass(ExperienceActivity.class);                  //有内容，直接跳转试用页面
        }
    }

    /**
     * 登录操作
     */
    private void login() {
        //以zj开头的账号使用另一个服务地址
        if (account.indexOf("zj") == 0 || account.indexOf("ZJ") == 0) {
            // indexOf(...) == 0 means the account starts with the prefix. Only zj and ZJ match, so
            // zj1001 and ZJ1001 take this address while Zj1001 takes the other one.
            BaseApi.baseUrl = "http://app.seanet.example:8088/Servicezj";
        }else{
            BaseApi.baseUrl = "http://app.seanet.example:8080/Service";
        }
        // Locally saved users are cleared before the request, so they are gone even if sign-in
        // fails.
        userDao.deleteAll();
        UserHttpHelper.getInstance(this)
                .login(language, account, Md5Utils.md5(password), getDeviceUUid(), new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object s, UserInfoResponse bean) {
                        // Nothing below runs unless the code is 00 and user info is present; any
                        // other reply leaves the screen open with its fields.
                        if ("00".equals(bean.getReCode())) {
                            if (bean.getUserInfo() != null) {
                                // Blanks the EXPERIENCE_LOGIN_HINT entry once an account signs in.
                                prefs.edit().putString("EXPERIENCE_LOGIN_HINT", "").apply();
                                //保存数据到数据库
                                UserDto userDto = bean.getUserInfo();
                                userDao.save(userDto);
                                UserManager.getInstance(LoginActivity.this).setCurrentUser(userDto);
                                // Users who have not agreed go to AfterLoginActivity, which sets
                                // the flag to 0 once they accept.
                                startActivityClass("0".equals(userDto.getIsAgree()) ? MainActivity.class : AfterLoginActivity.class);   //已同意条款启动主Activity，否则先进入条款页
                                //存入记住状态和密码状态
                                prefs.edit().putBoolean("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_CHOOSE", rememberMe.isSelected()).apply();
                                // The portal signs in with this password: from memory, and after a restart only when remembered.
                                portalPassword = password;
                                //按照记住状态保存账户和密码，下次登录时填充
                                if (rememberMe.isSelected()) {
                                    // The stored account is the server's login code, not the typed
                                    // text. The password goes under two keys, and initWidget fills
                                    // the field from the PWD one.
                                    prefs.edit().putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT", userDto.getLoginCode())
                                            .putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PWD", password)
                                            .putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PASSWORD", password).apply();
                                } else {
                                    // Without remember, account and password are blanked, so the
                                    // next initWidget shows empty fields, and the second password
                                    // key is removed.
                                    prefs.edit().putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT", "").putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PWD", "")
                                            .remove("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PASSWORD").apply();
                                }
                                //登录成功后上传一次位置
                                MyApp app = (MyApp) getApplicationContext();
                                // With a known location the login is reported with the city at
                                // once; otherwise the token is kept in
                                // LoginNotGetCityThenCacheToken.
                                if(app.getLocation()!=null){
                                    UserHttpHelper.getInstance(LoginActivity.this).reportBehavior(1,app.getLocation().getCity(), userDto.getToken());
                                }else{
                                    LoginNotGetCityThenCacheToken.cachedToken = userDto.getToken();
                                }
                                UmenTool.reportEvent(LoginActivity.this, "login");
                                // Closes the sign-in screen so that Back from the next screen does
                                // not return to it.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onResultFail(Object src, UserInfoResponse response) {
                        super.onResultFail(src, response);
                    }
                });
    }


    /**
     * 获取设备的ANDROID_ID
     */
    private String getAndroidID() {
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID becomes an empty string so that getDeviceUUid always has a string to hash.
        return ANDROID_ID == null ? "" : ANDROID_ID;
    }


    /**
     * 获取设备唯一标识
     */
    private String getDeviceUUid() {
        final String androidID = getAndroidID();
        // 由AndroidId的哈希值构造UUID
        UUID deviceUUid = new UUID(androidID.hashCode(), (long) androidID.hashCode() << 32);
        return Md5Utils.md5(deviceUUid.toString());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.i("Login", "radioGroup onchecked:" + checkedId);

        Resources resources = this.getResources();//得到Resources对象
        resources.getConfiguration();//得到当前资源配置
        resources.getDisplayMetrics();//获得屏幕参数

        RadioButton rb = (RadioButton) findViewById(checkedId);
        rb.setChecked(true);

        // language only sets the code sent on login. Store keeps the app locale, which is saved
        // and announced with EVENT_REFRESH_LANGUAGE only when it differs from the stored one, so
        // checking the same language again triggers no refresh.
        switch (checkedId) {
            case R.id.radio0:
                language = "ch";
                String currentLanguage = Store.getLanguage(this);
                if (!Locale.SIMPLIFIED_CHINESE.getLanguage().equals(currentLanguage)) {//判断切换有否变化
                    Store.saveLanguage(this, Locale.SIMPLIFIED_CHINESE.getLanguage());//保存所选语言
                    EventBus.getDefault().post("EVENT_REFRESH_LANGUAGE");
                }
                break;
            case R.id.radio1:
                language = "en";
                currentLanguage = Store.getLanguage(this);
                if (!Locale.US.getLanguage().equals(currentLanguage)) {
                    Store.saveLanguage(this, Locale.US.getLanguage());
                    EventBus.getDefault().post("EVENT_REFRESH_LANGUAGE");
                }
                break;
        }
    }
}
