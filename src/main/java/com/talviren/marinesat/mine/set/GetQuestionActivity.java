/*
 * Takes a phone number and opens ResetPasswordActivity with it under the "phone" extra. It then
 * closes itself, so back from the next step skips this one.
 */
package com.talviren.marinesat.mine.set;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.get_question)
public class GetQuestionActivity extends BaseActivity {

    @ViewInject(R.id.input_phone)
    EditText phoneInput;
    @Override
    public void initWidget() {
        super.initWidget();
    }


    @Event(R.id.begin_check)
    private void onClick(View view){
        Intent intent = new Intent(this,ResetPasswordActivity.class);
        // Passed as typed, even if empty; the next screen uses it to fetch the questions and to
        // submit the answers.
        intent.putExtra("phone",phoneInput.getText().toString());
        startActivity(intent);
        finish();
    }
}
