/*
 * Lists the user's score history, fetched once initWidget runs by calling getConversionScore with
 * a null first argument, and shows the noContents view when the list comes back empty.
 */
package com.talviren.marinesat.integral;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.integral.adapter.ScoreAdapter;
import com.talviren.marinesat.integral.entity.ScoreResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_history_score_layout)
public class MyHistoryScoreActivity extends BaseActivity{

    @ViewInject(R.id.listview)
    ListView listview;

    @Override
    public void initWidget() {
        super.initWidget();
        getHistory();
    }

    public void onBack(View v) {
        finish();
    }

    private void getHistory() {
        UserHttpHelper.getInstance(this).getConversionScore(null ,getUserDto().getToken(), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, MyHistoryScoreActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The whole response body is parsed as ScoreResponse, and the rows come from its
                // score list.
                ScoreResponse resp = JSON.parseObject(result, ScoreResponse.class);
                ScoreAdapter scoreAdapter = new ScoreAdapter(MyHistoryScoreActivity.this);
                scoreAdapter.setData(resp.getScoreList());
                listview.setAdapter(scoreAdapter);
                // noContents is only ever made visible here and never hidden, since the adapter is
                // built once per screen.
                if(scoreAdapter.getCount()==0){
                    findViewById(R.id.noContents).setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
