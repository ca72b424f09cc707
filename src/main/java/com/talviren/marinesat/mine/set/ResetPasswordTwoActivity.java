/*
 * Lets a user change the password by entering the old one and the new one twice, then sends the
 * change to the server. initWidget masks the three fields and picks the session token. onClick
 * handles the eye toggles, back, the jump to the forgotten-password screen and the confirm button,
 * and confirm runs the checks before resetPassword issues the request. resetPassword reads the
 * token field, so initWidget must run first.
 */
package com.talviren.marinesat.mine.set;

import android.content.Intent;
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
import com.talviren.marinesat.core.utils.Md5Utils;
import com.talviren.marinesat.core.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_pass)
public class ResetPasswordTwoActivity extends BaseActivity {

    @ViewInject(R.id.password_old_input)
    EditText oldPasswordInput;
    @ViewInject(R.id.password_old_visible)
    ImageView oldPasswordVisible;

    @ViewInject(R.id.password_input)
    EditText passwordInput;
    @ViewInject(R.id.password_visible)
    ImageView passwordVisible;

    @ViewInject(R.id.password_again_input)
    EditText passwordAgainInput;
    @ViewInject(R.id.password_again_visible)
    ImageView passwordAgainVisible;


    /**
     * Set by initWidget to the logged-in user's token, else to the "token" intent extra when
     * present; otherwise it stays null and is sent as null.
     */
    private String token = null;
    private JudgeUtils judgeUtils;

    @Override
    public void initWidget() {
        super.initWidget();
        // These clicks run the toggle handler once per eye icon. The end of this method then pins
        // the same start state regardless: icon selected and text masked.
        oldPasswordVisible.performClick();
        passwordVisible.performClick();
        passwordAgainVisible.performClick();
        judgeUtils = new JudgeUtils(this);
        if (userIsLogin()) {
            token = getUserDto().getToken();
        } else if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("token")) {
                token = getIntent().getStringExtra("token");
            }
        }
        // Selected means the field is masked, and onClick flips icon and input type together, so
        // these lines and the password input types set next must stay in step.
        oldPasswordVisible.setSelected(true);
        passwordVisible.setSelected(true);
        passwordAgainVisible.setSelected(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Event({R.id.activity_back, R.id.password_visible,
            R.id.password_old_visible, R.id.password_again_visible,
            R.id.confirm_new_password,R.id.forget_pwd})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            // Selected means masked now, so the field switches to visible text and the icon is
            // deselected; a second tap reverses both.
            case R.id.password_old_visible:
                if (oldPasswordVisible.isSelected()) {
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                oldPasswordVisible.setSelected(!oldPasswordVisible.isSelected());
                // Puts the cursor back at the end of the typed text after the input type change.
                oldPasswordInput.setSelection(oldPasswordInput.getText().length());
                break;
            case R.id.password_visible:
                if (passwordVisible.isSelected()) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordVisible.setSelected(!passwordVisible.isSelected());
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.password_again_visible:
                if (passwordAgainVisible.isSelected()) {
                    passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordAgainVisible.setSelected(!passwordAgainVisible.isSelected());
                passwordAgainInput.setSelection(passwordAgainInput.getText().length());
                break;

            case R.id.confirm_new_password:
                // Both entries are trimmed before comparing, so "abc1 " and "abc1" count as the
                // same.
                String newNewPwd = passwordInput.getText().toString().trim();
                String comfirmNewPwd = passwordAgainInput.getText().toString().trim();
                // Match is checked before validity, so a mismatch stops here without any
                // JudgeUtils call.
                if (!comfirmNewPwd.equals(newNewPwd)) {
                    ToastUtil.showToast(this, "两次密码不相同！");
                    return;
                }
                String oldPwd = oldPasswordInput.getText().toString().trim();
                // The old password and then the new one must pass JudgeUtils.isValidPassword; the
                // confirm entry needs no check of its own because it equals the new one. A failing
                // check just returns.
                if (!judgeUtils.isValidPassword(oldPwd)) {
                    return;
                }
                if (!judgeUtils.isValidPassword(newNewPwd)) {
                    return;
                }
                resetPassword(oldPwd, newNewPwd);
                break;
            case R.id.forget_pwd:
                // Hands the user's login code over as the "phone" extra and closes this screen, so
                // back does not return here.
                Intent intent=new Intent(this,ResetPasswordActivity.class);
                intent.putExtra("phone",getUserDto().getLoginCode());
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword(String oldPwd, String newNewPwd) {
        // The old password goes through Md5Utils.md5 before it is sent, along with the token
        // chosen in initWidget.
        UserHttpHelper.getInstance(this).resetPasswordByOldPwd(token, Md5Utils.md5(oldPwd), newNewPwd, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {

            @Override
            public void onResultSuccess(Object o, BaseResponse baseResponse) {
                // Only reCode "00" shows the success tip and closes the screen; any other code
                // leaves the form open as it is.
                if ("00".equals(baseResponse.getReCode())) {
                    showTipsId(R.string.password_reset_success);
                    finish();
                }
            }


        });
    }
}
