/*
 * Lists the user's business-handling records beneath a header row whose middle column is
 * relabelled with the do_detail string. The header and adapter are set up before the request, so
 * the callback always has an adapter to fill. Records are added only when the reply's result code
 * is "00" and the list is non-null and non-empty. Only the back button is handled, and it finishes
 * the screen.
 */
package com.talviren.marinesat.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.BusinessListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.BusinessHandlerRecordAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_business_transaction_record)
public class BusinessHandlerRecordActivity extends BaseActivity {

    private BusinessHandlerRecordAdapter recordAdapter;
    @ViewInject(R.id.business_handler_list)
    ListView businessList;

    @Override
    public void initWidget() {
        super.initWidget();
        // Without login the token remains null, and loadRecords sends it as it is.
        if(userIsLogin()) {
            token = getUserDto().getToken();
        }
        setupListView();
        loadRecords();
    }

    private String token = null;
    private void setupListView() {
        recordAdapter = new BusinessHandlerRecordAdapter(this);
        // The item_head_payment header layout is shared, so its middle column text is overwritten
        // here before the header is attached.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_head_payment, null);
        TextView middleText = (TextView) headView.findViewById(R.id.middle_column);
        middleText.setText(this.getString(R.string.do_detail));
        // The header is attached before setAdapter, the order older ListView versions require.
        businessList.addHeaderView(headView);
        businessList.setAdapter(recordAdapter);
    }

    @Event(value = {R.id.activity_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
        }
    }

    private void loadRecords() {
        UserHttpHelper.getInstance(this).queryBusinesses(token,
                new BaseHttpCallBack<BusinessListResponse>(BusinessListResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, BusinessListResponse entity) {
                        if("00".equals(entity.getReCode())) {
                            // A missing or empty list, or a code other than "00", leaves the
                            // adapter as it was.
                            if(entity.getBusinessList() != null &&
                                    !entity.getBusinessList().isEmpty()) {
                                recordAdapter.addItems(entity.getBusinessList());
                            }
                        }
                    }
                });
    }
}
