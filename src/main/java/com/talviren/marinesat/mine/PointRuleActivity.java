/*
 * Shows the points rules that the server returns for the logged-in user and links to the screen
 * for earning points. initWidget reads the token, binds an adapter to an empty list, and then
 * requests the rules with the type argument "2". The reply then fills or clears that adapter.
 */
package com.talviren.marinesat.mine;

import android.view.View;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserpointRuleDto;
import com.talviren.httplib.resp.RuleListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.PointListAdapter;
import com.talviren.marinesat.mine.point.GainPointActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分规则
 */
@ContentView(R.layout.activity_point_rule)
public class PointRuleActivity extends BaseActivity {
    @ViewInject(R.id.point_rule_list)
    ListView ruleListView;


    private PointListAdapter adapter;
    private String token;
    private List<UserpointRuleDto> ruleList;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
        // Must exist before setupList passes it to the adapter.
        ruleList = new ArrayList<>();
        setupList();
        loadRules();
    }

    private void setupList() {
        adapter = new PointListAdapter(this);
        adapter.setItems(ruleList);
        ruleListView.setAdapter(adapter);
    }

    @Event({R.id.activity_back, R.id.gain_point})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.gain_point:
                startActivityClass(GainPointActivity.class);
                break;
        }
    }

    private void loadRules() {
        // The token stays null when no user is logged in and is sent as it is.
        UserHttpHelper.getInstance(this).getProperty(token, "2", new BaseHttpCallBack<RuleListResponse>(RuleListResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, RuleListResponse resp) {
                // With code "00", a non-empty rule list is appended to the adapter, and a null or
                // empty list clears it. Any other code leaves the list as it was.
                if ("00".equals(resp.getReCode())) {
                    if (resp.getRuleList() != null && !resp.getRuleList().isEmpty()) {
                        adapter.addItems(resp.getRuleList());
                    }else {
                        adapter.clearItems();
                    }
                }
            }
        });
    }
}
