/*
 * Collects free-text feedback, shows a live count against a 400-character limit and sends the text
 * with the user's token through UserHttpHelper. The text survives leaving the screen: onDestroy
 * writes a draft, cut to the limit, into shared preferences, and initWidget puts it back with the
 * cursor at the end. A successful send clears the field before finishing, so the draft saved at
 * that point is empty and no "saved" tip appears.
 */
package com.talviren.marinesat.mine.set;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function: 反馈意见界面
 */
@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.feed_back_edit)
    EditText feedbackEdit;

    @ViewInject(R.id.edit_text_num)
    TextView numText;

    private SharedPreferences prefs;

    /**
     * Stays null when no user is logged in, and is passed to sendFeedback as null.
     */
    private String token;

    /**
     * One limit shared by the counter colour, the submit check and the draft cut in onDestroy.
     */
    private final int maxLength = 400;

    @Override
    public void initWidget() {
        super.initWidget();
        prefs = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", MODE_PRIVATE);
        // Added before the draft is restored, so setText fires afterTextChanged and the counter
        // shows the draft length at once, for example "12/400".
        feedbackEdit.addTextChangedListener(textWatcher);
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
        // An empty default means a first visit starts with a blank field and a count of "0/400"
        // (shown because setText still fires the watcher).
        feedbackEdit.setText(prefs.getString("com.talviren.marinesat.EXTRAS_FEEDBACK_DRAFT", ""));
        feedbackEdit.setSelection(feedbackEdit.length());

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Going over the limit only turns the count red and does not block typing; submit
            // rejects the text later.
            numText.setText(editable.length() + "/" + maxLength);
            if (editable.length() > maxLength) {
                numText.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.warning_red));
            } else {
                numText.setTextColor(ContextCompat.getColor(FeedBackActivity.this, R.color.not_necessary));
            }
        }
    };

    @Event({R.id.activity_back, R.id.feed_back_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.feed_back_submit:
                String feedback = feedbackEdit.getText().toString();
                // Checks run empty first, then too long, so only text of 1 to 400 characters is
                // sent.
                if (feedback.length() == 0) {
                    showTipsId(R.string.please_input_feedback);
                    return;
                }
                if (feedback.length() > maxLength) {
                    showTipsId(R.string.please_input_feedback_beyond_length);
                    return;
                }
                submitFeedback(feedback);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A 450-character text is saved as its first 400 characters, so a restored draft always
        // fits the limit.
        String feedback = feedbackEdit.getText().toString();
        if (feedback.length() > maxLength) {
            feedback = feedback.substring(0, maxLength);
        }
        prefs.edit().putString("com.talviren.marinesat.EXTRAS_FEEDBACK_DRAFT", feedback).apply();
        // The tip shows only when a non-empty draft was kept.
        if (feedback.length() > 0)
            showTipsId(R.string.please_input_feedback_saved);
    }

    private void submitFeedback(String content) {
        UserHttpHelper.getInstance(this).sendFeedback(token, content, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                // Clearing here makes the draft written by onDestroy empty, so sent text is not
                // restored next time.
                feedbackEdit.setText(null);
                showTipsId(R.string.feedback_submit_success);
                finish();
            }
        });
    }
}
