/*
 * Shows a message centre with the latest system and activity notice, each with a relative time,
 * and opens a detail screen when a row is tapped. The clearReport button's label holds the
 * screen's mode: "clear" means browsing, and "cancel" means clear mode. In clear mode the
 * checkboxes appear, row taps are ignored, and the delete button sends one deleteMessage request
 * for each checked category. loadReport runs at start-up and on every pull-to-refresh. A single
 * cancelable field tracks the fetch, so a new load or onDestroy cancels the one before it.
 */
package com.talviren.marinesat.home.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.resp.SendMessageResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.DateStampUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心
 */
@ContentView(R.layout.activity_report_center)
public class ReportActivity extends BaseActivity {


    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.system_check)
    CheckBox systemCheck;
    @ViewInject(R.id.traffic_check)
    CheckBox trafficCheck;
    @ViewInject(R.id.activity_check)
    CheckBox activityCheck;
    @ViewInject(R.id.me_check)
    CheckBox meCheck;

    @ViewInject(R.id.system_time)
    TextView systemTime;
    @ViewInject(R.id.system_notice)
    TextView systemNotice;
    @ViewInject(R.id.traffic_time)
    TextView trafficTime;
    @ViewInject(R.id.activity_time)
    TextView activityTime;
    @ViewInject(R.id.activity_notice)
    TextView activityNotice;
    @ViewInject(R.id.clear_report)
    TextView clearReport;
    @ViewInject(R.id.delete_report)
    TextView deleteReport;

    /**
     * Reused by each navigation case, so it only ever holds the most recently started intent.
     */
    private Intent intent;
    /**
     * Handle for the fetch in flight. Only loadReport assigns it; the delete requests are never
     * stored here, so cancelRequest does not reach them.
     */
    private Callback.Cancelable cancelable;
    /**
     * Stays null when no user is logged in, and is passed to the fetch and the deletes unchanged.
     */
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();

        // The token is read once, before the first load. Pull-to-refresh reloads reuse this value
        // and do not read the user again.
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
        loadReport();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReport();
            }
        });
    }

    /**
     * Returns the screen to browse mode. It hides all four boxes but unchecks only the system,
     * traffic and activity boxes. Setting the label back to "clear" matters, because onClick reads
     * that label as the mode flag.
     */
    private void restoreClearMode() {
        systemCheck.setVisibility(View.GONE);
        trafficCheck.setVisibility(View.GONE);
        activityCheck.setVisibility(View.GONE);
        meCheck.setVisibility(View.GONE);
        systemCheck.setChecked(false);
        trafficCheck.setChecked(false);
        activityCheck.setChecked(false);
        systemTime.setVisibility(View.VISIBLE);
        trafficTime.setVisibility(View.VISIBLE);
        activityTime.setVisibility(View.VISIBLE);
        deleteReport.setVisibility(View.GONE);
        clearReport.setText(getResources().getString(R.string.clear));
    }

    @Event(value = {R.id.activity_back, R.id.system_container, R.id.traffic_container, R.id.activity_container,
            R.id.mine_container, R.id.clear_report, R.id.delete_report})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.system_container:
                // A row tap does nothing while the label reads "cancel", so rows cannot open while
                // the boxes are shown.
                if (clearReport.getText().toString().equals(getString(R.string.cancel))) {
                    return;
                }
                intent = new Intent(this, NoticeActivity.class);
                // The three notice rows open the same screen with the same extra key. Only the
                // title string differs, so the receiving screen can tell categories apart only by
                // that text.
                intent.putExtra("com.talviren.marinesat.SYSTEM_NOTICE", getString(R.string.system_notice));
                startActivity(intent);
                break;
            case R.id.traffic_container:
                if (clearReport.getText().toString().equals(getString(R.string.cancel))) {
                    return;
                }
                intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("com.talviren.marinesat.SYSTEM_NOTICE", getString(R.string.traffic_manager));
                startActivity(intent);
                break;
            case R.id.activity_container:
                if (clearReport.getText().toString().equals(getString(R.string.cancel))) {
                    return;
                }
                intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("com.talviren.marinesat.SYSTEM_NOTICE", getString(R.string.activity_report));
                startActivity(intent);
                break;
            case R.id.mine_container:
                if (clearReport.getText().toString().equals(getString(R.string.cancel))) {
                    return;
                }
                startActivityClass(CustomActivity.class);
                break;
            case R.id.clear_report:
                // The label "clear" enters clear mode and "cancel" leaves it; any other label
                // changes nothing. Entering shows three boxes, while meCheck is disabled rather
                // than made visible.
                if (clearReport.getText().toString().equals(getString(R.string.clear))) {
                    systemCheck.setVisibility(View.VISIBLE);
                    trafficCheck.setVisibility(View.VISIBLE);
                    activityCheck.setVisibility(View.VISIBLE);
                    meCheck.setEnabled(false);
                    systemTime.setVisibility(View.GONE);
                    trafficTime.setVisibility(View.GONE);
                    activityTime.setVisibility(View.GONE);
                    deleteReport.setVisibility(View.VISIBLE);
                    clearReport.setText(getResources().getString(R.string.cancel));
                } else if (clearReport.getText().toString().equals(getString(R.string.cancel))) {
                    restoreClearMode();
                }
                break;
            case R.id.delete_report:
                // Each checked category sends its own request. If both are checked, two requests
                // run and each success calls restoreClearMode on its own. The traffic box is not
                // read here. If nothing is checked, no request is sent and the screen stays in
                // clear mode.
                if (systemCheck.isChecked()) {
                    clearSystemMessages();
                }
                if (activityCheck.isChecked()) {
                    clearActivityMessages();
                }
                break;
        }
    }

    private void cancelRequest() {
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }

    private void loadReport() {
        // The spinner starts here and is stopped in onHttpFinish below.
        swipeRefreshLayout.setRefreshing(true);
        // Cancelling first keeps only the newest load's callback live, so a slow earlier response
        // is dropped instead of overwriting fresher text.
        cancelRequest();
        cancelable = UserHttpHelper.getInstance(this).getSendMessage(token, new BaseHttpCallBack<SendMessageResponse>(SendMessageResponse.class, this) {
            @Override
            public void onStarted() {
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object src, SendMessageResponse resp) {
                // Views change only when reCode equals "00"; any other code keeps the old text.
                // Each category shows only element 0 of its list. A null or empty list shows the
                // placeholder and a blank time. The traffic row is never written by a load.
                if ("00".equals(resp.getReCode())) {
                    if (resp.getSystemList() != null && !resp.getSystemList().isEmpty()) {
                        systemNotice.setText(resp.getSystemList().get(0).getContent());
                        systemTime.setText(DateStampUtils.formatRelativeTime(resp.getSystemList().get(0).getAddTime()));
                    } else {
                        systemNotice.setText(getString(R.string.no_message_actually));
                        systemTime.setText("");
                    }
                    if (resp.getActivityList() != null && !resp.getActivityList().isEmpty()) {
                        activityNotice.setText(resp.getActivityList().get(0).getContent());
                        activityTime.setText(DateStampUtils.formatRelativeTime(resp.getActivityList().get(0).getAddTime()));
                    } else {
                        activityNotice.setText(getString(R.string.no_message_actually));
                        activityTime.setText("");
                    }
                }
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                // Clearing the spinner here, after super, ends the refresh state that loadReport
                // set.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void clearSystemMessages() {
        // The category code "0" selects system messages. On success only the local row is blanked;
        // the list is not fetched again.
        UserHttpHelper.getInstance(this).deleteMessage(token, "0", new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                showTipsId(R.string.sys_clear_success);
                systemNotice.setText(getString(R.string.no_message_actually));
                systemTime.setText("");
                restoreClearMode();
            }
        });
    }

    private void clearActivityMessages() {
        // Same flow as clearSystemMessages, with category code "1" and the activity row.
        UserHttpHelper.getInstance(this).deleteMessage(token, "1", new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                showTipsId(R.string.activity_clear_success);
                activityNotice.setText(getString(R.string.no_message_actually));
                activityTime.setText("");
                restoreClearMode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending fetch once the activity is gone.
        cancelRequest();
    }
}
