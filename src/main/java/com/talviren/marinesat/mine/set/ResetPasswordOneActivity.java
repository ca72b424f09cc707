/*
 * Last step of a password reset. The user types a new password, JudgeUtils checks it and
 * resetPassword sends it with a token. The token is the logged-in user's if there is one, or else
 * the "token" extra set by ResetPasswordActivity. The eye icon switches the field between hidden
 * and shown text, keyed on the icon's selected state.
 */
package com.talviren.marinesat.mine.set;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.JudgeUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_pass1)
public class ResetPasswordOneActivity extends BaseActivity {

    @ViewInject(R.id.password_visible)
    ImageView passwordVisible;

    @ViewInject(R.id.password_input)
    EditText passwordInput;

    /**
     * Stays null when neither source gives one, and the request is then sent with null.
     */
    private String token = null;

    private JudgeUtils judgeUtils;

    @Override
    public void initWidget() {
        super.initWidget();
        // Runs the toggle once through the click handler. The lines at the end of initWidget then
        // set the icon selected and the input hidden, so the screen starts hidden whatever the
        // click left behind.
        passwordVisible.performClick();
        judgeUtils = new JudgeUtils(this);
        if (userIsLogin()){
            token = getUserDto().getToken();
        }else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("token")){
            token = getIntent().getStringExtra("token");
        }
        // Selected means the text is hidden now and the next tap will show it.
        passwordVisible.setSelected(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    @Event({R.id.activity_back,R.id.password_input,R.id.password_visible,R.id.confirm_new_password})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.confirm_new_password:
                // Spaces at both ends are dropped before the check and are not part of the sent
                // password.
                String newPassword = passwordInput.getText().toString().trim();
                // When isValidPassword rejects the text, nothing is sent and this method shows no
                // tip of its own.
                if (!judgeUtils.isValidPassword(newPassword)){
                    return;
                }
                resetPassword(newPassword);
                break;
            case R.id.password_visible:
                // If the text is hidden (selected), show it and clear the flag; otherwise hide it
                // and set the flag.
                if (passwordVisible.isSelected()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordVisible.setSelected(!passwordVisible.isSelected());
                // Puts the cursor back at the end of the text after the input type change.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
        }

    }


    private void resetPassword(String password) {
        UserHttpHelper.getInstance(this).resetPassword(token, password, new BaseHttpCallBack<BaseResponse>(BaseResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                // Only "00" shows the success tip and closes; other codes leave the screen open.
                if ("00".equals(resp.getReCode())){
                    showTipsId(R.string.password_reset_success);
                    finish();
                }
            }
        });
    }
}
