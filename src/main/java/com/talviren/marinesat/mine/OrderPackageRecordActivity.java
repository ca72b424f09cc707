/*
 * Lists the user's package booking records below a fixed header. It loads them once when the
 * screen opens, using the logged-in user's token, and appends them to the adapter when the reply
 * code is "00" and the list is non-empty.
 */
package com.talviren.marinesat.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.BookingMealResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.OrderPackageRecorAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 办理记录
 */
@ContentView(R.layout.activity_order_package_record)
public class OrderPackageRecordActivity extends BaseActivity {

    @ViewInject(R.id.business_handler_list)
    ListView recordList;
    private OrderPackageRecorAdapter adapter;
    /**
     * Stays null when no user is logged in, and is sent unchanged with the request.
     */
    private String token=null;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()){
            token=getUserDto().getToken();
        }
        setupList();
        loadRecords();
    }

    /**设置列表*/
    private void setupList(){
        adapter=new OrderPackageRecorAdapter(this);
        View headView=LayoutInflater.from(this).inflate(R.layout.item_head_order_package_record,null);
        // The header is added before setAdapter, so it sits at position 0 above the records.
        recordList.addHeaderView(headView);
        recordList.setAdapter(adapter);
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

    /**加载记录*/
    private void loadRecords(){
        UserHttpHelper.getInstance(this).getBookingMeal(token, new BaseHttpCallBack<BookingMealResponse>(BookingMealResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BookingMealResponse resp) {
                // A non-"00" code or an empty list leaves the list showing only the header.
                if ("00".equals(resp.getReCode())){
                    if (resp.getBookingMealList()!=null&&!resp.getBookingMealList().isEmpty()){
                        // Rows are appended without clearing first; this is safe here because
                        // loadRecords runs only once, from initWidget.
                        adapter.addItems(resp.getBookingMealList());
                    }
                }
            }
        });
    }
}
