/*
 * Recharges an account with a prepaid card number and password, then records that account in a
 * saved history list. initData reads the token from the logged-in user and keeps the hosting
 * RechargeActivity. The button handler takes the account code from that activity at click time,
 * checks the three inputs in order and calls rechargeByCard. The server callback clears both
 * inputs and calls saveSearchHistory only when the response code equals "00". The history is a
 * JSON array of strings in private SharedPreferences, newest first.
 */
package com.talviren.marinesat.home.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.home.activity.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_card_recharge)
public class CardRechargeFragment extends BaseFragment {

    @ViewInject(R.id.recharge_card_num)
    EditText cardNumInput;

    @ViewInject(R.id.recharge_card_pass)
    EditText cardPwdInput;

    private RechargeActivity rechargeActivity;

    /**
     * Set only in initData and only when a user is logged in; otherwise it stays null and is sent
     * as null with the request.
     */
    private String token;
    /**
     * Filled from the user in initData but overwritten on each click with the activity's current
     * code, so the account recharged is the one chosen in the activity.
     */
    private String loginCode = null;
    @Override
    public void initData() {
        super.initData();
        if (isLoggedIn()) {
            token = getUser().getToken();
            loginCode = getUser().getLoginCode();
        }
        // The cast assumes this fragment is hosted only by RechargeActivity; onClick relies on
        // this reference for the account code.
        rechargeActivity= (RechargeActivity) getActivity();
    }

    @Event({R.id.recharge_by_card})
    private void onClick(View view) {
        if (view.getId() == R.id.recharge_by_card) {
            loginCode = rechargeActivity.getLoginCode();
            String cardNo = cardNumInput.getText().toString().trim();
            String cardPwd = cardPwdInput.getText().toString().trim();
            // Checks run in the order account, card number, card password, so only the first
            // missing value gets a toast and no request is sent.
            if (loginCode == null || "".equals(loginCode)){
                showToastById(R.string.account_is_empty);
            } else if ("".equals(cardNo)) {
                showToastById(R.string.card_num_empty);
            } else if ("".equals(cardPwd)) {
                showToastById(R.string.card_pwd_empty);
            } else {
                rechargeByCard(loginCode, cardNo, cardPwd);
            }
        }
    }

    private void rechargeByCard(final String userCode, final String cardNo, final String cardPwd) {
        UserHttpHelper.getInstance(getContext()).rechargeByCard(token,userCode,cardNo, cardPwd, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, getContext()) {

            @Override
            public void onResultSuccess(Object source, BaseResponse response) {
                // Any other response code reaching onResultSuccess ends without a toast and leaves
                // both inputs as typed.
                if ("00".equals(response.getReCode())) {
                    showToastById(R.string.recharge_card_success);
                    cardNumInput.setText("");
                    cardPwdInput.setText("");
                    // The account that this request recharged, even if another was chosen since.
                    saveSearchHistory(userCode);
                }
            }

            @Override
            public void onResultFail(Object source, BaseResponse response) {
                showToastById(R.string.recharge_card_fail);
            }
        });
    }
    /**
     * 保存历史记录 最多5条
     */
    public void saveSearchHistory(String historyNumber) {
        SharedPreferences sp = getContext().getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SAVE", Context.MODE_PRIVATE);
        String json = sp.getString("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SEARCH", null);
        List<String> his = JSON.parseArray(json, String.class);
        // The else branch covers both a stored value that parses to nothing and an empty list,
        // starting a new one-element list.
        if (his != null && !his.isEmpty()) {
            // When the account already heads the list nothing is reordered, and the same array is
            // written back unchanged.
            if (!his.get(0).equals(historyNumber)) {
                boolean isSame = false;
                for (int i = 0; i < his.size(); i++) {
                    // A match further down is moved to the front and the size stays the same, so
                    // no trimming is needed: saving C into [A,B,C] gives [C,A,B].
                    if (his.get(i).equals(historyNumber)) {
                        his.remove(i);
                        his.add(0, historyNumber);
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    his.add(0, historyNumber);
                    // Only a new account can grow the list, so trimming happens here alone: saving
                    // F into [A,B,C,D,E] gives [F,A,B,C,D].
                    if (his.size() > 5) {
                        his = his.subList(0, 5);
                    }
                }
            }
        } else {
            his = new ArrayList<>();
            his.add(0, historyNumber);
        }
        // Written in list order with apply, which commits the change asynchronously.
        json = JSON.toJSON(his).toString();
        sp.edit().putString("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SEARCH", json).apply();
    }

}
