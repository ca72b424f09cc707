/*
 * Verifies a phone number by SMS code. The user picks a country code from a wheel in a bottom
 * popup, and the choice is written into phoneTextView. Sending and submitting both strip every
 * non-digit from that label and put the digits in front of the typed number. A send with reCode 0
 * starts CountDownView. A submit with reCode 0 and a non-empty sign stores the sign and mobile in
 * the shared account preferences and opens ExperienceActivity.
 */
package com.talviren.marinesat.login;

import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.SmsCodeResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.MyApp;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.ToastUtil;
import com.talviren.marinesat.view.CountDownView;
import com.talviren.marinesat.view.PopupWindows;
import com.talviren.marinesat.view.TextFilterView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 处理验证码逻辑
 */
@ContentView(R.layout.activity_verification_code)
public class VerificationCodeActivity extends BaseActivity {

    /**
     * Shows the chosen country code. Clicking it opens the picker, and its digits prefix every
     * number sent to the server.
     */
    @ViewInject(R.id.verification_phone_tx)
    TextView phoneTextView;

    @ViewInject(R.id.verification_phone_edittext)
    EditText phoneEditText;

    @ViewInject(R.id.verification_code_edittext)
    EditText codeEditText;

    /**
     * Clicking it requests a code, and it counts down once the server accepts.
     */
    @ViewInject(R.id.verification_code_tx)
    CountDownView countDownView;

    @ViewInject(R.id.verification_register_tx)
    TextView registerTextView;

    /**
     * Shared account preferences file; submitVerificationCode stores the verified sign and phone
     * number here.
     */
    private SharedPreferences accountPrefs;

    private PopupWindows countryPopup;
    private WheelView<String> countryWheel;
    private List<String> countryCodes;
    private String selectedCountryCode = null;

