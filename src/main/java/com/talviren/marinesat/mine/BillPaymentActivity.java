/*
 * Shows the signed-in user's charge records in a list under a fixed header row. initWidget reads
 * the token, then builds the list before requesting data, so the adapter exists when the
 * asynchronous reply arrives. The reply adds charges only when its result code is "00" and the
 * list is non-null. The back button finishes the screen.
 */
package com.talviren.marinesat.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.ChargeListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.BillPaymentListAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bill_payment)
public class BillPaymentActivity extends BaseActivity {

    private BillPaymentListAdapter billAdapter;
    @ViewInject(R.id.bill_list)
    ListView billList;

    @Override
    public void initWidget() {
        super.initWidget();
        // With no login the token stays null, and the query is still sent with it.
        if(userIsLogin()) {
            token = getUserDto().getToken();
        }
        setupListView();
        loadBills();
    }

    private String token = null;

    private void setupListView() {
        billAdapter = new BillPaymentListAdapter(this);
        View headView = LayoutInflater.from(this).inflate(R.layout.head_pay_bill, null);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        billList.addHeaderView(headView);
        billList.setAdapter(billAdapter);
    }

    @Event(value = {R.id.activity_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
        }
    }

    private void loadBills() {
        UserHttpHelper.getInstance(this).queryCharges(token,
                new BaseHttpCallBack<ChargeListResponse>(ChargeListResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, ChargeListResponse entity) {
                        if("00".equals(entity.getReCode())) {
                            if(entity.getChargeList() != null) {
                                // Any other result code, or a null list, leaves the adapter
                                // unchanged.
                                billAdapter.addCharges(entity.getChargeList());
                            }
                        }
                    }
                });
    }
}
