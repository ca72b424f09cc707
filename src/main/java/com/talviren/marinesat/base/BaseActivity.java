/*
 * Gives every activity a fixed start-up order: super.onCreate, the saved language, entry in
 * MyApp's activity list, EventBus registration, xUtils view injection, then the subclass's
 * initWidget. onDestroy undoes the list entry and the EventBus registration. A language change
 * arrives as an EventBus string event and makes the activity recreate itself, which runs the same
 * order again. Helpers wrap UserManager for the signed-in state, plain explicit intents, toasts
 * from string ids and a lazily built PermissionManager.
 */
package com.talviren.marinesat.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.marinesat.MyApp;
import com.talviren.marinesat.core.manager.PermissionManager;
import com.talviren.marinesat.core.utils.InputMethodUtils;
import com.talviren.marinesat.core.utils.Store;
import com.talviren.marinesat.core.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import java.util.Locale;

/**
 * Base for activities whose layout is bound with xUtils view injection. It applies the saved
 * language, keeps the activity in MyApp's list of open activities, handles permission results and
 * reports analytics.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until getPermissionManager first builds it; after that the activity keeps one
     * instance for its whole life.
     */
    private PermissionManager permissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is inflated, so the views read the chosen language.
        applyLanguage();
        // Listed so that finishAllActivities (quit, forced logout) also closes this screen.
        getApp().addActivity(this);
        // SplashActivity can run onCreate twice on the same instance, so it registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binds the layout and annotated views; it must come before initWidget, which expects the
        // injected fields to be set.
        x.view().inject(this);
        initWidget();
    }

    /**
     * Called once the views are injected. Subclasses set up their views here.
     */
    public void initWidget() {

    }

    /**
     * Puts the language saved by Store into the configuration of this activity's resources and of
     * the application's, which UserHttpHelper reads to send the language with each request.
     * Nothing is changed while no language has been saved.
     */
    private void applyLanguage() {
        String language = Store.getLanguage(this);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // Built from a language code alone, so "en" gives a locale with no country part.
        Locale locale = new Locale(language);
        updateLocale(getResources(), locale);
        // Also updated for the application, because each resource object keeps its own
        // configuration.
        updateLocale(getApplicationContext().getResources(), locale);
    }

    private void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Writes the changed configuration back; without this call, setLocale on the copy has no
        // effect on string lookups.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * LoginActivity posts "EVENT_REFRESH_LANGUAGE" after saving a new language. Every open screen
     * is recreated, so it is shown again in that language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(String event) {
        if ("EVENT_REFRESH_LANGUAGE".equals(event)) {
            // recreate runs onCreate again, and there applyLanguage loads the newly saved language
            // before the views are inflated.
            recreate();
        }
    }

    public MyApp getApp() {
        // The cast throws unless the application class is MyApp.
        return (MyApp) getApplication();
    }

    public boolean userIsLogin() {
        return UserManager.getInstance(MyApp.getInstance()).isLoggedIn();
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public UserDto getUserDto() {
        // Read through the application-wide UserManager, so every activity sees the same user.
        return UserManager.getInstance(MyApp.getInstance()).getCurrentUser();
    }

    public void startActivityClass(Class<?> clss) {
        // An explicit intent with no extras or flags; the class given must be a declared activity.
        Intent intent = new Intent();
        intent.setClass(this, clss);
        startActivity(intent);
    }

    public void startActivityResult(int requestCode, Class<?> clss) {
        Intent intent = new Intent();
        intent.setClass(this, clss);
        startActivityForResult(intent, requestCode);
    }

    public void showTipsId(int id) {
        // The text is looked up with this activity's resources, so it comes out in the applied
        // language.
        ToastUtil.showToast(MyApp.getInstance(), getResources().getString(id));
    }

    public void inputMethodHide(Context context) {
        // The context passed in must be an Activity, because InputMethodUtils casts it.
        InputMethodUtils.hideSoftInput(context);
    }

    public PermissionManager getPermissionManager() {
        // Built only on first use, so activities that never ask for permissions carry none.
        if (permissionManager == null) {
            permissionManager = new PermissionManager(this);
        }
        return permissionManager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only if getPermissionManager() was called earlier.
        if (permissionManager != null) {
            // The fixed denied message is set on every result, replacing any message a caller set
            // earlier.
            permissionManager.setDeniedMessage("当前应用权限被禁用，是否前往开启？")
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible stretch of the screen is
        // reported as one start and one stop.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in onCreate, so no language event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Removed so that finishAllActivities does not try to finish an activity that is already
        // gone.
        getApp().removeActivity(this);
    }
}
