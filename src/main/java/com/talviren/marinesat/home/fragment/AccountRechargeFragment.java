/*
 * Lets a signed-in user pick or type a recharge amount, choose one of four payment channels and an
 * optional coupon, then start the payment. A single amount field is written by grid taps, the edit
 * box and an "amount" intent extra, and the confirm dialog reads it together with payChannel, set
 * in the channel dialog, and selectedPackageId, set by a coupon. Server callbacks pass their
 * results to Handlers, which act on the thread that built the fragment: they show channel buttons,
 * launch the WeChat request, open a pay URL or report an Alipay result. A successful Alipay
 * payment records the account in a short history and broadcasts success, and every detach
 * broadcasts cancel.
 */
package com.talviren.marinesat.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.WechatPayDto;
import com.talviren.httplib.resp.AntennaIpResponse;
import com.talviren.httplib.resp.PayResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.core.utils.PayResult;
import com.talviren.marinesat.home.activity.RechargeActivity;
import com.talviren.marinesat.home.adapter.RechargeChooseAdapter;
import com.talviren.marinesat.integral.entity.CouponResponse;
import com.talviren.marinesat.integral.toos.Tools;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_account_recharge)
public class AccountRechargeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Account and name to charge. initData fills them from the logged-in user, and each opening of
     * the confirm dialog replaces them with RechargeActivity's values, so the account sent is the
     * one the activity reports at that moment.
     */
    private String loginCode = null;
    private String userName = null;
    /**
     * Channel code sent to the server: "1" WeChat, "2" Alipay, "7" and "8" their os variants. It
     * stays null until a button is picked in the channel dialog, and the next-step button stops
     * with a toast while it is null.
     */
    private String payChannel = null;
    /**
     * Amount to charge, with -1 meaning nothing chosen. initRechargeGrid sets it to 50 during
     * initData, and later grid taps, typed text or the intent extra replace it.
     */
    private double amount = -1;
    /**
     * True while the edit box, not the grid, is the amount source. Focusing the box sets it and a
     * grid tap clears it, and onClick reads the box only while it is true.
     */
    private boolean isCustomAmountFocused = false;
    private String language = "ch";
    @ViewInject(R.id.price_recharge)
    GridView priceGrid;
    @ViewInject(R.id.recharge_edit)
    EditText rechargeEdit;
    @ViewInject(R.id.noCoupons)
    private TextView noCouponsView;
    @ViewInject(R.id.myCoupons)
    RadioGroup couponGroup;
    private String token;
    private RechargeActivity rechargeActivity;
    private List<String> rechargeList;
    private RechargeChooseAdapter chooseAdapter;
    private AlertDialog payDialog;
    private AlertDialog payWayDialog;
    private TextView payWayView;
    private TextView accountView;
    private TextView nameView;
    private TextView detailMoneyView;
    private RadioButton wechatPayButton;
    private RadioButton alipayButton;
    private RadioButton osWechatPayButton;
    private RadioButton osAlipayButton;
    /**
     * Id of the chosen coupon, copied from its RadioButton's view id. It is 0 until a coupon is
     * checked and is passed with every recharge request.
     */
    private int selectedPackageId;

    /**
     * Receives the server's channel list as one comma-separated string and shows a button per
     * known code. For example, "1,8" shows WeChat and os Alipay. Unknown codes are ignored, and no
     * spaces are trimmed, so " 8" would match nothing.
     */
    private Handler payChannelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String[] payChannels = msg.obj.toString().split(",");
            for (String payChannel : payChannels) {
                switch (payChannel) {
                    case "1":
                        wechatPayButton.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        alipayButton.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        osWechatPayButton.setVisibility(View.VISIBLE);
                        break;
                    case "8":
                        osAlipayButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Runs invokeWechatPay on the handler's thread for the WeChat and os WeChat flows. A null DTO
     * is dropped without a message to the user.
     */
    private Handler wechatPayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            WechatPayDto weChatPayDto = (WechatPayDto) msg.obj;
            if (weChatPayDto != null) {
                invokeWechatPay(weChatPayDto);
            }
            return false;
        }
    });
    /**
     * Gets the result map that PayTask.payV2 returned on the worker thread in payByAlipay and
     * turns it into UI work here.
     */
    private Handler alipayResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // "9000" is Alipay's success status. Any other status, such as a cancel, produces no
            // toast, no history entry and no broadcast.
            if (TextUtils.equals(resultStatus, "9000")) {
                showToastById(R.string.defray_success);
                // Only a successful payment adds the charged account to the saved history used by
                // saveSearchHistory.
                saveSearchHistory(loginCode);
                getContext().sendBroadcast(new Intent(getContext().getPackageName() + ".pay.success"));
            }
        }
    };
    private Handler alipayUrlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String payUrl = msg.obj.toString();
            if (!payUrl.isEmpty()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(payUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
            return false;
        }
    });
    /**
     * Opens the pay URL returned for channel "8" in whatever app handles ACTION_VIEW, usually a
     * browser. An empty URL does nothing.
     */
    private Handler osPayUrlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String payUrl = msg.obj.toString();
            if (!payUrl.isEmpty()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(payUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
            return false;
        }
    });
    private RadioButton selectedCouponButton;
    /**
     * Grid positions index this array, so the amount comes from here and not from the label text
     * in R.array.recharge_list. The labels must follow the same order and there must be no more
     * than six of them.
     */
    private double[] presetAmounts = new double[]{50D, 100D, 200D, 300D, 400D, 500D};

    /**
     * Order matters here: the grid sets the default amount, initPayDialog creates detailMoneyView
     * and payDialog, and only then can the intent-extra block below fill and show that dialog.
     */
    @Override
    public void initData() {
        super.initData();
        // When no user is logged in, token, loginCode and userName stay null here.
        // showPayConfirmDialog later takes loginCode and userName from the activity, but token
        // stays null.
        if (isLoggedIn()) {
            this.token = getUser().getToken();
            this.loginCode = getUser().getLoginCode();
            this.userName = getUser().getName();
        }
        loadLanguage();
        rechargeList = new ArrayList<>();
        loadRechargeList();
        initRechargeGrid();
        // Assumes the host is a RechargeActivity, because showPayConfirmDialog reads the account
        // and name from it.
        rechargeActivity = (RechargeActivity) getActivity();
        initPayDialog();
        // Focusing the box marks it as the amount source and clears the grid highlight by
        // selecting position -1, so only one choice looks active.
        rechargeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    isCustomAmountFocused = true;
                    chooseAdapter.setSelectedPosition(-1);
                }
            }
        });
        // Pressing Done on the keyboard runs the same checks as the recharge button: empty text
        // and zero are rejected with a toast, and a valid number opens the confirm dialog.
        rechargeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    if (v.getText().toString().equals("")) {
                        showToastById(R.string.please_input_or_choose_money);
                    } else {
                        Double typed = parseTypedAmount(v.getText().toString());
                        if (typed == null) {
                            // parseTypedAmount has already shown the toast. Returning false, as on
                            // every path here, leaves the IME's default Done handling in place.
                            return false;
                        }
                        amount = typed;
                        if (amount == 0) {
                            showToastById(R.string.input_money_zero);
                        } else {
                            hideKeyboard(getContext());
                            showPayConfirmDialog();
                        }
                    }
                }
                return false;
            }
        });
        // A caller can preselect an amount through the "amount" string extra. When that extra is
        // present, the confirm dialog opens straight away with that amount.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String amountExtra = getActivity().getIntent().getStringExtra("amount");
                if (amountExtra != null) {
                    amount = Double.valueOf(amountExtra);
                    // Maps an amount passed in by the caller to a grid slot: 50 gives 0, 300 gives
                    // 3. An amount that is no preset, such as 150 or 600, goes into the edit box
                    // instead.
                    int position = (int) amount / 100;
                    // The length check stops indexing past the array. 600 gives 6, which is not
                    // below 6, so it goes to the edit box. For 150, the value at index 1 is 100,
                    // which does not equal 150.
                    if (position < presetAmounts.length && presetAmounts[position] == amount) {
                        onItemClick(null, null, position, 0);
                    } else {
                        rechargeEdit.setText(amountExtra);
                    }
                    detailMoneyView.setText(amountExtra);
                    showPayConfirmDialog();
                }
            }
        });
        loadCoupons();
    }

    /**
     * Refreshes the dialog each time it opens. String.valueOf on the double shows 50 as "50.0".
     */
    private void showPayConfirmDialog() {
        loginCode = rechargeActivity.getLoginCode();
        userName = rechargeActivity.getUserName();
        accountView.setText(loginCode);
        nameView.setText(userName);
        detailMoneyView.setText(String.valueOf(amount));
        payDialog.show();
    }

    /**
     * Reads the saved language, falling back to "ch" when nothing is stored.
     */
    private void loadLanguage() {
        SharedPreferences sp = getContext().getSharedPreferences("HISTORYLANGUAGE", Activity.MODE_PRIVATE);
        this.language = sp.getString("HISTORYLANGUAGETEXT", "ch");
    }

    /**
     * Setting the adapter's selection and the amount together keeps the highlighted cell and the
     * charged amount consistent from the start.
     */
    private void initRechargeGrid() {
        chooseAdapter = new RechargeChooseAdapter(getContext(), rechargeList);
        priceGrid.setAdapter(chooseAdapter);
        priceGrid.setOnItemClickListener(this);
        //默认为充值50元，选中状态
        chooseAdapter.setSelectedPosition(0);
        amount = 50;
    }

    /**
     * Loads only the grid labels. onItemClick takes the numeric values from presetAmounts.
     */
    private void loadRechargeList() {
        String[] strings = getResources().getStringArray(R.array.recharge_list);
        for (int i = 0; i < strings.length; i++) {
            rechargeList.add(strings[i]);
        }
    }

    /** The typed amount, or null after asking again when the text is no number, such as a lone ".". */
    private Double parseTypedAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            showToastById(R.string.please_input_or_choose_money);
            return null;
        }
    }

    /**
     * Wired by xUtils to the recharge button. A typed amount is checked only while the box is the
     * source; otherwise the current preset amount is used as it stands.
     */
    @Event(R.id.recharge_immediately)
    private void onClick(View v) {
        if (v.getId() == R.id.recharge_immediately) {
            if (isCustomAmountFocused) {
                if ("".equals(rechargeEdit.getText().toString().trim())) {
                    showToastById(R.string.please_input_or_choose_money);
                    return;
                }
                Double typed = parseTypedAmount(rechargeEdit.getText().toString());
                if (typed == null) {
                    return;
                }
                amount = typed;
                if (amount == 0) {
                    showToastById(R.string.input_money_zero);
                    return;
                }
            }
            if (amount == -1) {
                showToastById(R.string.please_input_or_choose_money);
                return;
            }
            showPayConfirmDialog();
        }
    }

    /**
     * Builds the confirm dialog once and keeps its views in fields, so showPayConfirmDialog and
     * the intent-extra path can update them before showing it.
     */
    private void initPayDialog() {
        if (payDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_detail, null);
            builder.setView(view);
            detailMoneyView = view.findViewById(R.id.recharge_detail_money);
            accountView = view.findViewById(R.id.account_recharge);
            nameView = view.findViewById(R.id.name_recharge);
            TextView nextStep = view.findViewById(R.id.next_step);
            payWayView = view.findViewById(R.id.recharge_way);
            LinearLayout dialogWay = view.findViewById(R.id.pay_way_container);
            ImageView diaClose = view.findViewById(R.id.pay_dialog_close);
            payDialog = builder.create();
            dialogWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPayWayDialog();
                }
            });
            nextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the permission manager reports true, the click ends here without a
                    // payment, and the user has to press next step again.
                    boolean isNeed = getPermissionManager().checkPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (isNeed) {
                        return;
                    }

                    if (payChannel == null) {
                        showToastById(R.string.not_choose_payment);
                        return;
                    }
                    // Text left in the box overrides the grid amount, which is safe because a grid
                    // tap empties the box. Blank, non-numeric and zero text are rejected before
                    // any request is made.
                    String payment = rechargeEdit.getText().toString().trim();
                    if ("".equals(payment) && amount == -1) {
                        showToastById(R.string.please_input_or_choose_money);
                        return;
                    }
                    if (!TextUtils.isEmpty(payment)) {
                        Double setMoney = parseTypedAmount(payment);
                        if (setMoney == null) {
                            return;
                        }
                        if (setMoney == 0) {
                            showToastById(R.string.input_money_zero);
                            return;
                        }
                        amount = setMoney;
                    }

                    // Each channel code has its own request method. A code outside these four
                    // would send nothing, but the channel dialog only sets these four.
                    if ("2".equals(payChannel)) {
                        payByAlipay(amount, selectedPackageId);
                    } else if ("1".equals(payChannel)) {
                        payByWechat(amount, selectedPackageId);
                    } else if ("7".equals(payChannel)) {
                        payByWechatOs(amount, selectedPackageId);
                    } else if ("8".equals(payChannel)) {
                        payByAlipayOs(amount, selectedPackageId);
                    }
                    // The dialog closes as soon as the request is sent, before the server answers.
                    // Later feedback comes through the handlers.
                    if (payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                }
            });
            diaClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the channel dialog on first use only. Its buttons and the server query for available
     * channels are therefore set up once, and later calls just show it again.
     */
    private void showPayWayDialog() {
        if (payWayDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_way, null);
            builder.setView(view);
            payWayDialog = builder.create();
            RadioGroup payChoose = view.findViewById(R.id.pay_way_group);
            wechatPayButton = view.findViewById(R.id.pay_wechat);
            alipayButton = view.findViewById(R.id.pay_alipay);
            osWechatPayButton = view.findViewById(R.id.os_pay_wechat);
            osAlipayButton = view.findViewById(R.id.os_pay_alipay);
            // The reply code "00" means success, and the channel list arrives in getMsg. Any other
            // reply leaves the buttons as the layout defines them.
            UserHttpHelper.getInstance(getContext()).getPayChannel(token, new BaseHttpCallBack<AntennaIpResponse>(AntennaIpResponse.class, getContext()) {
                @Override
                public void onResultSuccess(Object src, AntennaIpResponse resp) {
                    if ("00".equals(resp.getReCode())) {
                        Message message = new Message();
                        message.obj = resp.getMsg();
                        payChannelHandler.sendMessage(message);
                    }
                }
            });
            // Picking a channel records its code, shows its name in the confirm dialog and closes
            // this dialog straight away.
            payChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.pay_wechat:
                            payWayView.setText(getString(R.string.wechat_pay));
                            payChannel = "1";
                            payWayDialog.dismiss();
                            break;
                        case R.id.pay_alipay:
                            payWayView.setText(getString(R.string.alipay_pay));
                            payChannel = "2";
                            payWayDialog.dismiss();
                            break;
                        case R.id.os_pay_wechat:
                            payWayView.setText(getString(R.string.os_wechat_pay));
                            payChannel = "7";
                            payWayDialog.dismiss();
                            break;
                        case R.id.os_pay_alipay:
                            payWayView.setText(getString(R.string.os_alipay_pay));
                            payChannel = "8";
                            payWayDialog.dismiss();
                            break;
                    }
                }
            });
        }
        payWayDialog.show();
    }

    /**
     * Asks the server for an Alipay order string for this amount and coupon. The request goes out
     * only when the reply is "00" and includes pay info.
     */
    private void payByAlipay(double money, int packageId) {
        UserHttpHelper.getInstance(getContext()).recharge(token, loginCode, money, "2", packageId, new BaseHttpCallBack<PayResponse>(PayResponse.class, getContext()) {
            @Override
            public void onResultSuccess(Object src, PayResponse resp) {
                if ("00".equals(resp.getReCode()) && resp.getPayInfo() != null) {
                    final String orderInfo = resp.getPayInfo();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // payV2 blocks until the user finishes in Alipay, so it runs on its
                            // own thread and its result map goes back through alipayResultHandler.
                            PayTask alipay = new PayTask(getActivity());
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            alipayResultHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    /**
     * WeChat flow: the server returns the signed request fields, and wechatPayHandler passes them
     * to invokeWechatPay on the handler's thread.
     */
    private void payByWechat(double money, int packageId) {
        UserHttpHelper.getInstance(getContext()).recharge(token, loginCode, money, "1", packageId, new BaseHttpCallBack<PayResponse>(PayResponse.class, getContext()) {
            @Override
            public void onResultSuccess(Object src, PayResponse resp) {
                if ("00".equals(resp.getReCode()) && resp.getWechatPayInfo() != null) {
                    WechatPayDto weChatPayDto = resp.getWechatPayInfo();
                    Message message = new Message();
                    message.obj = weChatPayDto;
                    wechatPayHandler.sendMessage(message);
                }
            }

        });
    }

    /**
     * Copies the server-signed fields into a PayReq and hands it to the WeChat app. The app id
     * comes from the reply, not from local settings.
     */
    private void invokeWechatPay(WechatPayDto weChatPayDto) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), weChatPayDto.getAppId(), true);
        Log.e(AccountRechargeFragment.class.getName(), "weiChatDefray: " + api);
        if (api == null) {
            showToastById(R.string.defray_not_success);
        } else {
            // Without WeChat installed, the request is not sent and only a toast appears.
            if (!api.isWXAppInstalled()) {
                showToastById(R.string.wechat_not_installed);
            } else {
                api.registerApp(weChatPayDto.getAppId());
                PayReq request = new PayReq();
                request.appId = weChatPayDto.getAppId();
                request.partnerId = weChatPayDto.getPartnerId();
                request.prepayId = weChatPayDto.getPrepayId();
                request.packageValue = weChatPayDto.getPackageValue();
                request.nonceStr = weChatPayDto.getNonceStr();
                request.timeStamp = weChatPayDto.getTimeStamp();
                request.sign = weChatPayDto.getSign();
                api.sendReq(request);
            }
        }
    }

    /**
     * Same as payByWechat but with channel "7". The reply is handled the same way through
     * wechatPayHandler and invokeWechatPay.
     */
    private void payByWechatOs(double money, int packageId) {
        UserHttpHelper.getInstance(getContext()).recharge(token, loginCode, money, "7", packageId, new BaseHttpCallBack<PayResponse>(PayResponse.class, getContext()) {
            @Override
            public void onResultSuccess(Object src, PayResponse resp) {
                if ("00".equals(resp.getReCode()) && resp.getWechatPayInfo() != null) {
                    WechatPayDto weChatPayDto = resp.getWechatPayInfo();
                    Message message = new Message();
                    message.obj = weChatPayDto;
                    wechatPayHandler.sendMessage(message);
                }
            }

        });
    }

    /**
     * Channel "8" returns a URL in getPayInfo instead of an order string. osPayUrlHandler opens
     * that URL outside the app.
     */
    private void payByAlipayOs(double money, int packageId) {
        UserHttpHelper.getInstance(getContext()).recharge(token, loginCode, money, "8", packageId, new BaseHttpCallBack<PayResponse>(PayResponse.class, getContext()) {
            @Override
            public void onResultSuccess(Object src, PayResponse resp) {
                if ("00".equals(resp.getReCode()) && resp.getPayInfo() != null) {
                    String payUrl = resp.getPayInfo();
                    Message message = new Message();
                    message.obj = payUrl;
                    osPayUrlHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Called both by grid taps and directly from initData with a null parent and view. Only
     * position is used, so those nulls do no harm.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.isCustomAmountFocused = false;
        hideKeyboard(getContext());
        chooseAdapter.setSelectedPosition(position);
        // Position indexes presetAmounts directly, so a position of 6 or more would be out of
        // range.
        amount = presetAmounts[position];
        rechargeEdit.setText("");
        rechargeEdit.clearFocus();
    }

    /**
     * Keeps up to five recently charged accounts as a JSON string list, newest first. A missing or
     * empty list becomes [code], and a code already at the front leaves the list unchanged.
     */
    public void saveSearchHistory(String loginCode) {
        SharedPreferences mySharedPreferences = getContext().getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SAVE", Activity.MODE_PRIVATE);
        String search = mySharedPreferences.getString("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SEARCH", null);
        List<String> searchItems = JSON.parseArray(search, String.class);// 先把string解析成数组
        if (searchItems != null && !searchItems.isEmpty()) {// 如果数组里有查找数据
            // Example: with [a,b,c,d,e] saved, charging c gives [c,a,b,d,e], and charging f gives
            // [f,a,b,c,d].
            if (!searchItems.get(0).equals(loginCode)) {
                isHave:
                {
                    for (int i = 0; i < searchItems.size(); i++) {
                        if (searchItems.get(i).equals(loginCode)) {
                            searchItems.remove(i);
                            searchItems.add(0, loginCode);
                            // Breaking out of the labelled block skips the prepend and trim below,
                            // so a code found in the list is moved to the front, not added twice.
                            break isHave;
                        }
                    }
                    searchItems.add(0, loginCode);
                    // Only adding a new code can push the list past five, so the trim is needed
                    // only on that path.
                    if (searchItems.size() > 5) {
                        searchItems = searchItems.subList(0, 5);
                    }
                }
            }
        } else {// 如果数组中没有查找数据
            searchItems = new ArrayList<>();
            searchItems.add(0, loginCode);
        }
        String searchJson = JSON.toJSON(searchItems).toString();
        mySharedPreferences.edit().putString("com.talviren.marinesat.EXTRAS_DATA_HISTORY_SEARCH", searchJson).apply();
    }

    /**
     * Sends the cancel broadcast on every detach, whether or not a payment succeeded earlier.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getContext().sendBroadcast(new Intent(getContext().getPackageName() + ".pay.cancel"));
    }

    /**
     * Fetches the user's coupons using the token from getUser directly, not the token field, and
     * adds one row per coupon to couponGroup.
     */
    private void loadCoupons() {
        UserHttpHelper.getInstance(getActivity()).getConversionHCoupon("0", getUser().getToken(), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, getActivity()) {
            // Each RadioButton sits inside its own RelativeLayout, so the RadioGroup does not keep
            // them exclusive. This listener unchecks the previous choice itself.
            CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (selectedCouponButton != null && selectedCouponButton.isChecked()) {
                            selectedCouponButton.setChecked(false);
                        }
                        selectedCouponButton = (RadioButton) buttonView;
                        selectedCouponButton.setChecked(isChecked);
                        // The coupon's id was set as the button's view id, so reading it back
                        // gives the id sent with the recharge.
                        selectedPackageId = selectedCouponButton.getId();
                        Log.i("Check", selectedPackageId + "");
                    }
                }
            };

            @Override
            public void onSuccess(String result) {
                // Skips all view work if the reply arrives after the fragment has left its
                // activity, because getActivity and the injected views are used below.
                if (isAdded()) {
                    super.onSuccess(result);
                    CouponResponse response = JSON.parseObject(result, CouponResponse.class);
                    // A reply without the list (a failing one) builds nothing.
                    if (response.getConversionList() == null) {
                        return;
                    }
                    for (CouponResponse.Coupon coupon : response.getConversionList()) {
                        RelativeLayout couponRow = new RelativeLayout(getActivity());
                        RadioButton radioButton = new RadioButton(getActivity());
                        radioButton.setText(coupon.getName());
                        // Using the coupon id as the view id lets the check listener recover which
                        // coupon was chosen.
                        radioButton.setId(coupon.getId());
                        radioButton.setOnCheckedChangeListener(checkListener);
                        couponRow.addView(radioButton);

                        TextView timeTv = new TextView(getActivity());
                        timeTv.setText(Tools.timeFormat(coupon.getOvertime()));
                        // Places the formatted expiry on the right, vertically centred, next to
                        // the coupon name on the left.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                        timeTv.setLayoutParams(lp);
                        couponRow.addView(timeTv);
                        couponGroup.addView(couponRow);
                    }
                    // The empty hint appears only for an empty list.
                    if (response.getConversionList().size() == 0) {
                        noCouponsView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
