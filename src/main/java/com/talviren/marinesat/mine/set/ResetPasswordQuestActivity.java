/*
 * Confirms the logged-in user's identity number with the server before the security questions can
 * be changed. A trimmed, non-empty number is sent with the token. Code "00" shows a tip, opens
 * ResetPasswordProtectActivity and closes this screen. A failed request shows a failure tip and
 * stays here.
 */
package com.talviren.marinesat.mine.set;

import android.view.View;
import android.widget.EditText;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_password_quest)
public class ResetPasswordQuestActivity extends BaseActivity{

    @ViewInject(R.id.identification_input)
    EditText identificationInput;

    /**
     * Stays null when no user is logged in, and identifyUser then gets null.
     */
    private String token;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()){
            token = getUserDto().getToken();
        }
    }


    @Event({R.id.activity_back,R.id.confirm_num})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.confirm_num:
                // Trimmed, so input made only of spaces counts as empty and is refused.
                String num = identificationInput.getText().toString().trim();
                if ("".equals(num)){
                    showTipsId(R.string.please_input_your_identity);
                    return;
                }
                verifyIdentity(num);
                break;
        }
    }


    private void verifyIdentity(String num){
        UserHttpHelper.getInstance(this).identifyUser(token, num, new BaseHttpCallBack<BaseResponse>(BaseResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                // A successful request with any code other than "00" changes nothing on screen.
                if ("00".equals(resp.getReCode())){
                    showTipsId(R.string.id_card_identify_success);
                    startActivityClass(ResetPasswordProtectActivity.class);
                    finish();
                }
            }

            @Override
            public void onResultFail(Object src, BaseResponse resp) {
                // super is not called, so the base class's failure handling is skipped and only
                // this tip is shown.
                showTipsId(R.string.id_card_identify_failed);
            }
        });
    }
}
