/*
 * Shows one kind of user message, either system notices or activity reminders, chosen by the title
 * string the launching intent passes. loadMessages fetches both lists from the server with the
 * session token and keeps only the one that matches noticeType; pull-to-refresh runs it again. One
 * request is tracked at a time: a new load cancels the previous one, and onDestroy cancels
 * whatever is still pending. In activity-reminder mode, tapping an item opens NetworkActivity with
 * that message's URL.
 */
package com.talviren.marinesat.home.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserMessageDto;
import com.talviren.httplib.resp.SendMessageResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.home.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notice_main)
public class NoticeActivity extends BaseActivity {

    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.notice_main_title)
    TextView titleView;
    @ViewInject(R.id.message_list)
    ListView listView;
    @ViewInject(R.id.no_message)
    TextView emptyView;

    private List<UserMessageDto> messages;
    private MessageListAdapter adapter;
    private Cancelable request;

    // 0:系统通知；1:活动提醒
    private String noticeType = null;

    /**
     * The token stays null when no user is logged in, and the request is still sent with it.
     */
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }

        // This must run before the first load, because loadMessages filters by noticeType.
        parseNoticeType();

        messages = new ArrayList<>();
        initListView();
        loadMessages();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
    }

    private void initListView() {
        adapter = new MessageListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(NoticeActivity.class.getSimpleName(), "onItemClick: " + position);
                // In system-notice mode a tap does nothing. messages is filled from the same
                // server list as the adapter, so position picks the tapped message's URL.
                if ("1".equals(noticeType)) {
                    // 点击跳转详情
                    Intent netIntent = new Intent(NoticeActivity.this, NetworkActivity.class);
                    netIntent.putExtra("com.talviren.marinesat.NET_DETAIL", messages.get(position).getUrl());
                    startActivity(netIntent);
                }
            }
        });
    }

    /**
     * 根据从activity传入的参数解析当前需要进行什么操作
     */
    private void parseNoticeType() {
        String stringExtra = getIntent().getStringExtra("com.talviren.marinesat.SYSTEM_NOTICE");
        // The extra is compared with string resources. An absent or unmatched value leaves
        // noticeType null, and loads then show an empty list.
        if (stringExtra != null) {
            titleView.setText(stringExtra);
            if (getString(R.string.system_notice).equals(stringExtra)) {
                noticeType = "0";
            } else if (getString(R.string.activity_report).equals(stringExtra)) {
                noticeType = "1";
            }
        }
    }

    /*--------------start 界面事件响应------------------------*/
    @Event({R.id.activity_back})
    private void onClick(View v) {
        if (v.getId() == R.id.activity_back) {
            finish();
        }
    }

    /*--------------start 请求相关处理------------------------*/
    /**
     * 取消请求
     */
    private void cancelRequest() {
        if (request != null) {
            // Clearing the field after cancelling keeps a later call from cancelling a request
            // that has already finished.
            request.cancel();
            request = null;
        }
    }

    /**
     * 加载消息内容
     */
    private void loadMessages() {
        // Turns the spinner on for loads that don't start from a pull, such as the first one.
        refreshLayout.setRefreshing(true);
        // Cancelling first means a quick second refresh replaces the earlier request instead of
        // running next to it.
        cancelRequest();
        request = UserHttpHelper.getInstance(this)
                .getSendMessage(token, new BaseHttpCallBack<SendMessageResponse>(SendMessageResponse.class, this) {
                    @Override
                    public void onStarted() {
                        // The flag is set before super.onStarted runs; the swipe spinner already
                        // marks this load as in progress.
                        setShowProgress(false);
                        super.onStarted();
                    }

                    @Override
                    public void onResultSuccess(Object tag, SendMessageResponse jsonObj) {
                        // Any other reply code leaves the current list and empty view as they
                        // were.
                        if ("00".equals(jsonObj.getReCode())) {
                            messages.clear();
                            // For example, with noticeType "0" and a system list of 4 items,
                            // messages and the adapter both get those 4 and the empty view is
                            // hidden; an empty list shows it instead.
                            if ("0".equals(noticeType)) {
                                messages.addAll(jsonObj.getSystemList());
                                adapter.setItems(jsonObj.getSystemList());
                            } else if ("1".equals(noticeType)) {
                                messages.addAll(jsonObj.getActivityList());
                                adapter.setItems(jsonObj.getActivityList());
                            } else {
                                messages.clear();
                                adapter.clearItems();
                            }
                            emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onHttpFinish() {
                        super.onHttpFinish();
                        // Stops the spinner when the request finishes, whatever the reply code
                        // was.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending load so it doesn't keep running after the screen is gone.
        cancelRequest();
    }
}
