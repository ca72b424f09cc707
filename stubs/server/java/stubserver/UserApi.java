/*
 * Stand-in backend (see StubServer), accounts: sign-in (password, SMS code and sign for the trial),
 * the user record, service status and its appointments, security questions, passwords, and what
 * the app reports (client id, IP, behaviours).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class UserApi {

    private UserApi() {
    }

    static void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("/app/user/login", UserApi::login);
        routes.put("/app/user/sendcode", UserApi::sendCode);
        routes.put("/app/user/verifycode", UserApi::verifyCode);
        routes.put("/app/user/androidsy", UserApi::signInTrial);
        routes.put("/app/user/update", r -> userInfo(r.user()));
        routes.put("/app/user/modify", UserApi::modify);
        routes.put("/app/user/modify/flow", UserApi::modifyFlow);
        routes.put("/app/user/identify", UserApi::identify);
        routes.put("/app/user/verify", UserApi::verify);
        routes.put("/app/user/status", UserApi::status);
        routes.put("/app/user/status/stop", r -> changeStatus(r, "0"));
        routes.put("/app/user/status/start", r -> changeStatus(r, "1"));
        routes.put("/app/user/appoint/time", UserApi::appointTime);
        routes.put("/app/user/question/set", UserApi::setQuestions);
        routes.put("/app/user/NoTokenGetQuestion", UserApi::questions);
        routes.put("/app/user/question/confirmReturnToken", UserApi::confirmAnswers);
        routes.put("/app/user/resetPwd", UserApi::resetPassword);
        routes.put("/app/user/resetPwdForOldPwd", UserApi::changePassword);
        routes.put("/app/user/login/agree", r -> set(r, "isAgree", "0"));
        routes.put("/app/user/up/clientid", r -> keep(r, "clientId"));
        routes.put("/app/user/IP", r -> keep(r, "IP"));
        routes.put("/app/user/behaviors", UserApi::behaviour);
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject out = StubServer.ok();
        out.add("userInfo", user.deepCopy());
        return out;
    }

    /** phone (the login code) and loginPwd, the md5 of the password. */
    private static JsonObject login(Req r) {
        JsonObject a = State.account(r.need("phone"));
        if (a == null || !r.need("loginPwd").equalsIgnoreCase(State.str(a.getAsJsonObject("user"), "loginPwd"))) {
            throw new Fail("02", "Wrong account or password");
        }
        State.signIn(a);
        return userInfo(a.getAsJsonObject("user"));
    }

    /** Sends a 6-digit code to the mobile: here it is printed in the log. */
    private static JsonObject sendCode(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("\\+?\\d{6,20}")) {
            throw new Fail("01", "Invalid mobile number");
        }
        String code = String.format("%06d", State.RANDOM.nextInt(1000000));
        State.codes.put(mobile, code);
        StubServer.log("SMS code for " + mobile + ": " + code);
        return StubServer.ok();
    }

    /** A right code (used once) gives the sign that /app/user/androidsy takes. */
    private static JsonObject verifyCode(Req r) {
        String mobile = r.need("mobile");
        if (!r.need("code").equals(State.codes.get(mobile))) {
            throw new Fail("02", "Wrong verification code");
        }
        State.codes.remove(mobile);
        String sign = State.md5(mobile + ":" + State.RANDOM.nextLong());
        State.signs.put(mobile, sign);
        JsonObject out = StubServer.ok();
        out.addProperty("sign", sign);
        out.addProperty("mobile", mobile);
        return out;
    }

    /** Trial sign-in with the sign of a verified mobile; the first one registers a trial account. */
    private static JsonObject signInTrial(Req r) {
        String mobile = r.need("mobile");
        if (!r.need("sign").equals(State.signs.get(mobile))) {
            throw new Fail("02", "Invalid sign, please verify your phone again");
        }
        JsonObject a = State.account(mobile);
        if (a == null) {
            JsonObject user = State.db.getAsJsonObject("trialUser").deepCopy();
            user.addProperty("id", State.nextId());
            user.addProperty("loginCode", mobile);
            user.addProperty("loginPwd", State.md5(State.settings.get("trialPassword").getAsString()));
            user.addProperty("updateTime", State.now());
            a = new JsonObject();
            a.add("user", user);
            State.accounts().add(a);
        }
        State.signIn(a);
        return userInfo(a.getAsJsonObject("user"));
    }

    /** Only the fields sent change; occupation is kept as duty and headImg as img. */
    private static JsonObject modify(Req r) {
        JsonObject user = r.user();
        String[][] fields = {{"shipName", "shipName"}, {"country", "country"}, {"occupation", "duty"},
                {"nickName", "nickName"}, {"headImg", "img"}};
        for (String[] f : fields) {
            if (r.p(f[0]) != null) {
                user.addProperty(f[1], r.p(f[0]));
            }
        }
        user.addProperty("updateTime", State.now());
        return userInfo(user);
    }

    /** type "0" warning on, "1" off; flow the warning percent. */
    private static JsonObject modifyFlow(Req r) {
        JsonObject user = r.user();
        String type = r.need("type");
        double flow = r.num("flow");
        if (!type.equals("0") && !type.equals("1") || flow < 0 || flow > 100) {
            throw new Fail("01", "Invalid warning setting");
        }
        user.addProperty("isWarn", type);
        user.addProperty("flow", r.need("flow"));
        return StubServer.ok();
    }

    private static JsonObject identify(Req r) {
        JsonObject a = r.account();
        if (!r.need("number").equalsIgnoreCase(State.str(a, "idNumber"))) {
            throw new Fail("02", "The identity number does not match");
        }
        return StubServer.ok();
    }

    /** Looks up the account to recharge; only its id, login code and name go back. */
    private static JsonObject verify(Req r) {
        r.account();
        JsonObject a = State.account(r.need("phone"));
        if (a == null) {
            throw new Fail("02", "No such account");
        }
        JsonObject user = a.getAsJsonObject("user");
        JsonObject shown = new JsonObject();
        for (String f : new String[]{"id", "loginCode", "name"}) {
            shown.add(f, user.get(f));
        }
        JsonObject out = StubServer.ok();
        out.add("userInfo", shown);
        return out;
    }

    /** "1" open, "0" paused; an appointment whose day has come is carried out first. */
    private static JsonObject status(Req r) {
        JsonObject a = r.account();
        JsonObject appoint = a.has("appoint") && a.get("appoint").isJsonObject() ? a.getAsJsonObject("appoint") : null;
        if (appoint != null && appoint.get("date").getAsString().compareTo(State.today()) <= 0) {
            a.getAsJsonObject("user").addProperty("status", appoint.get("status").getAsString());
            a.add("appoint", null);
        }
        JsonObject out = StubServer.ok();
        out.addProperty("status", State.str(a.getAsJsonObject("user"), "status"));
        return out;
    }

    /** type "1": now; type "2": on date (yyyy-MM-dd, today or later), kept as the appointment. */
    private static JsonObject changeStatus(Req r, String status) {
        JsonObject a = r.account();
        JsonObject user = a.getAsJsonObject("user");
        String type = r.need("type");
        if (type.equals("1")) {
            if (status.equals(State.str(user, "status"))) {
                throw new Fail("02", status.equals("0") ? "The service is already paused" : "The service is already open");
            }
            user.addProperty("status", status);
            a.add("appoint", null);
        } else if (type.equals("2")) {
            String date = r.need("date");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(State.today()) < 0) {
                throw new Fail("01", "Choose today or a later day");
            }
            JsonObject appoint = new JsonObject();
            appoint.addProperty("status", status);
            appoint.addProperty("date", date);
            a.add("appoint", appoint);
        } else {
            throw new Fail("01", "Unknown type");
        }
        return StubServer.ok();
    }

    private static JsonObject appointTime(Req r) {
        JsonObject a = r.account();
        JsonObject out = StubServer.ok();
        if (a.has("appoint") && a.get("appoint").isJsonObject()) {
            out.add("timeInfo", a.getAsJsonObject("appoint").get("date"));
        }
        return out;
    }

    private static JsonObject setQuestions(Req r) {
        JsonObject a = r.account();
        JsonArray questions = new JsonArray();
        JsonArray answers = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            questions.add(r.need("question" + i));
            answers.add(r.need("answer" + i));
        }
        a.add("questions", questions);
        a.add("answers", answers);
        return StubServer.ok();
    }

    /** The questions of the phone's account, no token. */
    private static JsonObject questions(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement q : State.list(withQuestions(r.need("phone")), "questions")) {
            JsonObject o = new JsonObject();
            o.add("question", q);
            list.add(o);
        }
        JsonObject out = StubServer.ok();
        out.add("questionList", list);
        return out;
    }

    /** Right answers sign the account in: the token comes back as reMsg, for /app/user/resetPwd. */
    private static JsonObject confirmAnswers(Req r) {
        JsonObject a = withQuestions(r.need("phone"));
        JsonArray answers = State.list(a, "answers");
        for (int i = 0; i < 3; i++) {
            if (!r.need("answer" + (i + 1)).equalsIgnoreCase(answers.get(i).getAsString())) {
                throw new Fail("02", "The answers are not right");
            }
        }
        JsonObject out = StubServer.ok();
        out.addProperty("reMsg", State.signIn(a));
        return out;
    }

    private static JsonObject withQuestions(String phone) {
        JsonObject a = State.account(phone);
        if (a == null) {
            throw new Fail("02", "No such account");
        }
        if (State.list(a, "questions").size() < 3) {
            throw new Fail("03", "No security questions set for this account");
        }
        return a;
    }

    /** newPwd comes as plain text: its md5 is kept. */
    private static JsonObject resetPassword(Req r) {
        JsonObject user = r.user();
        user.addProperty("loginPwd", State.md5(newPassword(r)));
        return StubServer.ok();
    }

    /** oldPwd comes as md5, newPwd as plain text. */
    private static JsonObject changePassword(Req r) {
        JsonObject user = r.user();
        if (!r.need("oldPwd").equalsIgnoreCase(State.str(user, "loginPwd"))) {
            throw new Fail("02", "The old password is wrong");
        }
        user.addProperty("loginPwd", State.md5(newPassword(r)));
        return StubServer.ok();
    }

    private static String newPassword(Req r) {
        String pwd = r.need("newPwd");
        if (pwd.length() < 4 || pwd.length() > 20) {
            throw new Fail("01", "The password must have 4 to 20 characters");
        }
        return pwd;
    }

    private static JsonObject set(Req r, String field, String value) {
        r.user().addProperty(field, value);
        return StubServer.ok();
    }

    /** Keeps a reported value in the account. */
    private static JsonObject keep(Req r, String param) {
        JsonObject a = r.account();
        a.addProperty(param, r.need(param));
        return StubServer.ok();
    }

    private static JsonObject behaviour(Req r) {
        JsonObject a = r.account();
        JsonObject b = new JsonObject();
        for (Map.Entry<String, List<String>> p : r.params.entrySet()) {
            if (!p.getKey().equals("token")) {
                b.add(p.getKey(), new JsonPrimitive(p.getValue().get(0)));
            }
        }
        b.addProperty("time", State.now());
        State.list(a, "behaviours").add(b);
        return StubServer.ok();
    }
}
