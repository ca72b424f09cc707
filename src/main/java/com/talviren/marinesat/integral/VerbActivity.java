/*
 * A static text page whose only behaviour is the title bar's back button, bound through xUtils'
 * @Event, which closes it and returns to the screen that opened it.
 */
package com.talviren.marinesat.integral;

import android.view.View;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * The note on member levels that RuleActivity's level note opens. The text is in the
 * layout.
 */
@ContentView(R.layout.activity_verb)
public class VerbActivity extends BaseActivity {

    @Event(R.id.activity_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
