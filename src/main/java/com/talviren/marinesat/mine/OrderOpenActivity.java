/*
 * Screen for pausing or reopening the user's service. It takes the token and cached status from
 * the logged-in user, or fetches the status from the server when none is cached. It then shows the
 * matching labels, colours and icon, and loads any scheduled change date. Picking a date in the
 * dialog sends a stop request when the status is "1" and an open request otherwise. A successful
 * request rewrites the reminder text locally from the chosen date. The shared status field decides
 * which branch every callback takes, so it must be set before the time info is loaded.
 */
package com.talviren.marinesat.mine;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.StatueResponse;
import com.talviren.httplib.resp.TimeInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.DateStampUtils;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 暂停服务
 */
@ContentView(R.layout.activity_order_open)
public class OrderOpenActivity extends BaseActivity{

    /**状态，0-已暂停 1-正常*/
    private String status=null;
    /**
     * Stays null when no user is logged in, and is passed unchanged to every request below.
     */
    private String token=null;
    //日期格式
    private String datePattern="yyyy-MM-dd";
    @ViewInject(R.id.order_title)
    TextView titleText;
    @ViewInject(R.id.order_net_statue)
    TextView netStatueText;
    @ViewInject(R.id.order_remind)
    TextView remindText;
    @ViewInject(R.id.order_open_net)
    TextView openNetText;
    @ViewInject(R.id.warning_icon)
    ImageView warningIcon;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()){
            token=getUserDto().getToken();
            status=getUserDto().getStatus();
        }
        // Clears the reminder before any request, so it stays blank unless the time-info callback
        // fills it.
        remindText.setText("");
        // With no cached status, loadStatus fetches it and then runs the same two steps as the
        // else branch. Status has to be known before loadTimeInfo, because that callback picks its
        // text by status.
        if (status==null){
            loadStatus();
        }else {
            updateStatusView(status);
            loadTimeInfo();
        }
    }

    /**后台请求最新状态*/
    private void loadStatus(){
        UserHttpHelper.getInstance(this).getUserStatus(token, new BaseHttpCallBack<StatueResponse>(StatueResponse.class,this) {

            @Override
            public void onResultSuccess(Object src, StatueResponse resp) {
                // A missing status in a "00" reply is ignored, so the view keeps its layout
                // defaults and no time info is requested.
                if ("00".equals(resp.getReCode())&&resp.getStatus()!=null){
                    status=resp.getStatus();
                    UserDto userDto=getUserDto();
                    userDto.setStatus(status);
                    // Hands the user DTO, now carrying the new status, back to UserManager.login
                    // so the stored user matches the server.
                    UserManager.getInstance(OrderOpenActivity.this).login(userDto);
                    updateStatusView(status);
                    loadTimeInfo();
                }
            }
        });
    }

    /**更改视图*/
    private void updateStatusView(String status){
        // Only "0" (paused) and "1" (normal) change the views; any other value leaves the layout
        // as inflated.
        switch (status){
            case "0"://当前已暂停
                titleText.setText(getString(R.string.order_open));
                netStatueText.setText(getString(R.string.stop_service));
                netStatueText.setTextColor(getResources().getColor(R.color.warning_text));
                openNetText.setText(getString(R.string.order_open));
                warningIcon.setImageResource(R.drawable.warning_icon);
                break;
            case "1"://当前正常
                titleText.setText(getString(R.string.order_stop));
                netStatueText.setText(getString(R.string.common));
                netStatueText.setTextColor(getResources().getColor(R.color.green));
                openNetText.setText(getString(R.string.order_stop));
                warningIcon.setImageResource(R.drawable.zhengchang);
                break;
        }

    }

    /**点击事件*/
    @Event({R.id.activity_back,R.id.order_open_net})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.order_open_net:
                //选择时间
                final Calendar calendar=Calendar.getInstance();
                // The dialog opens on today's date. Its month is zero-based, like Calendar's, so
                // it can be passed straight back into calendar.set.
                DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Only year, month and day are replaced; the time of day stays at now, but
                        // the pattern formats only the date.
                        calendar.set(year,month,dayOfMonth);
                        long timeUnix=calendar.getTimeInMillis();
                        String time=DateStampUtils.formatUnixTime(timeUnix,datePattern);
                        // A null or "0" status takes the else branch and schedules an open time.
                        if ("1".equals(status)){
                            changeStopTime(time);
                        }else {
                            changeOpenTime(time);
                        }
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
    }

    /**请求时间信息*/
    private void loadTimeInfo(){
        UserHttpHelper.getInstance(this).getAppointTime(token, new BaseHttpCallBack<TimeInfoResponse>(TimeInfoResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, TimeInfoResponse resp) {
                if ("00".equals(resp.getReCode())){
                    if (resp.getTimeInfo()!=null){
                        // The returned date is parsed with the same pattern used when sending
                        // dates, then compared with the current time in milliseconds.
                        long parsedTime=DateStampUtils.parseDate(resp.getTimeInfo(),datePattern).getTime();
                        long currentTime=DateStampUtils.currentTimeMillis();
                        // A scheduled date earlier than now is treated as already done, and no
                        // reminder is shown.
                        if (parsedTime<currentTime){//提示消息已经过期
                            remindText.setText("");
                        }else if ("1".equals(status)){//正常服务中
                            // The reminder shows the scheduled date and the day after it, as
                            // computed by formatNextDay, and the button label switches to "change
                            // time".
                            remindText.setText(getString(R.string.stop_warning,resp.getTimeInfo(),DateStampUtils.formatNextDay(resp.getTimeInfo(),datePattern)));
                            openNetText.setText(getString(R.string.chang_stop_time));
                        }else {
                            remindText.setText(getString(R.string.open_warning,resp.getTimeInfo(),DateStampUtils.formatNextDay(resp.getTimeInfo(),datePattern)));
                            openNetText.setText(getString(R.string.chang_open_time));
                        }
                    }else {
                        // No scheduled date, so the reminder stays empty and the button keeps the
                        // label set by updateStatusView.
                        remindText.setText("");
                    }
                }
            }
        });
    }


    /**更改暂停时间*/
    private void changeStopTime(final String date){
        UserHttpHelper.getInstance(this).stopUserStatus(token, "2", date, new BaseHttpCallBack<BaseResponse>(BaseResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                if ("00".equals(resp.getReCode())){
                    // The reminder is rebuilt from the chosen date without reloading time info.
                    // The status field is not changed, so the next pick again calls
                    // changeStopTime.
                    remindText.setText(getString(R.string.stop_warning,date,DateStampUtils.formatNextDay(date,datePattern)));
                    openNetText.setText(getString(R.string.chang_stop_time));
                }
            }
        });
    }

    /**更改开通时间*/
    private void changeOpenTime(final String date){
        UserHttpHelper.getInstance(this).startUserStatus(token, "2", date, new BaseHttpCallBack<BaseResponse>(BaseResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                if ("00".equals(resp.getReCode())){
                    // Mirrors changeStopTime for a paused service, with the open-warning text and
                    // the change-open-time label.
                    remindText.setText(getString(R.string.open_warning,date,DateStampUtils.formatNextDay(date,datePattern)));
                    openNetText.setText(getString(R.string.chang_open_time));
                }
            }
        });
    }
}
