/*
 * Shows the user's point total, VIP level name and the operation list from the server, with links
 * to the points-earning, points-rule and VIP-level screens. initWidget reads the token, attaches
 * both adapters and then makes one request. A "00" reply to that request sets the two texts and
 * appends the operation list to the privilege grid.
 */
package com.talviren.marinesat.mine;

import android.view.View;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.PointOperateDto;
import com.talviren.httplib.resp.UserClubResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.PointBuyListAdapter;
import com.talviren.marinesat.mine.adapter.VipPrivilegeAdapter;
import com.talviren.marinesat.mine.point.GainPointActivity;
import com.talviren.marinesat.view.MyGridView;
import com.talviren.marinesat.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * VIP积分俱乐部
 */
@ContentView(R.layout.activity_vip_club)
public class VipClubActivity extends BaseActivity {
    @ViewInject(R.id.point_num)
    TextView pointNumText;
    @ViewInject(R.id.vip_level)
    TextView vipLevelText;
    @ViewInject(R.id.vip_can_do)
    MyGridView privilegeGridView;
    @ViewInject(R.id.point_buy_list)
    MyListView pointBuyListView;

    private PointBuyListAdapter pointBuyAdapter;
    private VipPrivilegeAdapter privilegeAdapter;
    private List<PointOperateDto> operateList;
    /**
     * Stays null when no user is logged in and is sent to the server as it is.
     */
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
        // Must exist before initAdapters gives it to the privilege adapter, which is the list the
        // reply later adds to.
        operateList = new ArrayList<>();
        initAdapters();
        loadClubInfo();
    }

    private void initAdapters() {
        pointBuyAdapter = new PointBuyListAdapter(this);
        privilegeAdapter = new VipPrivilegeAdapter(this);
        privilegeAdapter.setItems(operateList);
        privilegeGridView.setAdapter(privilegeAdapter);
        pointBuyListView.setAdapter(pointBuyAdapter);
    }

    @Event({R.id.activity_back, R.id.gain_point, R.id.point_rule, R.id.vip_level, R.id.vip_icon})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.gain_point:
                startActivityClass(GainPointActivity.class);
                break;
            case R.id.point_rule:
                startActivityClass(PointRuleActivity.class);
                break;
            // The level text and the icon both open the same level screen.
            case R.id.vip_level:
                startActivityClass(VipLevelActivity.class);
                break;
            case R.id.vip_icon:
                startActivityClass(VipLevelActivity.class);
                break;
        }
    }

    /**
     * 请求用户积分及俱乐部数据
     */
    private void loadClubInfo() {
        UserHttpHelper.getInstance(this).getUserPoint(token, new BaseHttpCallBack<UserClubResponse>(UserClubResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, UserClubResponse resp) {
                if ("00".equals(resp.getReCode())) {
                    // String.valueOf turns the point value into text; an int passed straight to
                    // setText would be read as a string resource id.
                    pointNumText.setText(String.valueOf(resp.getPoint()));
                    vipLevelText.setText(resp.getLevelName());
                    // A null or empty operation list leaves the grid unchanged. Otherwise the
                    // items are appended to what the adapter already holds.
                    if (resp.getOperateList() != null) {
                        List<PointOperateDto> list = resp.getOperateList();
                        if (!list.isEmpty()) {
                            privilegeAdapter.addItems(list);
                        }
                    }
                }
            }
        });
    }

}
