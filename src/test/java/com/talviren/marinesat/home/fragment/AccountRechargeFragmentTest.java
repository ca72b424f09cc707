/*
 * Robolectric tests of the account recharge screen for a signed-in user. Each test starts from the
 * RechargeActivity that setUp opens, then picks a coupon, a price item or a typed amount and opens
 * the confirm dialog. Three helpers are chained: confirm taps recharge and returns the dialog,
 * choose opens the pay way list and taps a channel, and order places the order and checks it.
 * Results are read from toasts, from the next started intent, from the amount parameter the
 * StubServer received, and from the log for the coupon reply cases.
 */
package com.talviren.marinesat.home.fragment;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.find;
import static com.talviren.marinesat.Host.next;
import static com.talviren.marinesat.ShellSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.home.activity.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRechargeFragmentTest {

    private Application app;
    private RechargeActivity recharge;

    @Before
    public void setUp() {
        app = Host.prepare();
        Host.signIn(PHONE, PASSWORD);
        // The permissions are granted before the activity is started, so it already holds them
        // when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        recharge = Host.start(RechargeActivity.class);
    }

    @Test
    public void onlinePaymentWithACouponPlacesAnOrderAndOpensItsPayPage() {
        // The coupon list fills after a server reply, so the test waits for the coupon row before
        // clicking it.
        Await.until(() -> find(recharge.findViewById(R.id.myCoupons), "9折优惠券") != null);
        find(recharge.findViewById(R.id.myCoupons), "9折优惠券").performClick();
        ((GridView) recharge.findViewById(R.id.price_recharge)).performItemClick(null, 1, 1);
        Dialog pay = confirm();
        // The dialog is found by its texts; the amount is shown with one decimal place.
        assertNotNull(find(pay.getWindow().getDecorView(), "100.0"));
        assertNotNull(find(pay.getWindow().getDecorView(), "Li Wei"));

        choose(pay, R.id.os_pay_alipay);
        assertNotNull(find(pay.getWindow().getDecorView(), app.getString(R.string.os_alipay_pay)));
        pay.findViewById(R.id.next_step).performClick();
        // The one-element array lets the lambda keep the intent it polled, because a lambda can
        // only capture effectively final locals.
        Intent[] page = new Intent[1];
        Await.until(() -> (page[0] = next()) != null);
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        // The page address carries the new order's number as its orderNo query parameter.
        assertTrue(page[0].getDataString().startsWith("http://app.vessel.example:8080/Vessel/files/pay.html?orderNo="));
    }

    @Test
    public void weChatPaymentIsNotMadeWithoutWeChat() {
        Dialog pay = confirm();
        choose(pay, R.id.pay_wechat);
        // Await.toast runs the click and returns the text of the toast it caused; in the test
        // environment WeChat is not installed.
        assertEquals(app.getString(R.string.wechat_not_installed), Await.toast(() -> pay.findViewById(R.id.next_step).performClick()));
    }

    @Test
    public void paymentNeedsAChannelAndAnAmountOtherThanZero() {
        Dialog pay = confirm();
        // No channel was chosen, so the next step only shows a prompt.
        assertEquals(app.getString(R.string.not_choose_payment), Await.toast(() -> pay.findViewById(R.id.next_step).performClick()));
        // The dialog is dismissed so the screen's own recharge button can be used again.
        pay.dismiss();
        EditText custom = recharge.findViewById(R.id.recharge_edit);
        // Focus is given before the text is set, as a user typing into the field would.
        custom.requestFocus();
        custom.setText("0");
        assertEquals(app.getString(R.string.input_money_zero),
                Await.toast(() -> click(recharge.findViewById(R.id.recharge_immediately))));
    }

    @Test
    public void couponReplyWithoutItsListIsTakenWithoutError() {
        Await.until(() -> find(recharge.findViewById(R.id.myCoupons), "9折优惠券") != null);
        // Once the first activity's coupons have loaded, the server is reset and a second activity
        // is started, whose coupon reply carries reCode 66.
        StubServer.reset();
        ShadowLog.clear();
        Host.start(RechargeActivity.class);
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"reCode\":\"66\"")));
        // No log under the BaseHttpCallBack tag means the reply was handled without an error path.
        assertEquals(0, ShadowLog.getLogsForTag("BaseHttpCallBack").size());
    }

    @Test
    public void theOrderIsForTheAmountShown() throws Exception {
        EditText custom = recharge.findViewById(R.id.recharge_edit);
        custom.requestFocus();
        custom.setText("120");
        ((GridView) recharge.findViewById(R.id.price_recharge)).performItemClick(null, 1, 1);
        // Although 120 was typed, the grid item picked afterwards sets the amount, so the dialog
        // and the order are for 100.0.
        order(confirm(), "100.0");

        // With an amount extra of "150", the confirm dialog is already showing after start, so it
        // is fetched directly instead of through confirm.
        recharge = (RechargeActivity) Host.start(new Intent(app, RechargeActivity.class).putExtra("amount", "150"));
        order(dialogShowing(PHONE), "150.0");
    }

    @Test
    public void anAmountOfOnlyADecimalPointIsAskedAgain() {
        EditText custom = recharge.findViewById(R.id.recharge_edit);
        custom.requestFocus();
        custom.setText(".");
        String ask = app.getString(R.string.please_input_or_choose_money);
        assertEquals(ask, Await.toast(() -> click(recharge.findViewById(R.id.recharge_immediately))));
        // The same prompt is expected from the button and from the keyboard's done action.
        assertEquals(ask, Await.toast(() -> custom.onEditorAction(EditorInfo.IME_ACTION_DONE)));
    }

    @Test
    public void couponReplyAfterTheScreenIsLeftIsTakenWithoutError() {
        Await.until(() -> find(recharge.findViewById(R.id.myCoupons), "9折优惠券") != null);
        ShadowLog.clear();
        // Left before the main looper runs again, so its coupon reply comes after.
        Robolectric.buildActivity(RechargeActivity.class).create().start().resume().pause().stop().destroy();
        // The log message onFinished marks the end of the coupon request of the activity that was
        // already destroyed.
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> "onFinished".equals(l.msg)));
        assertEquals(0, ShadowLog.getLogsForTag("BaseHttpCallBack").size());
    }

    /** The confirm dialog shows the amount, and the order placed through it is for that amount. */
    private void order(Dialog pay, String amount) {
        // The amount string must appear in the dialog before the order is placed.
        assertNotNull(find(pay.getWindow().getDecorView(), amount));
        choose(pay, R.id.os_pay_alipay);
        pay.findViewById(R.id.next_step).performClick();
        // A started intent shows the order request has finished and the pay page is being opened.
        Await.until(() -> next() != null);
        // The server must have received the same amount string the dialog showed.
        assertEquals(amount, StubServer.lastParam("/app/recharge", "amount"));
    }

    /** Recharge now: the dialog that confirms the payment. */
    private Dialog confirm() {
        click(recharge.findViewById(R.id.recharge_immediately));
        // The dialog can show after a later looper pass, so it is polled, then fetched again
        // because the lambda cannot return it.
        Await.until(() -> dialogShowing(PHONE) != null);
        return dialogShowing(PHONE);
    }

    /** Pay way: the channels the server offers, and the user's choice. */
    private void choose(Dialog pay, int channel) {
        pay.findViewById(R.id.pay_way_container).performClick();
        // The channel list dialog is found by the text of its Alipay option; the channel id then
        // picks any option in it.
        Await.until(() -> dialogShowing(app.getString(R.string.os_alipay_pay)) != null);
        dialogShowing(app.getString(R.string.os_alipay_pay)).findViewById(channel).performClick();
    }
}
