/*
 * Stand-in backend (see StubServer), money and traffic: home page, bills and records, recharge
 * orders (never paid here) and cards (each recharges once), packages and their booking, traffic
 * trades (paid from the balance), the VIP club and the points exchange (paid with score).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class ServiceApi {

    private ServiceApi() {
    }

    static void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("/app/index", ServiceApi::index);
        routes.put("/app/bill/query", ServiceApi::bills);
        routes.put("/app/recharge/query", r -> list(r, "rechargeList", "rechargeList"));
        routes.put("/app/charge/query", r -> list(r, "chargeList", "chargeList"));
        routes.put("/app/business/query", r -> list(r, "businessList", "businessList"));
        routes.put("/app/recharge/paychannel", ServiceApi::payChannels);
        routes.put("/app/recharge", ServiceApi::recharge);
        routes.put("/app/recharge/card", ServiceApi::rechargeByCard);
        routes.put("/app/package/list", ServiceApi::packages);
        routes.put("/app/package/appointment", ServiceApi::bookPackage);
        routes.put("/app/conversion/bookingMeal", r -> list(r, "bookingMealList", "bookingMealList"));
        routes.put("/app/trade/list", ServiceApi::trades);
        routes.put("/app/trade/buy", ServiceApi::buyTrade);
        routes.put("/app/trade/history/list", r -> list(r, "tradeHistory", "historyList"));
        routes.put("/app/user/point", ServiceApi::club);
        routes.put("/app/user/point/earn/list", r -> global(r, "pointEarnList", "userPointEarnList"));
        routes.put("/app/conversion/list", r -> global(r, "conversionList", "conversionList"));
        routes.put("/app/conversion/flow", r -> exchange(r, true));
        routes.put("/app/conversion/coupon", r -> exchange(r, false));
        routes.put("/app/conversion/Hcoupon", ServiceApi::coupons);
        routes.put("/app/conversion/score", ServiceApi::scores);
    }

    /** An account's records, newest first as kept. */
    private static JsonObject list(Req r, String field, String key) {
        JsonObject out = StubServer.ok();
        out.add(key, State.list(r.account(), field).deepCopy());
        return out;
    }

    /** A list that is the same for everyone (the token must still be known). */
    private static JsonObject global(Req r, String field, String key) {
        r.account();
        JsonObject out = StubServer.ok();
        out.add(key, State.db.getAsJsonArray(field).deepCopy());
        return out;
    }

    /** The token may be empty (signed out); a token that is sent must be known. */
    private static JsonObject index(Req r) {
        if (r.p("token") != null && !r.p("token").isEmpty()) {
            r.account();
        }
        JsonObject out = StubServer.ok();
        out.add("bannerList", State.db.getAsJsonArray("banners").deepCopy());
        out.add("serviceList", State.db.getAsJsonArray("services").deepCopy());
        return out;
    }

    /**
     * dateList: months (yyyy-MM); the bills ending in them and the day-by-day use in them. A list
     * with no entries is left out of the answer, as the app reads each list as one that may be missing.
     */
    private static JsonObject bills(Req r) {
        JsonObject a = r.account();
        JsonArray billList = new JsonArray();
        JsonArray dataList = new JsonArray();
        for (String month : r.all("dateList")) {
            for (JsonElement e : State.list(a, "bills")) {
                if (State.str(e.getAsJsonObject(), "endDate").startsWith(month + "-")) {
                    billList.add(e.deepCopy());
                }
            }
            for (JsonElement e : State.list(a, "usage")) {
                if (State.str(e.getAsJsonObject(), "value").startsWith(month + "-")) {
                    dataList.add(e.deepCopy());
                }
            }
        }
        JsonObject out = StubServer.ok();
        if (billList.size() > 0) {
            out.add("billList", billList);
        }
        if (dataList.size() > 0) {
            out.add("dataList", dataList);
        }
        return out;
    }

    private static JsonObject payChannels(Req r) {
        r.account();
        JsonObject out = StubServer.ok();
        out.add("msg", State.settings.get("payChannels"));
        return out;
    }

    /**
     * Makes an unpaid order for userCode and answers its pay data: payType "1"/"7" WeChat
     * parameters, "2" an Alipay order string, "8" a pay page URL. packageId is a coupon of the
     * payer (0 none). Nothing here ever marks an order paid.
     */
    private static JsonObject recharge(Req r) {
        JsonObject payer = r.account();
        String userCode = r.need("userCode");
        if (State.account(userCode) == null) {
            throw new Fail("02", "No such account");
        }
        double amount = r.num("amount");
        String payType = r.need("payType");
        if (amount <= 0) {
            throw new Fail("01", "Enter an amount");
        }
        if (!payType.matches("[1278]")) {
            throw new Fail("01", "Unknown pay type");
        }
        int couponId = (int) r.num("packageId");
        if (couponId > 0 && find(State.list(payer, "coupons"), couponId) == null) {
            throw new Fail("02", "No such coupon");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + State.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("payer", State.str(payer.getAsJsonObject("user"), "loginCode"));
        order.addProperty("userCode", userCode);
        order.addProperty("amount", amount);
        order.addProperty("payType", payType);
        order.addProperty("couponId", couponId);
        order.addProperty("state", "unpaid");
        order.addProperty("createTime", State.now());
        State.db.getAsJsonArray("orders").add(order);

        JsonObject out = StubServer.ok();
        if (payType.equals("1") || payType.equals("7")) {
            JsonObject wx = new JsonObject();
            wx.add("appId", State.settings.get("wechatAppId"));
            wx.add("partnerId", State.settings.get("wechatPartnerId"));
            wx.addProperty("prepayId", "wx" + orderNo);
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("nonceStr", State.md5(orderNo).substring(0, 16));
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", State.md5(wx.toString()).toUpperCase());
            out.add("wechatPayInfo", wx);
        } else if (payType.equals("2")) {
            out.addProperty("payInfo", "out_trade_no=" + orderNo + "&total_amount=" + amount
                    + "&subject=" + StubServer.enc("Recharge " + userCode) + "&sign=" + State.md5(orderNo));
        } else {
            out.addProperty("payInfo", r.base + "/files/pay.html?orderNo=" + orderNo);
        }
        return out;
    }

    /** A card recharges userCode once with its money. */
    private static JsonObject rechargeByCard(Req r) {
        r.account();
        JsonObject target = State.account(r.need("userCode"));
        String cardNo = r.need("cardNo");
        String cardPwd = r.need("cardPwd");
        JsonObject card = null;
        for (JsonElement e : State.db.getAsJsonArray("cards")) {
            if (cardNo.equals(State.str(e.getAsJsonObject(), "cardNo"))) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null || !cardPwd.equals(State.str(card, "cardPwd"))) {
            throw new Fail("02", "Wrong card number or password");
        }
        if (card.has("usedBy")) {
            throw new Fail("03", "This card has been used");
        }
        if (target == null) {
            throw new Fail("02", "No such account");
        }
        JsonObject user = target.getAsJsonObject("user");
        double money = State.num(card, "money");
        String now = State.now();
        card.addProperty("usedBy", State.str(user, "loginCode"));
        card.addProperty("usedTime", now);
        user.addProperty("restBalance", State.num(user, "restBalance") + money);
        JsonObject record = new JsonObject();
        record.addProperty("payTime", now);
        record.addProperty("payMoney", money(money));
        record.addProperty("operatorName", "8888");
        State.list(target, "rechargeList").asList().add(0, record);
        business(target, "Card recharge");
        return StubServer.ok();
    }

    /** All packages and the account's own (packageInfo). */
    private static JsonObject packages(Req r) {
        JsonObject a = r.account();
        JsonObject out = StubServer.ok();
        out.add("packageList", State.db.getAsJsonArray("packages").deepCopy());
        JsonObject own = find(State.db.getAsJsonArray("packages"), (int) State.num(a, "packageId"));
        if (own != null) {
            out.add("packageInfo", own.deepCopy());
        }
        return out;
    }

    /** Books another package from the 1st of next month; the booking is recorded. */
    private static JsonObject bookPackage(Req r) {
        JsonObject a = r.account();
        JsonObject wanted = find(State.db.getAsJsonArray("packages"), (int) r.num("packageId"));
        if (wanted == null) {
            throw new Fail("02", "No such package");
        }
        JsonObject own = find(State.db.getAsJsonArray("packages"), (int) State.num(a, "packageId"));
        if (own == wanted) {
            throw new Fail("03", "That is already your package");
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        JsonObject booking = new JsonObject();
        booking.addProperty("changedate", State.today());
        booking.addProperty("excutedate", new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()));
        booking.addProperty("m1defaultname", own == null ? "" : State.str(own, "title"));
        booking.addProperty("m2defaultname", State.str(wanted, "title"));
        booking.addProperty("state", "0");
        State.list(a, "bookingMealList").asList().add(0, booking);
        a.add("packageId", wanted.get("id"));
        business(a, "Package booking");
        return StubServer.ok();
    }

    private static JsonObject trades(Req r) {
        JsonObject a = r.account();
        JsonObject out = StubServer.ok();
        out.add("tradeList", State.db.getAsJsonArray("trades").deepCopy());
        out.add("historyList", State.list(a, "tradeHistory").deepCopy());
        return out;
    }

    /** Buys traffic from the balance: the service must be open and the balance enough. */
    private static JsonObject buyTrade(Req r) {
        JsonObject a = r.account();
        JsonObject user = a.getAsJsonObject("user");
        JsonObject trade = find(State.db.getAsJsonArray("trades"), (int) r.num("tradeId"));
        if (trade == null) {
            throw new Fail("02", "No such traffic package");
        }
        if (!"1".equals(State.str(user, "status"))) {
            throw new Fail("03", "The service is not open");
        }
        double money = State.num(trade, "money");
        if (State.num(user, "restBalance") < money) {
            throw new Fail("05", "Balance too low, please recharge");
        }
        user.addProperty("restBalance", State.num(user, "restBalance") - money);
        user.addProperty("restFlow", State.num(user, "restFlow") + megabytes(State.str(trade, "value")));
        String now = State.now();
        JsonObject record = trade.deepCopy();
        record.addProperty("createTime", now);
        record.addProperty("op_id", "8888");
        State.list(a, "tradeHistory").asList().add(0, record);
        JsonObject charge = new JsonObject();
        charge.addProperty("startDate", State.today());
        charge.addProperty("endDate", State.today());
        charge.addProperty("useMoney", money(money));
        charge.addProperty("createDate", now);
        State.list(a, "chargeList").asList().add(0, charge);
        JsonObject out = StubServer.ok();
        out.add("BuyTradeDto", record.deepCopy());
        return out;
    }

    private static JsonObject club(Req r) {
        JsonObject a = r.account();
        JsonObject user = a.getAsJsonObject("user");
        JsonObject out = StubServer.ok();
        out.add("point", user.get("point"));
        out.add("levelName", user.get("levelName"));
        out.add("operateList", State.db.getAsJsonArray("operateList").deepCopy());
        out.add("logList", State.list(a, "pointLog").deepCopy());
        return out;
    }

    /** Exchanges score for an item of the conversion list: traffic (type 0) or a coupon (other types). */
    private static JsonObject exchange(Req r, boolean flow) {
        JsonObject a = r.account();
        JsonObject user = a.getAsJsonObject("user");
        JsonObject item = find(State.db.getAsJsonArray("conversionList"), (int) r.num("packageId"));
        if (item == null || (item.get("type").getAsInt() == 0) != flow) {
            throw new Fail("02", "No such item to exchange");
        }
        int cost = (int) State.num(item, "score");
        if (user.get("score").getAsInt() < cost) {
            throw new Fail("05", "Not enough points");
        }
        user.addProperty("score", user.get("score").getAsInt() - cost);
        String now = State.now();
        if (flow) {
            user.addProperty("restFlow", State.num(user, "restFlow") + State.num(item, "number"));
            JsonObject gift = new JsonObject();
            gift.addProperty("id", 0);
            gift.addProperty("money", "0");
            gift.addProperty("value", String.valueOf((int) State.num(item, "number")));
            gift.addProperty("createTime", now);
            gift.addProperty("op_id", "8888");
            State.list(a, "tradeHistory").asList().add(0, gift);
        } else {
            Calendar year = Calendar.getInstance();
            year.add(Calendar.YEAR, 1);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", State.nextId());
            coupon.add("name", item.get("name"));
            coupon.addProperty("overtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(year.getTime()));
            State.list(a, "coupons").add(coupon);
        }
        JsonObject log = new JsonObject();
        log.add("name", item.get("name"));
        log.addProperty("score", -cost);
        log.addProperty("createTime", now);
        log.addProperty("type", "0");
        State.list(a, "scoreList").asList().add(0, log);
        return StubServer.ok();
    }

    /** The account's coupons that have not run out. */
    private static JsonObject coupons(Req r) {
        JsonObject a = r.account();
        JsonArray list = new JsonArray();
        for (JsonElement e : State.list(a, "coupons")) {
            if (State.str(e.getAsJsonObject(), "overtime").compareTo(State.now()) > 0) {
                list.add(e.deepCopy());
            }
        }
        JsonObject out = StubServer.ok();
        out.add("conversionList", list);
        return out;
    }

    /** type "1": growth records; else score records. */
    private static JsonObject scores(Req r) {
        JsonObject a = r.account();
        String type = "1".equals(r.p("type")) ? "1" : "0";
        JsonArray list = new JsonArray();
        for (JsonElement e : State.list(a, "scoreList")) {
            if (type.equals(State.str(e.getAsJsonObject(), "type"))) {
                list.add(e.deepCopy());
            }
        }
        JsonObject out = StubServer.ok();
        out.add("scoreList", list);
        return out;
    }

    private static void business(JsonObject account, String type) {
        JsonObject b = new JsonObject();
        b.addProperty("businessType", type);
        b.addProperty("businessTime", State.now());
        b.addProperty("operatorName", "8888");
        State.list(account, "businessList").asList().add(0, b);
    }

    /** The element of the list whose id is the given one, or null. */
    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "500M" -> 500, "1G" -> 1024 (MB). */
    private static double megabytes(String value) {
        String v = value.trim().toUpperCase();
        double n = Double.parseDouble(v.replaceAll("[^0-9.]", ""));
        return v.endsWith("G") ? n * 1024 : n;
    }

    /** 50.0 -> "50", 12.5 -> "12.5" */
    private static String money(double m) {
        return m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
    }
}
