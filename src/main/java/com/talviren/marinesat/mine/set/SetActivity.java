/*
 * Settings menu that routes each tapped row to its screen and handles logging out. One click
 * handler switches on the view id; most rows open another activity through startActivityClass,
 * while the logout row ends the session and the process.
 */
package com.talviren.marinesat.mine.set;

import android.content.Intent;
import android.view.View;

import com.talviren.httplib.manager.UserManager;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.PersonalSettingActivity;
import com.talviren.marinesat.mine.RemainTrafficWarningActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_setting)
public class SetActivity extends BaseActivity {

    /**
     * Holds the logged-in user's token, read in initWidget; stays null when nobody is logged in.
     */
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
    }

    @Event({R.id.personal_item, R.id.logoff, R.id.reset_password_item,
            R.id.remain_warning, R.id.set_about, R.id.activity_back, R.id.choose_language,
            R.id.login_out, R.id.reset_password_quest})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_item:
                startActivityClass(PersonalSettingActivity.class);
                break;
            // Only shows a tip; nothing else is done for this row.
            case R.id.logoff:
                showTipsId(R.string.logoff_tip);
                break;
            case R.id.reset_password_item:
                startActivity(new Intent(this, ResetPasswordTwoActivity.class));
                break;
            case R.id.reset_password_quest:
                startActivityClass(ResetPasswordQuestActivity.class);
                break;
            case R.id.remain_warning:
                startActivityClass(RemainTrafficWarningActivity.class);
                break;
            case R.id.set_about:
                startActivityClass(AboutAppActivity.class);
                break;
            case R.id.activity_back:
                finish();
                break;
            case R.id.choose_language:
                startActivityClass(ChooseLanguageActivity.class);
                break;
            // Logout clears the stored user through UserManager, sets result code 202, closes this
            // and every other activity through the app, then kills the app's own process.
            case R.id.login_out:
                UserManager.getInstance(this).logout();
                setResult(202);
                finish();
                getApp().finishAllActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;

            default:
                break;
        }
    }

}
