/*
 * Shows the user's growth, score and level on a dashboard, a task list, and a grid of exchangeable
 * packages fetched from the server. Tapping a package opens FlowSelectedDialogActivity with the
 * package as JSON. After an exchange, that activity logs in again and broadcasts REFRESH_ACTION.
 * This activity's receiver handles the broadcast by re-reading the current user and redrawing the
 * dashboard. The receiver is registered in onCreate and unregistered in onDestroy, so refreshes
 * arrive only while this activity exists. Tapping the task with id 0 opens PersonalSettingActivity
 * with request code 100, and the task list is rebuilt when that result returns.
 */
package com.talviren.marinesat.integral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.integral.adapter.UserPkgTypeAdapter;
import com.talviren.marinesat.integral.adapter.UserTaskAdapter;
import com.talviren.marinesat.integral.entity.PkgType;
import com.talviren.marinesat.integral.toos.TaskManager;
import com.talviren.marinesat.integral.views.DashboardView3;
import com.talviren.marinesat.mine.PersonalSettingActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.conversion)
public class ConversionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.meter)
    private DashboardView3 meterView;

    @ViewInject(R.id.packages)
    private GridView packages;

    @ViewInject(R.id.noValues)
    private TextView noValues;

    @ViewInject(R.id.userTasks)
    private ListView userTasks;
    /**
     * Action string shared with FlowSelectedDialogActivity, which sends it after storing the
     * refreshed user.
     */
    public static final String REFRESH_ACTION = "com.talviren.marinesat.integral.action.refresh";
    UserTaskAdapter userTaskAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meterView.setCreditValue(getUserDto().getGrowth());
        meterView.setScoreValue(getUserDto().getScore());
        meterView.setCreditText(getUserDto().getLevelName());
        meterView.setOnClickListener(this);
        // Reads getUserDto again on every broadcast instead of caching values, so it shows
        // whatever user the sender stored before broadcasting.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                meterView.setCreditValue(getUserDto().getGrowth());
                meterView.setScoreValue(getUserDto().getScore());
                meterView.setCreditText(getUserDto().getLevelName());
                meterView.invalidate();
            }
        };
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
        packages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter comes from requestConversionList; until that response arrives the
                // grid has no adapter and so no items to tap.
                PkgType pkgType = ((UserPkgTypeAdapter) parent.getAdapter()).getItem(position);
                Intent intent = new Intent(ConversionActivity.this, FlowSelectedDialogActivity.class);
                intent.putExtra("pkg", JSON.toJSONString(pkgType));
                // No onActivityResult branch matches 9999; the dashboard update comes through the
                // broadcast instead.
                startActivityForResult(intent, 9999);
            }
        });
        userTaskAdapter = new UserTaskAdapter(this);
        userTaskAdapter.append(TaskManager.getInstance().allTask());
        userTasks.setAdapter(userTaskAdapter);
        userTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TaskManager.Task item = userTaskAdapter.getItem(position);
                // Only the task with id 0 reacts to a tap; the others do nothing.
                if(item.getId()==0){
                    startActivityResult(100,PersonalSettingActivity.class);
                }
            }
        });
        requestConversionList();
    }
    private void requestConversionList() {
        // Called from onCreate and again from onReload; each success builds a new adapter,
        // replacing the previous grid contents.
        UserHttpHelper.getInstance(ConversionActivity.this).getConversionList(getUserDto().getToken(), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, ConversionActivity.this){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("TTTTT",result);
                UserPkgTypeAdapter userPkgTypeAdapter = new UserPkgTypeAdapter(ConversionActivity.this);
                // A missing "conversionList" key or a parse failure is caught here and leaves the
                // adapter empty, which then shows the noValues view.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String pkgTypeStr = jsonObject.getString("conversionList");
                    userPkgTypeAdapter.append(JSON.parseArray(pkgTypeStr, PkgType.class));
                }catch (Exception e){

                }
                packages.setAdapter(userPkgTypeAdapter);
                if(userPkgTypeAdapter.getCount()==0){
                    noValues.setVisibility(View.VISIBLE);
                }else{
                    noValues.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the current grid adapter is kept, but the noValues view is
                // shown over it.
                noValues.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on meterView in onCreate; a click on the dashboard opens the
        // rules screen, and any other view opens the score history.
        if (v.getId() != R.id.meter) {
            startActivityClass(MyHistoryScoreActivity.class);
        } else {
            startActivityClass(RuleActivity.class);
        }
    }

    public void onBack(View v) {
        finish();
    }
    public void onReload(View v) {
        // Repeats the onCreate request, rebuilding the grid from scratch.
        requestConversionList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, whatever the resultCode; setData replaces the task
        // list with TaskManager's current tasks.
        if (requestCode == 100){
            userTaskAdapter.setData(TaskManager.getInstance().allTask());
            userTaskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned in onCreate; onDestroy unregisters it and relies on onCreate having run.
     */
    private BroadcastReceiver refreshReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
