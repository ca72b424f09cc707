/*
 * Shows the user's score and level, a list fetched by getConversionScore with "1" as first
 * argument, and a level-note link that opens VerbActivity. onCall opens CustomActivity, and onBack
 * closes the screen. Score and level are read once in onCreate, and no receiver here updates them.
 */
package com.talviren.marinesat.integral;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.home.activity.CustomActivity;
import com.talviren.marinesat.integral.adapter.ScoreAdapter;
import com.talviren.marinesat.integral.entity.ScoreResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.rule)
public class RuleActivity extends BaseActivity {
    @ViewInject(R.id.history)
    private ListView history;
    @ViewInject(R.id.nounVerb)
    private TextView nounVerb;
    @ViewInject(R.id.myScore)
    private TextView myScore;
    @ViewInject(R.id.myLevel)
    private TextView myLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myScore.setText(getString(R.string.score)+"："+ getUserDto().getScore());
        myLevel.setText(getString(R.string.level)+"："+ getUserDto().getLevelName());
        getHistory();
        // Forces the list to fill its parent, overriding the height given in the layout.
        ViewGroup.LayoutParams layoutParams = history.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        history.setLayoutParams(layoutParams);
        nounVerb.setText(R.string.level_note);
        nounVerb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityClass(VerbActivity.class);
            }
        });
    }

    private void getHistory() {
        // Same request as MyHistoryScoreActivity except for the "1" argument.
        UserHttpHelper.getInstance(this).getConversionScore("1" ,getUserDto().getToken(), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, RuleActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ScoreResponse resp = JSON.parseObject(result, ScoreResponse.class);
                ScoreAdapter scoreAdapter = new ScoreAdapter(RuleActivity.this);
                // There is no empty-state view here, so an empty list leaves the area blank.
                scoreAdapter.setData(resp.getScoreList());
                history.setAdapter(scoreAdapter);
            }
        });
    }

    public void onCall(View v) {
        startActivityClass(CustomActivity.class);
    }

    public void onBack(View v) {
        finish();
    }
}
