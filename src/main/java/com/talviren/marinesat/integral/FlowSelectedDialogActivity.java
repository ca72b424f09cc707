/*
 * Confirms and performs the exchange of one package passed in as JSON under the "pkg" extra.
 * onCreate parses it and shows the account, package name, score and validity text. Confirming
 * sends a flow request for type 0 or a coupon request for any other type, and either button
 * finishes the activity at once. On success, refreshUserDto logs in again with the stored login
 * code and password. It stores the returned user in UserManager and broadcasts
 * ConversionActivity.REFRESH_ACTION so the dashboard redraws.
 */
package com.talviren.marinesat.integral;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.Md5Utils;
import com.talviren.marinesat.core.utils.ToastUtil;
import com.talviren.marinesat.integral.entity.PkgType;

import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.flow_selected_dialog_layout)
public class FlowSelectedDialogActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ok)
    private Button ok;
    @ViewInject(R.id.no)
    private Button no;
    @ViewInject(R.id.number)
    private TextView number;
    @ViewInject(R.id.type)
    private TextView type;
    @ViewInject(R.id.flows)
    private TextView flows;
    @ViewInject(R.id.validdate)
    private TextView validdate;
    PkgType pkgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the "pkg" extra; ConversionActivity supplies it as the JSON of the tapped
        // PkgType.
        pkgType = JSON.parseObject(getIntent().getStringExtra("pkg"), PkgType.class);
        number.setText(getUserDto().getLoginCode());
        type.setText(pkgType.getName());
        flows.setText(pkgType.getScore());
        // Type 0 gets the current-month validity text and any other type the one-year text, the
        // same split onClick uses to choose flow or coupon.
        if(pkgType.getType()==0){
            validdate.setText("当月有效");
        }else{
            validdate.setText("一年");
        }
        ok.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    private void flow(PkgType pkgType) {
        UserHttpHelper.getInstance(this).getConversionFlow(pkgType.getId(), getUserDto().getToken(), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this){
            @Override
            public void onResultSuccess(Object o, BaseResponse baseResponse) {
                // onClick finishes right after sending the request, so this toast and the refresh
                // happen after the dialog has closed.
                ToastUtil.showToast(FlowSelectedDialogActivity.this, "成功兑换流量包！");
                refreshUserDto();
            }
        });
    }

    private void coupon(PkgType pkgType) {
        UserHttpHelper.getInstance(this).getConversionCoupon(pkgType.getId(), getUserDto().getToken(), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this){
            @Override
            public void onResultSuccess(Object o, BaseResponse baseResponse) {
                ToastUtil.showToast(FlowSelectedDialogActivity.this, "成功兑换优惠券！");
                refreshUserDto();
            }
        });
    }

    private String getAndroidID() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID becomes an empty string, so the hashCode calls in getDeviceUUid always
        // have a value.
        if (androidId == null) androidId = "";
        return androidId;
    }

    private String getDeviceUUid() {
        String androidID = getAndroidID();
        // Both halves come from one 32-bit hash: the high half is the hash sign-extended, the low
        // half the hash shifted up 32 bits. Hash 1 gives "00000000-0000-0001-0000-000100000000"
        // before MD5.
        UUID uuid = new UUID(androidID.hashCode(), ((long) androidID.hashCode() << 32));
        return Md5Utils.md5(uuid.toString());
    }

    void refreshUserDto(){
        UserHttpHelper.getInstance(this).login("ch",getUserDto().getLoginCode(), getUserDto().getLoginPwd(), getDeviceUUid(), new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, this) {
            @Override
            public void onResultSuccess(Object source, UserInfoResponse response) {
                // The stored user is replaced only when the code is "00" and user info is present;
                // otherwise nothing is stored or broadcast.
                if ("00".equals(response.getReCode())) {
                    if (response.getUserInfo() != null) {
                        UserDto userDto = response.getUserInfo();
                        UserManager userManager = UserManager.getInstance(FlowSelectedDialogActivity.this);
                        userManager.setCurrentUser(userDto);
                        // Sent after setCurrentUser so the receiver in ConversionActivity reads
                        // the new values.
                        sendBroadcast(new Intent(ConversionActivity.REFRESH_ACTION));

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ok){
            switch (pkgType.getType()){
                case 0:
                    flow(pkgType);
                    break;
                default:
                    coupon(pkgType);
                    break;
            }
        }
        // Runs for both buttons, so confirming also closes the screen while its request continues.
        finish();
    }
}
