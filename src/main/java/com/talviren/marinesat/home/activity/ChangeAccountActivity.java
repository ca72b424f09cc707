/*
 * Lets a logged-in user choose which account to recharge, either from a history list or by typing
 * it. History is read from SharedPreferences as a JSON string array and shown in a list whose
 * footer holds the confirm button. A tapped item, the footer button and the keyboard's done action
 * all lead to verifyUser, which sends the account and the session token to the server. On a "00"
 * reply that carries user info, the activity returns that info with result code 201 and closes.
 */
package com.talviren.marinesat.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.home.adapter.HistoryAccountAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_account)
public class ChangeAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    @ViewInject(R.id.account_list)
    ListView accountList;
    @ViewInject(R.id.account_change)
    EditText accountInput;
    @ViewInject(R.id.empty_tv)
    TextView emptyView;

    private HistoryAccountAdapter historyAdapter;
    private List<String> historyList = null;
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()) {
            // The token is kept for verifyUser, which sends it with each check.
            token = getUserDto().getToken();
        } else {
            finish();
        }
        // The list must exist before initListView hands it to the adapter. initListView must run
        // before getHistory, because getHistory notifies that adapter.
        historyList = new ArrayList<>();
        initListView();
        getHistory();

        accountInput.setOnEditorActionListener(this);
    }

    @Event({R.id.activity_back})
    private void onClick(View v) {
        if (v.getId() == R.id.activity_back) {
            finish();
        }
    }

    /**
     * 获取历史搜索记录
     */
    private void getHistory() {
        String search_history = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SAVE", MODE_PRIVATE)
                .getString("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SEARCH", null);
        List<String> histories = JSON.parseArray(search_history, String.class);
        // The list is refilled in place and then the adapter it was given to is notified. A
        // missing key or empty parse result leaves it empty, which shows the empty view.
        if (!historyList.isEmpty()) {
            historyList.clear();
        }
        if (histories != null && !histories.isEmpty()) {
            historyList.addAll(histories);
        }
        historyAdapter.notifyDataSetChanged();
        // 显示列表或空视图
        emptyView.setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化帐号历史记录列表
     */
    private void initListView() {
        historyAdapter = new HistoryAccountAdapter(this, historyList);

        View footer = LayoutInflater.from(this).inflate(R.layout.item_choose_foot, null);
        TextView confirm = (TextView) footer.findViewById(R.id.confirm_account);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountRecharge = accountInput.getText().toString().trim();
                // Input is trimmed first, so text made only of whitespace counts as empty and
                // shows the prompt instead of sending a request.
                if ("".equals(accountRecharge) || TextUtils.isEmpty(accountRecharge)) {
                    showTipsId(R.string.please_input_recharge_account);
                } else {
                    verifyUser(accountRecharge);
                }
            }
        });
        // The footer is added as non-selectable, so the row holding the confirm button isn't
        // treated as a history item.
        accountList.addFooterView(footer, null, false);

        accountList.setAdapter(historyAdapter);
        accountList.setOnItemClickListener(this);
    }

    /*-----------------start onItemClick-----------------*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits after the items, so its position equals historyList.size(). For example,
        // with 3 entries, positions 0 to 2 are verified and 3 is skipped.
        if (position >= 0 && position < historyList.size()) {
            String account = historyList.get(position);
            verifyUser(account);
        }
    }

    /*----------start onEditorAction------------------*/
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the done action triggers verification. Returning false leaves the event unconsumed,
        // so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String account = accountInput.getText().toString().trim();
            if ("".equals(account) || TextUtils.isEmpty(account)) {
                showTipsId(R.string.please_input_recharge_account);
            } else {
                verifyUser(accountInput.getText().toString().trim());
            }
        }
        return false;
    }

    /*---------------start verifyUser---------------------*/

    /**
     * 校验被充值的用户号码
     *
     * @param account 用户号码
     */
    private void verifyUser(String account) {
        Log.e("tag", "verifyUser: "+account );
        UserHttpHelper.getInstance(this)
                .verifyUser(token, account,
                        new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, this) {
                            @Override
                            public void onResultSuccess(Object tag, UserInfoResponse jsonObj) {
                                // Any other reply code, or a reply without user info, leaves this
                                // screen open and does nothing here.
                                if ("00".equals(jsonObj.getReCode())) {
                                    if (jsonObj.getUserInfo() != null) {
                                        Intent data = new Intent();
                                        data.putExtra("com.talviren.marinesat.RECHARGE_ACCOUNT", jsonObj.getUserInfo());
                                        // Result code 201 and this extra key are what
                                        // RechargeActivity checks in onActivityResult to read the
                                        // chosen user.
                                        setResult(201, data);
                                        finish();
                                    }
                                }
                            }
                        });
    }

}
