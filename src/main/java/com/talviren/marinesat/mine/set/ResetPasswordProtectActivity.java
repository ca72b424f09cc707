/*
 * Sets the logged-in user's three security questions and answers. It first loads the questions
 * already stored for the user's login code and shows them. Each question row opens
 * ChoosePasswordQuestActivity under its own request code, and onActivityResult writes the chosen
 * text into the matching row. Confirm needs all three questions and answers to be non-empty and
 * sends them with the token; code "00" shows a tip and closes. The question TextViews hold the
 * only copy of each question, so the text on screen is exactly what is sent.
 */
package com.talviren.marinesat.mine.set;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserQuestionDto;
import com.talviren.httplib.resp.QuestionListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function: 设置密码保护界面
 */
@ContentView(R.layout.activity_reset_password_protect)
public class ResetPasswordProtectActivity extends BaseActivity {

    @ViewInject(R.id.first_password_question)
    TextView firstQuestion;

    @ViewInject(R.id.second_password_question)
    TextView secondQuestion;

    @ViewInject(R.id.third_password_question)
    TextView thirdQuestion;

    @ViewInject(R.id.first_pass_answer)
    EditText firstAnswer;

    @ViewInject(R.id.second_pass_answer)
    EditText secondAnswer;

    @ViewInject(R.id.third_pass_answer)
    EditText thirdAnswer;

    private String token;

    @Override
    public void initWidget() {
        super.initWidget();
        // The token comes only from a logged-in user. Otherwise it stays null for the submit.
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
        loadQuestions();
    }

    private void loadQuestions() {
        // The login code, not the token, chooses whose questions are fetched, so getUserDto() must
        // return a user when the screen opens.
        UserHttpHelper.getInstance(this).getQuestionsWithoutToken(getUserDto().getLoginCode(), new BaseHttpCallBack<QuestionListResponse>(QuestionListResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, QuestionListResponse resp) {
                if ("00".equals(resp.getReCode())) {
                    if (resp.getQuestionList() != null) {
                        List<UserQuestionDto> list = resp.getQuestionList();
                        // At least three entries are needed. With fewer, the rows keep their
                        // current text and the user picks each one on the chooser screen.
                        if (!list.isEmpty() && list.size() > 2) {
                            firstQuestion.setText(list.get(0).getQuestion());
                            secondQuestion.setText(list.get(1).getQuestion());
                            thirdQuestion.setText(list.get(2).getQuestion());
                        }
                    }
                }
            }
        });
    }

    @Event({R.id.activity_back, R.id.confirm_reset,
            R.id.reset_password_question_one, R.id.reset_password_question_two, R.id.reset_password_question_three})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.confirm_reset:
                // The question text comes from the views, whether it was loaded from the server or
                // picked on the chooser screen.
                String question1 = firstQuestion.getText().toString();
                String question2 = secondQuestion.getText().toString();
                String question3 = thirdQuestion.getText().toString();

                String answer1 = firstAnswer.getText().toString();
                String answer2 = secondAnswer.getText().toString();
                String answer3 = thirdAnswer.getText().toString();
                // All three questions are checked before any answer, each in order, and the first
                // empty one stops with its own tip. Only exact empty strings are rejected.
                if ("".equals(question1)) {
                    showTipsId(R.string.no_first_question);
                    return;
                }
                if ("".equals(question2)) {
                    showTipsId(R.string.no_second_question);
                    return;
                }
                if ("".equals(question3)) {
                    showTipsId(R.string.no_third_question);
                    return;
                }
                if ("".equals(answer1)) {
                    showTipsId(R.string.no_first_answer);
                    return;
                }
                if ("".equals(answer2)) {
                    showTipsId(R.string.no_second_answer);
                    return;
                }
                if ("".equals(answer3)) {
                    showTipsId(R.string.no_third_answer);
                    return;
                }
                // The field token is passed explicitly and may be null when no user is logged in.
                submitProtection(token, question1, question2, question3, answer1, answer2, answer3);
                break;
            case R.id.reset_password_question_one:
                // Codes 121, 122 and 123 tie the chooser's reply to the first, second and third
                // row in onActivityResult.
                startActivityResult(121, ChoosePasswordQuestActivity.class);
                break;
            case R.id.reset_password_question_two:
                startActivityResult(122, ChoosePasswordQuestActivity.class);
                break;
            case R.id.reset_password_question_three:
                startActivityResult(123, ChoosePasswordQuestActivity.class);
                break;
        }
    }

    private void submitProtection(String token, String question1, String question2, String question3, String answer1, String answer2, String answer3) {
        UserHttpHelper.getInstance(this).setSecurityQuestions(token, question1, question2, question3, answer1, answer2, answer3, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                // Other codes leave the screen open with every question and answer kept for
                // another try.
                if ("00".equals(resp.getReCode())) {
                    showTipsId(R.string.password_question_reset_success);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the chooser finishes without result data, and null data leaves every row as it
        // was. The result code is never checked.
        if (data == null) return;
        String questionChoose = data.getStringExtra("com.talviren.marinesat.EXTRAS_DATA_QUESTION_CHOOSE");
        // Request code 122, for example, puts the chosen text in the second row; codes other than
        // 121 to 123 change nothing.
        switch (requestCode) {
            case 121:
                firstQuestion.setText(questionChoose);
                break;
            case 122:
                secondQuestion.setText(questionChoose);
                break;
            case 123:
                thirdQuestion.setText(questionChoose);
                break;
        }
    }
}
