/*
 * Recharge screen that targets the logged-in user's phone by default and switches between account
 * and card recharge fragments inside one container. The target account can be changed by launching
 * ChangeAccountActivity; a result with code 201 replaces loginCode and userName and updates both
 * labels. The radio group drives switchFragment, which shows the chosen fragment, hides the others
 * and creates each fragment only the first time it's needed. Public getters expose the current
 * recharge target.
 */
package com.talviren.marinesat.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.dto.UserDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.home.fragment.AccountRechargeFragment;
import com.talviren.marinesat.home.fragment.CardRechargeFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.recharge_group)
    RadioGroup rechargeGroup;
    @ViewInject(R.id.input_phone)
    TextView inputPhone;
    @ViewInject(R.id.my_phone_local)
    TextView myPhoneView;

    private FragmentManager fragmentManager;
    private AccountRechargeFragment accountFragment = null;
    private CardRechargeFragment cardFragment = null;
    private List<String> historyList;

    /***充值的手机号码****/
    private String loginCode;
    /**
     * 充值的用户姓名
     **/
    private String userName = null;

    /**
     * Returns the target phone, which is no longer the logged-in user's after another account has
     * been chosen.
     */
    public String getLoginCode() {
        return loginCode;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The list is created before getHistory, which clears and refills it.
        historyList = new ArrayList<>();
        if (userIsLogin()) {
            loginCode = getUserDto().getLoginCode();
            userName = getUserDto().getName();

            inputPhone.setText(loginCode);
            // For the user's own number, the name is shown after the my_phone label.
            myPhoneView.setText(getString(R.string.my_phone) + userName);
        }
        getHistory();
        // The listener is set before the first button is checked, so that check reaches
        // switchFragment and the first tab's fragment appears on start.
        rechargeGroup.setOnCheckedChangeListener(this);
        ((RadioButton) rechargeGroup.getChildAt(0)).setChecked(true);
    }

    @Event({R.id.activity_back, R.id.change_account})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.change_account:
                startActivityResult(124, ChangeAccountActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 124. Code 201 comes from
        // ChangeAccountActivity after an account has been verified.
        if (resultCode == 201) {
            UserDto accountInfo = (UserDto) data.getSerializableExtra("com.talviren.marinesat.RECHARGE_ACCOUNT");
            if (accountInfo != null) {
                loginCode = accountInfo.getLoginCode();
                userName = accountInfo.getName();

                inputPhone.setText(loginCode);
                // For example, choosing the logged-in user's own number brings back the my_phone
                // prefix, while any other number shows only that user's name.
                if (loginCode.equals(getUserDto().getLoginCode())) {
                    myPhoneView.setText(getString(R.string.my_phone) + userName);
                } else {
                    myPhoneView.setText(userName);
                }
            }
        }
    }

    /*-----------------start 切换充值帐号和充值卡处理------------------*/
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchFragment(checkedId);
    }

    /**
     * 获取历史搜索记录
     */
    private void getHistory() {
        String search_history = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SAVE", MODE_PRIVATE)
                .getString("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SEARCH", null);
        // Reads the same history record as ChangeAccountActivity; a missing or empty record leaves
        // the list empty.
        List<String> histories = JSON.parseArray(search_history, String.class);
        if (!historyList.isEmpty()) {
            historyList.clear();
        }
        if (histories != null && !histories.isEmpty()) {
            historyList.addAll(histories);
        }
    }

    /**
     * 切换充值帐号和充值卡的Fragment页面
     *
     * @param checkedId
     */
    private void switchFragment(int checkedId) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        // getFragments lists the fragments this manager already holds, so the loops below can tell
        // which ones exist.
        List<Fragment> fragments = fragmentManager.getFragments();
        switch (checkedId) {
            case R.id.recharge_account:
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragments != null) {
                    // 显示当前Fragment，隐藏其余Fragment
                    for (Fragment fragment : fragments) {
                        // Comparing against a field that is still null matches nothing, so on
                        // first use every fragment already held is hidden.
                        if (fragment.equals(accountFragment)) {
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(fragment);
                        }
                    }
                }
                // A fragment is created and added only when the manager doesn't already hold it.
                // For example, switching to account, then card, then account again creates two
                // fragments; the third switch just shows the account fragment and hides the card
                // one.
                if (fragments == null || !fragments.contains(accountFragment)) {
                    accountFragment = new AccountRechargeFragment();
                    fragmentTransaction.add(R.id.charge_container, accountFragment);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity's
                // state has been saved, at the cost of the change not being kept if that state is
                // restored.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.recharge_card:
                FragmentTransaction cardTransaction = fragmentManager.beginTransaction();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment.equals(cardFragment)) {
                            cardTransaction.show(fragment);
                        } else {
                            cardTransaction.hide(fragment);
                        }
                    }
                }
                // The card tab works like the account tab: it shows cardFragment, hides the rest
                // and creates cardFragment on first use.
                if (fragments == null || !fragments.contains(cardFragment)) {
                    cardFragment = new CardRechargeFragment();
                    cardTransaction.add(R.id.charge_container, cardFragment);
                }
                cardTransaction.commitAllowingStateLoss();
                break;
        }
    }
}
