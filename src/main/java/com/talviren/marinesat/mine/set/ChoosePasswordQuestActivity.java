/*
 * Lets the user pick one security question from a list and returns its text to the caller. A tap
 * marks the row in the adapter and records its position. Confirm looks that position up in the
 * question_list string array and returns the text under result code 203. Back finishes without
 * result data. The adapter's rows must be in the same order as that array.
 */
package com.talviren.marinesat.mine.set;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.PasswordQuestionChooseAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function: 选择密保问题界面
 */
@ContentView(R.layout.activity_choose_password_quest)
public class ChoosePasswordQuestActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.password_quest_list)
    ListView questionList;

    private PasswordQuestionChooseAdapter adapter;
    /**
     * -1 means no row has been tapped yet; confirm refuses to return while it holds this value.
     */
    private int selectedIndex = -1;

    @Override
    public void initWidget() {
        super.initWidget();
        initList();
    }

    private void initList(){
        adapter = new PasswordQuestionChooseAdapter(this);
        questionList.setAdapter(adapter);
        questionList.setOnItemClickListener(this);
    }

    @Event({R.id.activity_back,R.id.confirm_question})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.confirm_question:
                // Stops with a tip instead of indexing the array with -1.
                if (selectedIndex == -1){
                    showTipsId(R.string.please_choose_question);
                    return;
                }
                String[] questions = getResources().getStringArray(R.array.question_list);
                Intent intent = new Intent();
                intent.putExtra("com.talviren.marinesat.EXTRAS_DATA_QUESTION_CHOOSE",questions[selectedIndex]);
                // ResetPasswordProtectActivity reads the extra from this Intent, checks only that
                // data is non-null and ignores the 203.
                setResult(203,intent);
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter marks the row for display; selectedIndex keeps the same position for
        // confirm.
        adapter.setSelectedPosition(position);
        selectedIndex = position;
    }
}
