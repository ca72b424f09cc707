/*
 * Lets the user turn a remaining-traffic warning on or off and pick a percentage threshold, then
 * saves both to the server. The stored flag isWarn uses "0" for on and any other value for off,
 * and flow holds the number without a percent sign. The switch and the wheel popup both call
 * setWarning, which sends the token, the flag and flowValue. On a "00" reply it updates the label,
 * writes the flag and flow back into the stored user, closes the popup and sets the switch to
 * match.
 */
package com.talviren.marinesat.mine;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.view.PopupWindows;
import com.talviren.marinesat.view.TextFilterView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 剩余流量警告
 */
@ContentView(R.layout.activity_remain_warning)
public class RemainTrafficWarningActivity extends BaseActivity {
    @ViewInject(R.id.warning_switch)
    Switch warningSwitch;
    @ViewInject(R.id.traffic_warning_text)
    TextView warningText;

    /**
     * Holds the label text, such as "30%", while flowValue holds the same number without the sign,
     * such as "30".
     */
    private String percentText = null;
    private String flowValue = null;
    private PopupWindows percentPopup;
    private List<String> percentList;
    private String token = null;

    @Override
    public void initWidget() {
        super.initWidget();
        // With no logged-in user, token and percentText stay null and the label is built from
        // null.
        if (userIsLogin()) {
            token = getUserDto().getToken();
            if ("0".equals(getUserDto().getIsWarn())) {
                warningSwitch.setChecked(true);
            } else {
                warningSwitch.setChecked(false);
            }
            // A missing flow defaults to "0" and "0%", so the label always has a value for a
            // logged-in user.
            if (getUserDto().getFlow() != null) {
                flowValue = getUserDto().getFlow();
                percentText = getUserDto().getFlow() + "%";
            } else {
                flowValue = "0";
                percentText = "0%";
            }
        }
        // Every toggle by the user sends the current flowValue together with the new on/off flag;
        // the switch set to the state just saved sends nothing.
        warningSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, with the stored flag "1", turning the switch on compares true with
                // false, so setWarning("0") is sent.
                if (isChecked == "0".equals(getUserDto().getIsWarn())) {
                    return;
                }
                if (isChecked) {
                    setWarning("0");
                } else {
                    setWarning("1");
                }
            }
        });
        // Fills the threshold into the string resource's placeholder.
        warningText.setText(getResources().getString(R.string.remain_traffic_warning_percent, percentText));
        initPercentPopup();
    }

    @Event({R.id.remain_percent_warn, R.id.activity_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.remain_percent_warn:
                percentPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /**
     * 初始化百分比选择弹窗
     */
    private void initPercentPopup() {
        percentPopup = new PopupWindows(this);
        final View popView = percentPopup.inflateContent(R.layout.pop_remain_select);
        TextFilterView confirmText = (TextFilterView) popView.findViewById(R.id.confirm_remain);
        final WheelView<String> wheelView = (WheelView) popView.findViewById(R.id.warning_percent_choose);
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(3);
        percentList = new ArrayList<>();
        fillPercentList(percentList);
        wheelView.setWheelData(percentList);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the last character, the "%", so "70%" becomes "70". Confirming always
                // sends "0" and turns the warning on, even if the switch was off.
                percentText = wheelView.getSelectionItem();
                flowValue = percentText.substring(0, percentText.length() - 1);
                setWarning("0");
            }
        });
    }

    /**
     * 填充百分比列表
     */
    private void fillPercentList(List<String> percentList) {
        // Adds ten entries, "10%" through "100%" in steps of ten.
        for (int i = 1; i <11 ; i++) {
           percentList.add(i*10+"%");
        }
    }

    /**
     * 设置警告
     *
     * @param isWarning 是否流量警告
     */
    private void setWarning(final String isWarning) {
        UserHttpHelper.getInstance(this).modifyFlow(token, isWarning, flowValue, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                if ("00".equals(resp.getReCode())) {
                    RemainTrafficWarningActivity.this.showTipsId(R.string.flow_modify_success);
                    warningText.setText(RemainTrafficWarningActivity.this.getString(R.string.remain_traffic_warning_percent, percentText));
                    // Changes the current user and saves it again through login, so the switch
                    // listener's next comparison sees the new flag.
                    UserDto userDto=RemainTrafficWarningActivity.this.getUserDto();
                    userDto.setIsWarn(isWarning);
                    userDto.setFlow(flowValue);
                    UserManager.getInstance(RemainTrafficWarningActivity.this).login(userDto);
                    percentPopup.dismiss();
                    // The flag was written just above, before setChecked, so the listener that
                    // setChecked triggers finds the states equal and sends no second request.
                    if ("0".equals(isWarning)) {
                        warningSwitch.setChecked(true);
                        RemainTrafficWarningActivity.this.showTipsId(R.string.traffic_warning_open);
                    } else {
                        warningSwitch.setChecked(false);
                        RemainTrafficWarningActivity.this.showTipsId(R.string.traffic_warning_close);
                    }
                }
            }
        });
    }
}
