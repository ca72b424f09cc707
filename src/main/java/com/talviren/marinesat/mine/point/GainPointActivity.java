/*
 * Shows the user's point total and a list of ways to earn points. initWidget fills in the total
 * and the token when the user is logged in, binds a GainPointListAdapter, then fetches the earn
 * list. Tapping the first row, or any row whose type is "0", opens personal settings. The detail
 * button opens PointDetailActivity.
 */
package com.talviren.marinesat.mine.point;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserPointEarnDto;
import com.talviren.httplib.resp.UserPointEarnListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.PersonalSettingActivity;
import com.talviren.marinesat.mine.adapter.GainPointListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gain_point)
public class GainPointActivity extends BaseActivity {

    @ViewInject(R.id.gain_point_list)
    ListView listView;
    @ViewInject(R.id.point_show)
    TextView pointView;

    private GainPointListAdapter gainAdapter;
    /**
     * Mirrors the adapter's rows so the click listener can read an item's type by position. Both
     * are filled from the same response list, so their positions line up.
     */
    private List<UserPointEarnDto> pointEarnList;
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();

        // When logged out, the point text keeps its layout value and the token stays null for the
        // request.
        if (userIsLogin()) {
            pointView.setText(String.valueOf(getUserDto().getPoint()));
            token = getUserDto().getToken();
        }

        pointEarnList = new ArrayList<>();
        setupList();
        loadPointEarnList();
    }

    @Event({R.id.activity_back,R.id.point_detail})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
            case R.id.point_detail:
                startActivityClass(PointDetailActivity.class);
                break;
        }
    }

    private void setupList() {
        gainAdapter = new GainPointListAdapter(this);
        listView.setAdapter(gainAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check runs first, so row 0 opens settings without reading its type.
                if (position == 0 || pointEarnList.get(position).getType().equals("0")) {
                    startActivityClass(PersonalSettingActivity.class);
                }
            }
        });

    }

    private void loadPointEarnList() {
        UserHttpHelper.getInstance(GainPointActivity.this).getPointEarnList(token, new BaseHttpCallBack<UserPointEarnListResponse>(UserPointEarnListResponse.class, GainPointActivity.this) {
            @Override
            public void onResultSuccess(Object tag, final UserPointEarnListResponse resp) {
                // Only a "00" code with a non-null list updates anything; any other response
                // leaves the list empty.
                if ("00".equals(resp.getReCode())) {
                    if (resp.getUserPointEarnList() != null) {
                        pointEarnList.addAll(resp.getUserPointEarnList());
                        gainAdapter.setItems(resp.getUserPointEarnList());
                    }
                }
            }
        });
    }
}
