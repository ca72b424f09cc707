/*
 * Shows the user's gift-exchange trade history in a list under a gift header. Unlike the other
 * record screens, the callback never checks the result code. A non-empty history is passed to
 * setItems, while a null or empty one makes the adapter clear its items, so the list follows the
 * latest successful reply.
 */
package com.talviren.marinesat.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.UserTradeResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.ChangeGiftRecordAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_gift)
public class ChangeGiftActivity extends BaseActivity {

    private ChangeGiftRecordAdapter giftAdapter;
    @ViewInject(R.id.change_gift)
    ListView giftList;

    @Override
    public void initWidget() {
        super.initWidget();
        // The token stays null when nobody is logged in, and getTradeHistory is called either way.
        if(userIsLogin()) {
            token = getUserDto().getToken();
        }
        setupListView();
        loadHistory();
    }

	private String token = null;
    private void setupListView() {
        giftAdapter = new ChangeGiftRecordAdapter(this);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_head_gift, null);
        // The header must be added before setAdapter on older ListView versions.
        giftList.addHeaderView(headView);
        giftList.setAdapter(giftAdapter);
    }

    @Event(value = {R.id.activity_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
        }
    }

    private void loadHistory() {
        UserHttpHelper.getInstance(this).getTradeHistory(token,
                new BaseHttpCallBack<UserTradeResponse>(UserTradeResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, UserTradeResponse entity) {
                        // With no reCode check, any reply that reaches onResultSuccess updates the
                        // list.
                        if(entity.getHistoryList() != null &&
                                !entity.getHistoryList().isEmpty()) {
                            giftAdapter.setItems(entity.getHistoryList());
                        } else {
                            // Clearing, rather than keeping old rows, makes an empty reply show an
                            // empty list.
                            giftAdapter.clearItems();
                        }
                    }
                });
    }
}
