package com.talviren.marinesat.mine.set;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.Store;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.Locale;

@ContentView(R.layout.activity_language_choose)
public class ChooseLanguageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @ViewInject(R.id.language_group)
    RadioGroup languageGroup;

    @Override
    public void initWidget() {
        super.initWidget();
        checkCurrentLanguage();
        languageGroup.setOnCheckedChangeListener(this);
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
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        String language = radioGroup.indexOfChild(findViewById(checkedId)) == 0 ? Locale.SIMPLIFIED_CHINESE.getLanguage() : Locale.US.getLanguage();
        if (!language.equals(Store.getLanguage(this))) {
            Store.saveLanguage(this, language);
            EventBus.getDefault().post("EVENT_REFRESH_LANGUAGE");
        }
    }



    /**
     * The first radio button is checked when the screen is shown in Chinese: the language saved in
     * Store, which BaseActivity applied, or the device's while none is saved. Any other language
     * checks the second button. The group's first two children must be RadioButtons.
     */
    private void checkCurrentLanguage(){
        String language = getResources().getConfiguration().locale.getLanguage();
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)){
            ((RadioButton)languageGroup.getChildAt(0)).setChecked(true);
        }else{
            ((RadioButton)languageGroup.getChildAt(1)).setChecked(true);
        }
    }
}
