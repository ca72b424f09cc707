/*
 * Lets the user pick a traffic package from a grid and buy it, showing the account it applies to.
 * initWidget fills the account labels, builds the grid, requests the package list and registers a
 * receiver for pay.success and pay.cancel broadcasts prefixed with the package name. buyTrade
 * first tries a direct purchase. If that fails on a non-default channel, it stores the package in
 * the static pendingTrade and opens RechargeActivity with the amount. A later pay.success
 * broadcast retries the purchase for pendingTrade, and onDestroy unregisters the receiver.
 */
package com.talviren.marinesat.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.dto.UserTradeDto;
import com.talviren.httplib.resp.BuyTradeResponse;
import com.talviren.httplib.resp.TradeListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.home.activity.ChangeAccountActivity;
import com.talviren.marinesat.home.activity.RechargeActivity;
import com.talviren.marinesat.mine.adapter.TrafficPackageGridAdapter;
import com.talviren.marinesat.view.MyGridView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_traffic)
public class ChangeTrafficPackageActivity extends BaseActivity {

    @ViewInject(R.id.reminder_to_exchange_traffic_packets_tv)
    TextView reminderText;

    @ViewInject(R.id.traffic_change_grid)
    MyGridView trafficGrid;
    private TrafficPackageGridAdapter gridAdapter;

    @ViewInject(R.id.traffic_change_imm)
    TextView changeImmText;
    @ViewInject(R.id.no_data_tv)
    TextView noDataText;

    @ViewInject(R.id.input_phone)
    TextView inputPhoneText;
    @ViewInject(R.id.my_phone_local)
    TextView myPhoneText;
    /**
     * loginCode and userName only feed the two account labels; they change when an account comes
     * back through onActivityResult.
     */
    private String loginCode;
    private String userName;