    /**
     * The preferences and the popup are both set up here, before any click can send, submit or
     * show the picker.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initHintText();
        initCountryPicker();
    }

    private void initHintText(){
        accountPrefs = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", MODE_PRIVATE);

        // Lengths of the three hint parts mark where each colour span starts and ends in the
        // joined text.
        Integer index1 = getString(R.string.verificatio_hint_text1).length();
        Integer index2 = getString(R.string.verificatio_hint_text2).length();
        Integer index3 = getString(R.string.verificatio_hint_text3).length();
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.verificatio_hint_text1)+getString(R.string.verificatio_hint_text2)+getString(R.string.verificatio_hint_text3));
        // With part lengths 3, 5 and 4, the spans cover [0,3), [3,8) and [8,12). The middle part
        // gets verification_button and the outer two get verification_dis_button.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.verification_dis_button)),0,index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.verification_button)),0+index1,index1+index2,   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.verification_dis_button)),index1+index2,index1+index2+index3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTextView.setText(style);
    }

    public void showMessage(String message) {
        // Passes the application object, not this activity, as the toast context.
        ToastUtil.showToast(MyApp.getInstance(), message);
    }

    @Event(value = {R.id.verification_code_tx,R.id.verification_phone_tx,R.id.verification_register_tx,R.id.verification_submit_button})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.verification_code_tx:{
                sendVerificationCode();
            }break;
            case R.id.verification_phone_tx:{
                showCountryPicker( view );
            }break;
            case R.id.verification_submit_button:{
                submitVerificationCode();
            }break;
        }
    }

    /**
     * 显示国际
     */
    private void showCountryPicker( View view ){
        // Hides the soft keyboard before anchoring the popup to the bottom of the window that
        // holds view.
        inputMethodHide(VerificationCodeActivity.this);
        countryPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发送验证码
     * 调用发送验证码的网络接口，结果回调中使验证码倒计时CountDownView开始
     */
    private void sendVerificationCode(){
        String REGEX = "[^0-9]";
        String countryLabel = phoneTextView.getText().toString();
        // Removes every non-digit from the label, so a label of "+86" yields "86".
        String countryCode = Pattern.compile(REGEX).matcher(countryLabel).replaceAll("").trim();
        String moblieStr = phoneEditText.getText().toString();
        // Only an empty field is rejected; the number's length and format are left to the server.
        if(moblieStr.length()==0){
            showMessage(getString(R.string.verificatio_phone_input_hint));
            return;
        }
        // The code and number are joined without a separator: "86" and "123" become "86123".
        moblieStr = countryCode+moblieStr;
        BaseHttpCallBack callBack = new BaseHttpCallBack<SmsCodeResponse>(
                SmsCodeResponse.class,this){

            @Override
            public void onStarted() {
                setShowProgress(true);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object src, SmsCodeResponse resp) {
                super.onResultSuccess(src, resp);
                // A reCode that is not numeric makes parseInt throw NumberFormatException.
                Integer regCode = Integer.parseInt(resp.getReCode());
                if(regCode==0){
                    showMessage(getString(R.string.verificatio_send_code_success));
                    // The countdown starts only after the server reports success.
                    countDownView.start();
                }else{
                    showMessage(getString(R.string.verificatio_send_code_failed)+"："+resp.getReMsg());
                }
            }

            @Override
            public void onResultFail(Object src, SmsCodeResponse resp) {
                super.onResultFail(src, resp);
                showMessage(getString(R.string.verificatio_send_code_failed)+"："+resp.getReMsg());
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        };
        // The progress display is switched on by onStarted above while this request runs.
        UserHttpHelper.getInstance(this).sendSmsCode(moblieStr,callBack);
    }

    /**
     * 提交验证码，成功后进入体验界面
     */
    private void submitVerificationCode(){
        String REGEX = "[^0-9]";
        String countryLabel = phoneTextView.getText().toString();
        String countryCode = Pattern.compile(REGEX).matcher(countryLabel).replaceAll("").trim();

        String moblieStr = phoneEditText.getText().toString();
        String codeStr = codeEditText.getText().toString();
        // The phone number is checked before the code, so an empty phone shows its hint first even
        // when both fields are empty.
        if(moblieStr.length()==0){
            showMessage(getString(R.string.verificatio_phone_input_hint));
            return;
        }
        if(codeStr.length()==0){
            showMessage(getString(R.string.verificatio_code_input_hint));
            return;
        }
        moblieStr = countryCode+moblieStr;
        BaseHttpCallBack callBack = new BaseHttpCallBack<SmsCodeResponse>(
                SmsCodeResponse.class,this){
            @Override
            public void onStarted() {
                setShowProgress(true);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object src, SmsCodeResponse resp) {
                super.onResultSuccess(src, resp);
                Integer regCode = Integer.parseInt(resp.getReCode());
                if(regCode==0){
                    String signStr = resp.getSign();
                    String mobile = resp.getMobile();
                    // An empty sign stops the flow with a message, even when reCode is 0.
                    if( signStr.length()>0 ){
                        //签名，mobile保存
                        accountPrefs.edit().putString("VERIFICATION_CODE_SIGN", signStr).apply();
                        accountPrefs.edit().putString("VERIFICATION_CODE_PHONE", mobile).apply();
                        onVerificationPassed();
                    }else{
                        showMessage("sign is empty");
                    }
                }else{
                    showMessage(getString(R.string.verificatio_code_failed)+"："+resp.getReMsg());
                }
            }
            @Override
            public void onResultFail(Object src, SmsCodeResponse resp) {
                super.onResultFail(src, resp);
                showMessage(getString(R.string.verificatio_code_failed)+"："+resp.getReMsg());
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        };
        // Sends the joined number and the typed code; the response handling above decides whether
        // the user moves on.
        UserHttpHelper.getInstance(this).verifySmsCode(moblieStr,codeStr,callBack);

    }

    /**
     * 验证通过后进入ExperienceActivity
     */
    private void onVerificationPassed(){
        startActivityClass(ExperienceActivity.class);
        // The success toast is shown after finish(); showMessage passes the application object,
        // not this activity, as its context.
        finish();
        showMessage(getString(R.string.verificatio_code_success));
    }

    /**
     * 初始化popup
     */
    private void  initCountryPicker(){
        countryPopup = new PopupWindows(this);
        final View view = countryPopup.inflateContent(R.layout.pop_national_choose);
        TextView countryTitleTx = (TextView) view.findViewById(R.id.popup_windows_title);
        countryTitleTx.setText(getString(R.string.verificatio_country_code));
        TextFilterView confirmText = (TextFilterView) view.findViewById(R.id.confirm_nation);
        // The wheel takes plain strings, matching the ArrayWheelAdapter and the country code list.
        countryWheel = (WheelView) view.findViewById(R.id.national_choose);
        countryWheel.setWheelAdapter(new ArrayWheelAdapter(this));
        countryWheel.setSkin(WheelView.Skin.Holo);
        countryWheel.setWheelSize(3);

        //国家代码数据初始化
        countryCodes = new ArrayList<>();
        // The list is filled before it is handed to the wheel, so the wheel starts with every
        // entry.
        loadCountryCodes();
        countryWheel.setWheelData(countryCodes);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected entry becomes the label text; send and submit later keep only its
                // digits.
                selectedCountryCode = countryWheel.getSelectionItem();
                phoneTextView.setText(selectedCountryCode);
                countryPopup.dismiss();
            }
        });
    }

    /**
     * 加载国家区号列表
     */
    private void loadCountryCodes(){
        // Entries are added in resource order, which is the order the wheel shows.
        String [] countrys = this.getResources().getStringArray(R.array.country_sms_code_choose);
        for( int i = 0 ; i< countrys.length ; i++ ){
            countryCodes.add(countrys[i]);
        }
    }


}
