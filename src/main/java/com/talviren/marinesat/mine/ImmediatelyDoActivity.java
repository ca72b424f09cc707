/*
 * Shows whether the user's service is running and lets them stop or restart it with one button.
 * initWidget takes the status from the stored user, or asks the server when it is missing; "1"
 * means running and "0" means stopped. A tap calls stopService or startService according to the
 * current status. Each successful reply flips status, writes it back into the stored user through
 * UserManager.login and redraws.
 */
package com.talviren.marinesat.mine;

import android.view.View;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.StatueResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_start_immediately)
public class ImmediatelyDoActivity extends BaseActivity {

    @ViewInject(R.id.immediately_title)
    TextView titleText;
    @ViewInject(R.id.statue_now)
    TextView statusText;
    @ViewInject(R.id.immediately_doing)
    TextView actionText;

    private String token = null;
    private String status = null;

    @Override
    public void initWidget() {
        super.initWidget();
        if(userIsLogin()) {
            token = getUserDto().getToken();
            status = getUserDto().getStatus();
        }
        // A null status, which includes the logged-out case, is fetched from the server instead of
        // drawn.
        if(status == null) {
            fetchStatus();
        } else {
            updateStatusView(status);
        }
    }

    private void updateStatusView(String statue) {
        // Calls within 5000 ms of the last redraw are dropped, so a redraw at t=1000 blocks
        // further ones until t=6000.
        if(System.currentTimeMillis() - lastClickTime < 5 * 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Any value other than "1" or "0" leaves the texts as they are, and the fetch path checks
        // for null before calling here.
        switch (statue) {
            case "1":
                actionText.setText(getString(R.string.stop_immediately));
                titleText.setText(getString(R.string.stop_immediately));
                statusText.setText(getString(R.string.common));
                statusText.setTextColor(getResources().getColor(R.color.green));
                break;
            case "0":
                titleText.setText(getString(R.string.open_immediately));
                statusText.setText(getString(R.string.stop_service));
                statusText.setTextColor(getResources().getColor(R.color.warning_text));
                actionText.setText(getString(R.string.open_immediately));
                break;
        }
    }

    // The state is redrawn at most once in 5 seconds, but a tap lets the reply to it redraw.
    long lastClickTime=0;
    @Event(value = {R.id.activity_back, R.id.immediately_doing})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
            case R.id.immediately_doing:
                // If status is neither "1" nor "0", the tap does nothing besides clearing the
                // throttle.
                lastClickTime = 0;
                if("1".equals(status)) {
                    stopService();
                } else if("0".equals(status)) {
                    startService();
                }
                break;
        }
    }

    private void fetchStatus() {
        UserHttpHelper.getInstance(this).getUserStatus(token,
                new BaseHttpCallBack<StatueResponse>(StatueResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, StatueResponse entity) {
                        if("00".equals(entity.getReCode())) {
                            // The fetched status is written into the user record through
                            // UserManager.login before the view is redrawn.
                            if(entity.getStatus() != null) {
                                status = entity.getStatus();
                                UserDto dto = getUserDto();
                                dto.setStatus(status);
                                UserManager.getInstance(ImmediatelyDoActivity.this).login(dto);
                                updateStatusView(status);
                            }
                        }
                    }
                });
    }

    private void stopService() {
        // The arguments "1" and null are passed as given. On a "00" reply the local status becomes
        // "0", the stored user is updated and the view redraws as stopped.
        UserHttpHelper.getInstance(this).stopUserStatus(token, "1",
                null, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, BaseResponse entity) {
                        if("00".equals(entity.getReCode())) {
                            status = "0";
                            UserDto dto = getUserDto();
                            dto.setStatus(status);
                            UserManager.getInstance(ImmediatelyDoActivity.this).login(dto);
                            updateStatusView(status);
                        }
                    }
                });
    }
    
    //重新开始服务
	private void startService() {
    	
       // Works like stopService: a "00" reply sets status to "1", saves it and redraws the running
       // state.
       UserHttpHelper.getInstance(this).startUserStatus(token, "1",
                null, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
                    @Override
                    public void onResultSuccess(Object request, BaseResponse entity) {
                        if("00".equals(entity.getReCode())) {
                        	status = "1";
                        	UserDto dto = getUserDto();
                        	dto.setStatus(status);
                            UserManager.getInstance(ImmediatelyDoActivity.this).login(dto);
                            updateStatusView(status);
                        }
                    }
                });
    }
}
