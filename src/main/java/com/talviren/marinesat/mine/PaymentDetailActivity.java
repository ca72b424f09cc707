/*
 * Shows the user's payment records under a fixed header. A local list is created and handed to the
 * adapter before the list is attached. The records are then loaded using the logged-in user's
 * token. A non-empty "00" reply replaces what was shown: both the adapter and the local list are
 * cleared and refilled with the same entries.
 */
package com.talviren.marinesat.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserRechargeDto;
import com.talviren.httplib.resp.RechargeListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.PaymentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴费记录列表
 */
@ContentView(R.layout.activity_payment_detail)
public class PaymentDetailActivity extends BaseActivity {

    @ViewInject(R.id.payment_detail_list)
    ListView detailList;
    private PaymentDetailAdapter adapter;
    private String token;
    private List<UserRechargeDto> payments;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()){
            token=getUserDto().getToken();
        }
        // Must exist before setupList, which passes it to adapter.setItems.
        payments=new ArrayList<>();
        setupList();
        loadPayments();
    }

    private void setupList(){
        adapter=new PaymentDetailAdapter(this);
        adapter.setItems(payments);
        View headView=LayoutInflater.from(this).inflate(R.layout.item_head_payment,null);
        detailList.addHeaderView(headView);
        detailList.setAdapter(adapter);
    }

    /**点击事件*/
    @Event({R.id.activity_back})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /**后台请求缴费列表*/
    private void loadPayments(){
        UserHttpHelper.getInstance(this).queryRecharges(token, new BaseHttpCallBack<RechargeListResponse>(RechargeListResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, RechargeListResponse resp) {
                if ("00".equals(resp.getReCode())&&resp.getRechargeList()!=null){
                    List<UserRechargeDto> userRechargeDtos=resp.getRechargeList();
                    // An empty or missing list keeps whatever was shown before instead of blanking
                    // the screen.
                    if (!userRechargeDtos.isEmpty()){
                        // Both are cleared only when earlier results exist, so the first load just
                        // adds. The local list tracks what has been shown and is what this check
                        // reads.
                        if (!payments.isEmpty()){
                            adapter.clearItems();
                            payments.clear();
                        }
                        adapter.addItems(userRechargeDtos);
                        payments.addAll(userRechargeDtos);
                    }
                }
            }
        });
    }
}