    /**
     * The package the buy button acts on. It is set from the first grid item after loading and on
     * each grid tap, and is null until then.
     */
    private UserTradeDto selectedTrade;
    @Override
    public void initWidget() {
        super.initWidget();
        // When logged out, token, loginCode and userName stay null and the labels keep their
        // layout text.
        if(userIsLogin()) {
            token = getUserDto().getToken();
            loginCode = getUserDto().getLoginCode();
            userName = getUserDto().getName();
            inputPhoneText.setText(loginCode);
            myPhoneText.setText(getString(R.string.my_phone) + userName);
        }
        setupGrid();
        loadTradeList();
        IntentFilter filter = new IntentFilter();
        // Action names are built from getPackageName(), so a sender must use the same prefix for
        // this receiver to fire.
        filter.addAction(getPackageName()+".pay.success");
        filter.addAction(getPackageName()+".pay.cancel");
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("pay","act:"+intent.getAction());
                // Only success triggers a purchase; pay.cancel falls through to clearing
                // pendingTrade.
                if(intent.getAction().equals(getPackageName()+".pay.success")) {
                    if(pendingTrade != null) {
                        UserHttpHelper.getInstance(ChangeTrafficPackageActivity.this)
                                .buyTrade(token, pendingTrade.getId(),
                                        pendingTrade.getMoney()+
                                                ChangeTrafficPackageActivity.this.getString(R.string.yuan),
                                        pendingTrade.getValue(), new BaseHttpCallBack<BuyTradeResponse>(BuyTradeResponse.class,
                                                ChangeTrafficPackageActivity.this) {
                                            @Override
                                            public void onResultSuccess(Object request, BuyTradeResponse entity) {
                                                showTipsId(R.string.package_change_success);
                                            }
                                        });
                    }
                }
                // Clearing after every broadcast means one payment result can trigger at most one
                // retry.
                pendingTrade = null;
            }
        };
        registerReceiver(payReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the field means the receiver is unregistered at most once from here.
        if(payReceiver != null) {
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    private String token = null;
    private void setupGrid() {
        gridAdapter = new TrafficPackageGridAdapter(this);
        // Position 0 is marked before any data exists, so the first package appears selected once
        // the list loads.
        gridAdapter.setSelectedPosition(0);
        trafficGrid.setAdapter(gridAdapter);
        trafficGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight and selectedTrade change together, so the buy button acts on the
                // package shown as selected.
                gridAdapter.setSelectedPosition(position);
                selectedTrade = gridAdapter.getItem(position);
            }
        });
    }

    @Event(value = {R.id.activity_back, R.id.traffic_change_imm, R.id.change_account})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
            case R.id.change_account:
                // Request code 124 goes out, but onActivityResult checks only for resultCode 201,
                // so any request that returns 201 with the account extra updates the labels.
                startActivityResult(124, ChangeAccountActivity.class);
                break;
            case R.id.traffic_change_imm:
                // Stops a tap on buy before the list has loaded, or when it is empty.
                if(selectedTrade == null) {
                    showTipsId(R.string.traffic_none);
                    return;
                }
                buyTrade();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so a 201 result must carry an Intent holding the
        // RECHARGE_ACCOUNT extra.
        if(resultCode == 201) {
            UserDto dto = (UserDto) data.getSerializableExtra("com.talviren.marinesat.RECHARGE_ACCOUNT");
            if(dto != null) {
                loginCode = dto.getLoginCode();
                userName = dto.getName();
                inputPhoneText.setText(loginCode);
                // The "my phone" prefix is shown only when the chosen account is the logged-in
                // user's own.
                if(loginCode.equals(getUserDto().getLoginCode())) {
                    myPhoneText.setText(getString(R.string.my_phone) + userName);
                } else {
                    myPhoneText.setText(userName);
                }
            }
        }
    }

    private void loadTradeList() {
        UserHttpHelper.getInstance(this).getTradeList(token,
                new BaseHttpCallBack<TradeListResponse>(TradeListResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, TradeListResponse entity) {
                        // Clearing first keeps a repeated load from duplicating packages.
                        if(!gridAdapter.isEmpty()) {
                            gridAdapter.clearItems();
                        }
                        if(entity.getTradeList() != null &&
                                !entity.getTradeList().isEmpty()) {
                            gridAdapter.addItems(entity.getTradeList());
                        }
                        // After every reload the selection resets to the first package, discarding
                        // any earlier tap.
                        if(gridAdapter.getCount() > 0) {
                            gridAdapter.setSelectedPosition(0);
                            selectedTrade =
                                    gridAdapter.getItem(0);
                        }
                    }

                    @Override
                    public void onHttpFinish() {
                        super.onHttpFinish();
                        // An empty grid hides the buy button and reminder and shows the no-data
                        // text; otherwise the reverse.
                        if(gridAdapter.isEmpty()) {
                            changeImmText.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            reminderText.setVisibility(View.GONE);
                        } else {
                            changeImmText.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            reminderText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private BroadcastReceiver payReceiver;
    /**
     * Static, so the pay broadcast can still find the package after RechargeActivity opens; it is
     * shared by every instance of this screen.
     */
    public static UserTradeDto pendingTrade;
    private void buyTrade() {
        if(selectedTrade == null) {
            return;
        }
        // The purchase is refused with a toast unless the user's status is "1".
        if(!"1".equals(getUserDto().getStatus())) {
            Toast.makeText(this, getString(R.string.please_buy_before),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        UserHttpHelper.getInstance(this)
                .buyTrade(token, selectedTrade.getId(),
                        selectedTrade.getMoney()+
                                getString(R.string.yuan),
                        selectedTrade.getValue(), new BaseHttpCallBack<BuyTradeResponse>(BuyTradeResponse.class, this) {
                            @Override
                            public void onResultSuccess(Object request, BuyTradeResponse entity) {
                                showTipsId(R.string.package_change_success);
                            }

                            @Override
                            public void onResultFail(Object request, BuyTradeResponse entity) {
                                // On the default channel the base class handles the failure; on
                                // others it is treated as needing a recharge of the package price.
                                if(!ChannelUtils.isDefaultChannel()) {
                                    pendingTrade = selectedTrade;
                                    Intent intent = new Intent(ChangeTrafficPackageActivity.this, RechargeActivity.class);
                                    intent.putExtra("amount", selectedTrade.getMoney());
                                    startActivity(intent);
                                } else {
                                    super.onResultFail(request, entity);
                                }
                            }
                        });
    }
}
