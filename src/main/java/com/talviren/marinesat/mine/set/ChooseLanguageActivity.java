package com.talviren.marinesat.mine.set;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_language_choose)
public class ChooseLanguageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @ViewInject(R.id.language_group)
    RadioGroup languageGroup;

    @Override
    public void initWidget() {
        super.initWidget();
        languageGroup.setOnCheckedChangeListener(this);
        checkCurrentLanguage();
    }


    @Event(R.id.activity_back)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
    }



    /**
     * The first radio button is checked when the stored language is "ch" or nothing is stored yet,
     * because "ch" is the default. Any other value checks the second button. The group's first two
     * children must be RadioButtons.
     */
    private void checkCurrentLanguage(){
        String language = getSharedPreferences("HISTORYLANGUAGE",MODE_PRIVATE).getString("HISTORYLANGUAGETEXT","ch");
        if ("ch".equals(language)){
            ((RadioButton)languageGroup.getChildAt(0)).setChecked(true);
        }else{
            ((RadioButton)languageGroup.getChildAt(1)).setChecked(true);
        }
    }
}
