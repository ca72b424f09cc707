/*
 * Builds the app's account, billing, package and messaging HTTP requests through one process-wide
 * instance, and sends them. Each endpoint method gets a RequestParams from createParams, adds its
 * own fields, and passes it with the caller's callback to BaseHelper's postRequest, or getRequest
 * for two of them. createParams resolves a relative path against a base URL chosen by the app's
 * package name. addDefaultParams then attaches language, version and platform fields. The stored
 * application context is the state shared by all of them: it is read for package name, locale and
 * package info each time a request is built. getInstance must receive a non-null context before
 * any request can be built.
 */
package com.talviren.httplib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.talviren.httplib.base.BaseApi;
import com.talviren.httplib.base.BaseHelper;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.resp.AdImgResponse;
import com.talviren.httplib.resp.AntennaIpResponse;
import com.talviren.httplib.resp.BillListResponse;
import com.talviren.httplib.resp.BookingMealResponse;
import com.talviren.httplib.resp.BusinessListResponse;
import com.talviren.httplib.resp.BuyTradeResponse;
import com.talviren.httplib.resp.ChargeListResponse;
import com.talviren.httplib.resp.HomepageResponse;
import com.talviren.httplib.resp.PackageListResponse;
import com.talviren.httplib.resp.PayResponse;
import com.talviren.httplib.resp.QuestionListResponse;
import com.talviren.httplib.resp.RechargeListResponse;
import com.talviren.httplib.resp.RuleListResponse;
import com.talviren.httplib.resp.SendMessageResponse;
import com.talviren.httplib.resp.ShipInfoResponse;
import com.talviren.httplib.resp.SmsCodeResponse;
import com.talviren.httplib.resp.StartPageResponse;
import com.talviren.httplib.resp.StatueResponse;
import com.talviren.httplib.resp.TimeInfoResponse;
import com.talviren.httplib.resp.TradeListResponse;
import com.talviren.httplib.resp.UrlResponse;
import com.talviren.httplib.resp.UserClubResponse;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.resp.UserPointEarnListResponse;
import com.talviren.httplib.resp.UserTradeResponse;
import com.talviren.httplib.resp.VersionResponse;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class UserHttpHelper extends BaseHelper {

    private static UserHttpHelper instance = null;
    /**
     * Application context taken from the first caller; read for package name, resources and
     * package manager on every request.
     */
    private Context context;

    private UserHttpHelper(Context context) {
        // getApplicationContext is called on the argument, so the first getInstance call must pass
        // a non-null context or it throws NullPointerException.
        this.context = context.getApplicationContext();
    }

    private String getBaseUrl(){
        // Chooses the prefix for relative paths: the marinesat package gets BaseApi.getBaseUrl(),
        // any other package gets BaseApi.getFileUrl(). It is evaluated for every request rather
        // than cached.
        if (ChannelUtils.isMarinesatApp(context.getPackageName())){
            return BaseApi.getBaseUrl();
        }else {
            return BaseApi.getFileUrl();
        }
    }

    /**
     * Only the first call's application context is stored, so requests follow the app's language.
     * Later calls return that same instance and ignore their argument.
     */
    public static UserHttpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UserHttpHelper.class) {
                instance = new UserHttpHelper(context);
            }
        }
        return instance;
    }

    private RequestParams createParams(String url) {
        // A url whose first characters are http, which covers https too, is taken as absolute and
        // used unchanged. Anything else is appended to getBaseUrl(), e.g. /app/index becomes
        // getBaseUrl() + /app/index. url must be non-null because indexOf is called on it.
        if (url.indexOf("http") == 0) {
            RequestParams params = new RequestParams(url);
            // Both branches add the same default fields, so relative and absolute urls carry
            // identical language, version and platform values.
            addDefaultParams(params);
            return params;
        } else {
            RequestParams params = new RequestParams(getBaseUrl() + url);
            addDefaultParams(params);
            return params;
        }
    }

    /**
     * Adds the fields that every request built through createParams or downloadFile carries, then
     * returns the same params object so callers can use the result directly.
     */
    private RequestParams addDefaultParams(RequestParams params) {
        PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 request no extra package data; only versionCode is read from the result.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String country = null;
            // From API 24 the configuration holds a locale list; only its first, highest-priority
            // entry is read, and an empty list leaves country null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = context.getResources().getConfiguration().getLocales();
                if (!locales.isEmpty()) {
                    country = locales.get(0).getLanguage();
                }
            } else {
                // Before API 24 the configuration has a single locale field, which is null-checked
                // before use.
                Locale locale = context.getResources().getConfiguration().locale;
                if (locale != null) {
                    country = locale.getLanguage();
                }
            }
            // Maps the device language to the server's code: zh in any letter case gives ch,
            // anything else, including a null country, gives en. E.g. a zh-TW locale has
            // getLanguage() zh and is sent as ch, while fr or de are sent as en.
            String language = "en";
            if ("zh".equalsIgnoreCase(country)) {
                language = "ch";
            }
            // Logged at error level each time a request is built, so it appears even when lower
            // log levels are filtered.
            Log.e("TAGTAGTAG", "addDefault: language="+language);
            params.addParameter("language", language);
            // versionCode is sent as its decimal string, e.g. 42 becomes "42".
            params.addParameter("version", String.valueOf(info.versionCode));
            params.addParameter("platform", "android");
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be read, none of language, version or platform
            // is added, and the request still goes out without them.
            e.printStackTrace();
        }
        return params;
    }

    public Callback.Cancelable login(String language,String phone, String loginPwd, String deviceid, BaseHttpCallBack<UserInfoResponse> callBack){
        RequestParams params = createParams("/app/user/login");
        params.addParameter("phone", phone);
        params.addParameter("loginPwd", loginPwd);
        params.addParameter("deviceid", deviceid);
        params.addParameter("platform", "android");
        // The Cancelable is returned so the caller can abort a login that is still in flight.
        return postRequest(params, callBack);
    }

    public Callback.Cancelable  getHomepage(String token, BaseHttpCallBack<HomepageResponse> callBack) {
        RequestParams params = createParams("/app/index");
        // Endpoints like this one send only the token on top of the default fields; the response
        // is parsed into the callback's HomepageResponse type.
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    public Callback.Cancelable queryBills(String token, List<String> dateList, BaseHttpCallBack<BillListResponse> callBack) {
        RequestParams params = createParams("/app/bill/query");
        params.addParameter("token", token);
        // The list is handed to addParameter as a single value; how it is encoded on the wire is
        // left to the request layer.
        params.addParameter("dateList", dateList);
        return postRequest(params, callBack);
    }

    public Callback.Cancelable queryRecharges(String token, BaseHttpCallBack<RechargeListResponse> callBack) {
        RequestParams params = createParams("/app/recharge/query");
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    public Callback.Cancelable queryCharges(String token, BaseHttpCallBack<ChargeListResponse> callBack) {
        RequestParams params = createParams("/app/charge/query");
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    public Callback.Cancelable queryBusinesses(String token, BaseHttpCallBack<BusinessListResponse> callBack) {
        RequestParams params = createParams("/app/business/query");
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    public void recharge(String token, String userCode, double amount, String payType, int packageId, BaseHttpCallBack<PayResponse> callBack) {
        RequestParams params = createParams("/app/recharge");
        params.addParameter("token", token);
        params.addParameter("userCode", userCode);
        // amount is sent as the given double with no rounding or range check here.
        params.addParameter("amount", amount);
        params.addParameter("payType", payType);
        // Negative package ids are clamped to 0, e.g. -1 is sent as 0 while 7 stays 7; passing 0
        // directly gives the same value as any negative id.
        params.addParameter("packageId", Math.max(0,packageId));
        // The Cancelable from postRequest is dropped, so a caller of this method has no handle to
        // cancel the recharge.
        postRequest(params, callBack);
    }

    public Callback.Cancelable rechargeByCard(String token, String userCode, String cardNo, String cardPwd, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/recharge/card");
        params.addParameter("token", token);
        params.addParameter("userCode", userCode);
        params.addParameter("cardNo", cardNo);
        params.addParameter("cardPwd", cardPwd);
        // Card number and card password travel in the same request as the token and user code; the
        // result arrives as a plain BaseResponse.
        return postRequest(params, callBack);
    }

    public void getPackageList(String token, BaseHttpCallBack<PackageListResponse> callBack) {
        RequestParams params = createParams("/app/package/list");
        params.addParameter("token", token);
        // Like the other void methods here, the request cannot be cancelled by the caller once
        // posted.
        postRequest(params, callBack);
    }

    public void appointPackage(String token, int packageId, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/package/appointment");
        params.addParameter("token", token);
        // packageId is sent exactly as given; unlike recharge, no clamping is applied.
        params.addParameter("packageId", packageId);
        postRequest(params, callBack);
    }

    public void getTradeList(String token, BaseHttpCallBack<TradeListResponse> callBack) {
        RequestParams params = createParams("/app/trade/list");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public void buyTrade(String token, int tradeId, String tradeName, String tradeValue, BaseHttpCallBack<BuyTradeResponse> callBack) {
        RequestParams params = createParams("/app/trade/buy");
        params.addParameter("token", token);
        params.addParameter("tradeId", tradeId);
        params.addParameter("tradeName", tradeName);
        // tradeName and tradeValue are sent as plain strings next to the numeric tradeId.
        params.addParameter("tradeValue", tradeValue);
        postRequest(params, callBack);
    }

    public void getUserStatus(String token, BaseHttpCallBack<StatueResponse> callBack) {
        RequestParams params = createParams("/app/user/status");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public void stopUserStatus(String token, String type, String date, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/status/stop");
        params.addParameter("token", token);
        params.addParameter("type", type);
        // The date field is sent only when non-null; token and type are always sent.
        if (date != null)
            params.addParameter("date", date);
        postRequest(params, callBack);
    }

    public void startUserStatus(String token, String type, String date, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/status/start");
        params.addParameter("token", token);
        params.addParameter("type", type);
        // Same optional-date rule as stopUserStatus; the two requests differ only in path.
        if (date != null)
            params.addParameter("date", date);
        postRequest(params, callBack);
    }

    public void modifyUser(String token, String shipName, String country, String occupation, String nickName, String headImg, BaseHttpCallBack<UserInfoResponse> callBack) {
        RequestParams params = createParams("/app/user/modify");
        params.addParameter("token", token);
        // Each profile field below is added only when non-null, so only the fields a caller
        // supplies appear in the request; an empty string still counts as supplied and is sent.
        if (shipName != null)
            params.addParameter("shipName", shipName);
        if (country != null)
            params.addParameter("country", country);
        if (occupation != null)
            params.addParameter("occupation", occupation);
        if (nickName != null)
            params.addParameter("nickName", nickName);
        if (headImg != null)
            params.addParameter("headImg", headImg);
        postRequest(params, callBack);
    }

    public void identifyUser(String token, String number, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/identify");
        params.addParameter("token", token);
        params.addParameter("number", number);
        postRequest(params, callBack);
    }

    public void setSecurityQuestions(String token, String question1, String question2, String question3, String answer1, String answer2, String answer3, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/question/set");
        params.addParameter("token", token);
        // Questions and answers go out as the numbered pairs question1 to question3 and answer1 to
        // answer3; none of them is checked for null here.
        params.addParameter("question1", question1);
        params.addParameter("question2", question2);
        params.addParameter("question3", question3);
        params.addParameter("answer1", answer1);
        params.addParameter("answer2", answer2);
        params.addParameter("answer3", answer3);
        postRequest(params, callBack);
    }

    public void confirmReturnToken(String phone, String answer1, String answer2, String answer3, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/question/confirmReturnToken");
        // Identified by phone number instead of a token; the three answers are sent under the same
        // answer1 to answer3 keys that setSecurityQuestions uses.
        params.addParameter("phone", phone);
        params.addParameter("answer1", answer1);
        params.addParameter("answer2", answer2);
        params.addParameter("answer3", answer3);
        postRequest(params, callBack);
    }

    /**
     * The phone is posted under the phone field, and no token field is sent.
     */
    public void getQuestionsWithoutToken(String phone, BaseHttpCallBack<QuestionListResponse> callBack) {
        RequestParams params = createParams("/app/user/NoTokenGetQuestion");
        params.addParameter("phone", phone);
        postRequest(params, callBack);
    }

    public void resetPassword(String token, String newPwd, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/resetPwd");
        params.addParameter("token", token);
        // Only the new password is sent, whereas resetPasswordByOldPwd below also sends the
        // current one.
        params.addParameter("newPwd", newPwd);
        postRequest(params, callBack);
    }

    public void resetPasswordByOldPwd(String token, String oldPwd, String newPwd, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/resetPwdForOldPwd");
        params.addParameter("token", token);
        params.addParameter("oldPwd", oldPwd);
        params.addParameter("newPwd", newPwd);
        postRequest(params, callBack);
    }

    public void uploadImage(File imgFile, BaseHttpCallBack<UrlResponse> callBack) {
        RequestParams params = createParams("/app/sys/upload");
        // Multipart is switched on before the file is attached, so the image goes as a multipart
        // body part under the imgFile key; no token is added, only the default fields.
        params.setMultipart(true);
        params.addBodyParameter("imgFile", imgFile);
        postRequest(params, callBack);
    }

    public void sendFeedback(String token, String content, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/sys/feedback");
        params.addParameter("token", token);
        params.addParameter("content", content);
        postRequest(params, callBack);
    }

    public void getProperty(String token, String type, BaseHttpCallBack<RuleListResponse> callBack) {
        RequestParams params = createParams("/app/sys/property");
        params.addParameter("token", token);
        // type is passed through as given, and the result is parsed as a RuleListResponse.
        params.addParameter("type", type);
        postRequest(params, callBack);
    }

    public Callback.Cancelable getShipInfo(String token, BaseHttpCallBack<ShipInfoResponse> callBack) {
        RequestParams params = createParams("/app/user/moon");
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    public void reportIp(String token, String IP, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/IP");
        params.addParameter("token", token);
        // The field key is the upper-case IP, matching the parameter name.
        params.addParameter("IP", IP);
        postRequest(params, callBack);
    }

    public void verifyUser(String token, String phone, BaseHttpCallBack<UserInfoResponse> callBack) {
        RequestParams params = createParams("/app/user/verify");
        params.addParameter("token", token);
        params.addParameter("phone", phone);
        postRequest(params, callBack);
    }

    public void getUserPoint(String token, BaseHttpCallBack<UserClubResponse> callBack) {
        RequestParams params = createParams("/app/user/point");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public Callback.Cancelable getStartPage(String token, BaseHttpCallBack<StartPageResponse> callBack) {
        RequestParams params = createParams("/app/user/start/page");
        // The token is optional here: null leaves the field out of the request entirely.
        if (token != null) {
            params.addParameter("token", token);
        }
        // A 5000 ms connect timeout, the only timeout set in this class; every other request uses
        // the request layer's default.
        params.setConnectTimeout(5000);
        return postRequest(params, callBack);
    }

    public void getAdImage(String token, BaseHttpCallBack<AdImgResponse> callBack) {
        RequestParams params = createParams("/app/user/ad/img");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public Callback.Cancelable getSendMessage(String token, BaseHttpCallBack<SendMessageResponse> callBack) {
        RequestParams params = createParams("/app/user/send/message");
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    public void deleteMessage(String token, String type, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/send/message/delete");
        params.addParameter("token", token);
        // type is sent as given alongside the token.
        params.addParameter("type", type);
        postRequest(params, callBack);
    }

    public void agreeLogin(String token, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/login/agree");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public void getAppointTime(String token, BaseHttpCallBack<TimeInfoResponse> callBack) {
        RequestParams params = createParams("/app/user/appoint/time");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public Callback.Cancelable updateClientId(String token, String clientId, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/up/clientid");
        params.addParameter("token", token);
        // clientId is sent under the camel-case key clientId together with the token; the
        // Cancelable is returned to the caller.
        params.addParameter("clientId", clientId);
        return postRequest(params, callBack);
    }

    public void modifyFlow(String token, String type, String flow, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/user/modify/flow");
        params.addParameter("token", token);
        params.addParameter("type", type);
        // type and flow are both strings and are sent without any parsing or range check.
        params.addParameter("flow", flow);
        postRequest(params, callBack);
    }

    public void getPointEarnList(String token, BaseHttpCallBack<UserPointEarnListResponse> callBack) {
        RequestParams params = createParams("/app/user/point/earn/list");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public void getBookingMeal(String token, BaseHttpCallBack<BookingMealResponse> callBack) {
        RequestParams params = createParams("/app/conversion/bookingMeal");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public void updateUser(String token, BaseHttpCallBack<UserInfoResponse> callBack) {
        RequestParams params = createParams("/app/user/update");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public void getTradeHistory(String token, BaseHttpCallBack<UserTradeResponse> callBack) {
        RequestParams params = createParams("/app/trade/history/list");
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    public Callback.Cancelable getVersionInfo(BaseHttpCallBack<VersionResponse> callBack) {
        RequestParams params = createParams("/app/version/info");
        // No token or other field beyond the defaults is sent, so this can be called before login.
        return postRequest(params, callBack);
    }

    public Callback.Cancelable downloadFile(String url, String saveFilePath, Callback.ProgressCallback<File> callback) {
        // Bypasses createParams, so url is used exactly as given with no base-URL prefix, yet it
        // still receives the default fields.
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(saveFilePath);
        addDefaultParams(params);
        // Sent as GET; the response body is written to saveFilePath and progress is reported
        // through the ProgressCallback.
        return getRequest(params, callback);
    }

    /**
     * The result goes to a BaseHttpCallBack for BaseResponse made here, so callers never see the
     * outcome. Type 1 adds device model, city and a login message. Type 2 adds a network message
     * and a timestamp. Any other type sends only token and type.
     */
    public void reportBehavior(int type, String city, String token) {
        RequestParams params = createParams("/app/user/behaviors");
        // city is read only in case 1; every other type ignores it.
        switch (type) {
            case 1:
                params.addParameter("loginTerminal", Build.MODEL);
                params.addParameter("currentLocation", city);
                params.addParameter("message", "登录");
                Log.i(UserHttpHelper.class.getSimpleName(), "上报登录 " + city);
                break;
            case 2:
                params.addParameter("message", "已接入船上专用网络");
                // Milliseconds since the epoch at the moment the request is built, not when it is
                // sent.
                params.addParameter("addTime", System.currentTimeMillis());
                Log.i(UserHttpHelper.class.getSimpleName(), "上报连接专用网络");
                break;
        }
        // Added after the switch, so token and type are present for every type value, including
        // those with no case.
        params.addParameter("token", token);
        params.addParameter("type", type);
        // The callback is created here with the helper's application context and is not kept, so
        // nothing outside this method can observe or cancel the report.
        postRequest(params, new BaseHttpCallBack<>(BaseResponse.class, context));
    }

    public void getShipInfoByIp(String antennaIp, BaseHttpCallBack<AntennaIpResponse> callBack) {
        RequestParams params = createParams("/app/shipInfoByIp");
        // Lookup is by antenna IP alone; no token is sent with this request.
        params.addParameter("antennaIp", antennaIp);
        postRequest(params, callBack);
    }

    /**
     * 获取兑换券列表
     *
     * @param token
     * @param callBack
     */
    public void getConversionList(String token, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/conversion/list");
        // Token-only request; the callback receives the base response type rather than a dedicated
        // list type.
        params.addParameter("token", token);
        postRequest(params, callBack);
    }

    /**
     * 兑换流量
     *
     * @param packageId
     * @param token
     * @param callBack
     */
    public void getConversionFlow(int packageId, String token, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/conversion/flow");
        params.addParameter("token", token);
        // packageId is sent unchanged, so unlike recharge a negative value is not clamped.
        params.addParameter("packageId", packageId);
        postRequest(params, callBack);
    }

    /**
     * 兑换优惠券
     *
     * @param packageId
     * @param token
     * @param callBack
     */
    public void getConversionCoupon(int packageId, String token, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/conversion/coupon");
        params.addParameter("token", token);
        // Same fields as getConversionFlow; only the path differs.
        params.addParameter("packageId", packageId);
        postRequest(params, callBack);
    }

    /**
     * 换取会员优惠券
     *
     * @param type     优惠类型
     * @param token
     * @param callBack
     */
    public void getConversionHCoupon(String type, String token, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/conversion/Hcoupon");
        params.addParameter("token", token);
        // type is a string here and is sent as given.
        params.addParameter("type", type);
        postRequest(params, callBack);
    }

    /**
     * 兑换积分
     *
     * @param type
     * @param token    用户Token
     * @param callBack
     */
    public void getConversionScore(String type, String token, BaseHttpCallBack<BaseResponse> callBack) {
        RequestParams params = createParams("/app/conversion/score");
        params.addParameter("token", token);
        // Same field pair as getConversionHCoupon, sent to a different path.
        params.addParameter("type", type);
        postRequest(params, callBack);
    }

    /**
     * 请求 Drcom 服务
     *
     * @param callBack
     */
    public Callback.Cancelable connectDrcom(BaseHttpCallBack<BaseResponse> callBack) {
        // Built from BaseApi.drcomUrl plus a fixed suffix; createParams uses it unchanged only if
        // drcomUrl starts with http, and otherwise prefixes getBaseUrl().
        RequestParams params = createParams(BaseApi.drcomUrl + "/DrcomSrv/DrcomService");
        params.addParameter("platform", "android");
        // Sent with getRequest, which apart from downloadFile is the only GET in this class.
        return getRequest(params, callBack);
    }

    /**
     * 获取支付渠道
     *
     * @param token
     * @param callBack
     */
    public Callback.Cancelable getPayChannel(String token, BaseHttpCallBack<AntennaIpResponse> callBack) {
        RequestParams params = createParams("/app/recharge/paychannel");
        // Token-only request whose result is parsed into the callback's AntennaIpResponse type.
        params.addParameter("token", token);
        return postRequest(params, callBack);
    }

    /**
     * 发送验证码
     *
     * @param mobile   手机号
     * @param callBack
     */
    public Callback.Cancelable sendSmsCode(String mobile, BaseHttpCallBack<SmsCodeResponse> callBack) {
        RequestParams params = createParams("/app/user/sendcode");
        // Keyed as mobile rather than the phone key used by login, and no token is sent.
        params.addParameter("mobile", mobile);
        return postRequest(params, callBack);
    }

    /**
     * 校验短信验证码
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callBack
     */
    public Callback.Cancelable verifySmsCode(String mobile, String code, BaseHttpCallBack<SmsCodeResponse> callBack) {
        RequestParams params = createParams("/app/user/verifycode");
        params.addParameter("mobile", mobile);
        // Uses the same mobile key as sendSmsCode, together with the code to be checked.
        params.addParameter("code", code);
        return postRequest(params, callBack);
    }

    /**
     * 根据手机号签名登录，注册
     *
     * @param mobile
     * @param sign     签名信息
     * @param callBack
     */
    public Callback.Cancelable loginWithSign(String mobile, String sign, BaseHttpCallBack<UserInfoResponse> callBack) {
        RequestParams params = createParams("/app/user/androidsy");
        // A login path separate from login: it is keyed on mobile and sign rather than phone and
        // password, and its callback receives a UserInfoResponse just as login's does.
        params.addParameter("mobile", mobile);
        params.addParameter("sign", sign);
        return postRequest(params, callBack);
    }
}
