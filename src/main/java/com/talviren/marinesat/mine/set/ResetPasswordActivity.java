/*
 * Second step of recovering a password without logging in. It fetches the three security questions
 * tied to the phone number from GetQuestionActivity and shows them. It then sends the three typed
 * answers with that number. On code "00" the response message is passed on as the "token" extra to
 * ResetPasswordOneActivity, which sets the new password. A failed question fetch closes the
 * screen.
 */
package com.talviren.marinesat.mine.set;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.resp.QuestionListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function: 获取问题列表界面
 */
@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.first_reset_question)
    TextView firstQuestion;

    @ViewInject(R.id.second_reset_question)
    TextView secondQuestion;

    @ViewInject(R.id.third_reset_question)
    TextView thirdQuestion;

    @ViewInject(R.id.first_reset_answer)
    EditText firstAnswer;

    @ViewInject(R.id.second_reset_answer)
    EditText secondAnswer;

    @ViewInject(R.id.third_reset_answer)
    EditText thirdAnswer;

    /**
     * Holds the phone number used by both the question request and the answer submit.
     */
    private String phone;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()){
            phone = getUserDto().getToken();
        }
        loadQuestions();
    }


    @Event({R.id.activity_back, R.id.begin_check,})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.begin_check:
                String answer1 = firstAnswer.getText().toString();
                String answer2 = secondAnswer.getText().toString();
                String answer3 = thirdAnswer.getText().toString();
                // Answers are checked in order, and the first empty one stops with its own tip.
                // Only an exact empty string is rejected; spaces pass.
                if ("".equals(answer1)){
                    showTipsId(R.string.no_first_answer);
                    return;
                }
                if ("".equals(answer2)){
                    showTipsId(R.string.no_second_answer);
                    return;
                }
                if ("".equals(answer3)){
                    showTipsId(R.string.no_third_answer);
                    return;
                }
                submitAnswers(answer1,answer2,answer3);
                break;
        }
    }


    private void loadQuestions(){
        // This replaces whatever initWidget stored, so both requests use the number from the
        // "phone" extra.
        phone = getIntent().getStringExtra("phone");
        UserHttpHelper.getInstance(this).getQuestionsWithoutToken(phone, new BaseHttpCallBack<QuestionListResponse>(QuestionListResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, QuestionListResponse resp) {
                // The views are filled only when the code is "00" and a list is present. Entries
                // 0, 1 and 2 go to the three rows in the server's order.
                if ("00".equals(resp.getReCode())){
                    if (resp.getQuestionList() != null) {
                        firstQuestion.setText(resp.getQuestionList().get(0).getQuestion());
                        secondQuestion.setText(resp.getQuestionList().get(1).getQuestion());
                        thirdQuestion.setText(resp.getQuestionList().get(2).getQuestion());
                    }
                }
            }

            @Override
            public void onResultFail(Object src, QuestionListResponse resp) {
                // The base class's failure handling runs first, then the step ends because there
                // are no questions to answer.
                super.onResultFail(src, resp);
                finish();
            }
        });
    }

    private void submitAnswers(String ans1,String ans2,String ans3) {
        UserHttpHelper.getInstance(this).confirmReturnToken(phone, ans1, ans2, ans3, new BaseHttpCallBack<BaseResponse>(BaseResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                // Only "00" moves on. Any other code leaves the screen open with the answers kept.
                if ("00".equals(resp.getReCode())){
                    Intent intent = new Intent(ResetPasswordActivity.this,ResetPasswordOneActivity.class);
                    // The next screen reads this value as its "token" extra when no user is logged
                    // in.
                    intent.putExtra("token",resp.getReMsg());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onResultFail(Object src, BaseResponse resp) {
                // Only the base class handling runs, and the user stays here to try again.
                super.onResultFail(src, resp);
            }
        });
    }
}
