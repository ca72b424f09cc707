/*
 * Robolectric tests of redeeming packages from the exchange grid. choose taps a grid position and
 * returns the confirm activity that opens. texts joins the four fields that activity shows.
 * coupons asks /app/conversion/Hcoupon directly through UserHttpHelper and waits for the reply.
 * Each test checks the toast after OK, the points the meter draws, and the user's coupon list on
 * the server, for a flow package, a coupon, a cancel and a refusal.
 */
package com.talviren.marinesat.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.integral.entity.CouponResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 38: redeeming a package of the exchange grid for points. */
@RunWith(RobolectricTestRunner.class)
public class FlowSelectedDialogActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void redeemingFlowLowersThePointsOnTheMeter() throws Exception {
        ConversionActivity exchange = PointsHost.openExchange("13800000001", "123456");
        Activity dialog = choose(exchange, 0);
        // The fields are the phone number, the package type, its points and its validity, joined
        // by spaces.
        assertEquals("13800000001 50M flow 100 当月有效", texts(dialog));

        assertEquals("成功兑换流量包！", Await.toast(() -> dialog.findViewById(R.id.ok).performClick()));
        assertTrue(dialog.isFinishing());
        // The flow package costs 100 points, so the meter moves from 860 to 760 once the exchange
        // has been reloaded.
        Await.until(() -> PointsHost.meter(exchange).contains("760"));
    }

    /** Cancel exchanges nothing; a coupon costs its points and is then among the coupons that recharge offers. */
    @Test
    public void redeemingCouponLowersPointsAndAddsTheCoupon() throws Exception {
        ConversionActivity exchange = PointsHost.openExchange("13800000001", "123456");
        Activity cancelled = choose(exchange, 2);
        cancelled.findViewById(R.id.no).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel left the list at the one coupon the account starts with.
        assertEquals(Arrays.asList("9折优惠券"), coupons(exchange.getUserDto().getToken()));

        Activity dialog = choose(exchange, 2);
        assertEquals("13800000001 9折优惠券 300 一年", texts(dialog));

        assertEquals("成功兑换优惠券！", Await.toast(() -> dialog.findViewById(R.id.ok).performClick()));
        // The coupon costs 300 points: 860 - 300 = 560, since the cancelled attempt took nothing.
        Await.until(() -> PointsHost.meter(exchange).contains("560"));
        // The new coupon joins the one already held.
        assertEquals(Arrays.asList("9折优惠券", "9折优惠券"), coupons(exchange.getUserDto().getToken()));
    }

    /** The server refuses an exchange the points do not cover: its message shows, the points stay. */
    @Test
    public void tooFewPointsShowsTheRefusalAndKeepsThePoints() throws Exception {
        // This account has 50 points, which do not cover the package at position 3.
        ConversionActivity exchange = PointsHost.openExchange("13800000002", "654321");
        Activity dialog = choose(exchange, 3);

        // The toast is the server's refusal text, passed through unchanged.
        assertEquals("Not enough points", Await.toast(() -> dialog.findViewById(R.id.ok).performClick()));
        assertEquals("50", PointsHost.meter(exchange).get(0));
        assertTrue(coupons(exchange.getUserDto().getToken()).isEmpty());
    }

    private static Activity choose(ConversionActivity exchange, int position) throws Exception {
        AbsListView packages = exchange.findViewById(R.id.packages);
        // The position is also passed as the row id, the same as a tap on that row.
        packages.performItemClick(null, position, position);
        // Host.follow returns the activity that the tap started.
        return Host.follow();
    }

    private static String texts(Activity dialog) {
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.number, R.id.type, R.id.flows, R.id.validdate}) {
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) dialog.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** The names of the coupons that /app/conversion/Hcoupon lists for the user. */
    private static List<String> coupons(String token) {
        List<String> names = new ArrayList<>();
        // The one-element array lets the anonymous callback mark the reply as handled, since a
        // captured local cannot be assigned.
        boolean[] done = new boolean[1];
        UserHttpHelper.getInstance(RuntimeEnvironment.getApplication()).getConversionHCoupon("0", token,
                new BaseHttpCallBack<BaseResponse>(BaseResponse.class, RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResultSuccess(Object result, BaseResponse response) {
                        // The result is parsed as the raw JSON text of the reply into a
                        // CouponResponse.
                        for (CouponResponse.Coupon coupon : JSON.parseObject((String) result, CouponResponse.class).getConversionList()) {
                            names.add(coupon.getName());
                        }
                        done[0] = true;
                    }
                });
        // The method blocks until the callback has filled the list, so callers always get the
        // complete reply.
        Await.until(() -> done[0]);
        return names;
    }
}
