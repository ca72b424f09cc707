/*
 * Stand-in backend (see StubServer), the rest: texts (terms, point rules), upload (stored and
 * served back under {prefix}/files/), feedback, version, start page, ad, messages, the ship and its
 * antenna, and the on-board probe GET DrcomSrv/DrcomService.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class SysApi {

    private SysApi() {
    }

    static void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("/app/sys/property", SysApi::property);
        routes.put("/app/sys/upload", SysApi::upload);
        routes.put("/app/sys/feedback", SysApi::feedback);
        routes.put("/app/version/info", r -> answer("versionInfo", State.db.get("version")));
        routes.put("/app/user/start/page", SysApi::startPage);
        routes.put("/app/user/ad/img", r -> answer("adInfo", known(r, State.db.get("adImage"))));
        routes.put("/app/user/send/message", SysApi::messages);
        routes.put("/app/user/send/message/delete", SysApi::deleteMessages);
        routes.put("/app/user/moon", r -> answer("shipInfo", known(r, State.db.get("ship"))));
        routes.put("/app/shipInfoByIp", SysApi::antenna);
        routes.put("/DrcomSrv/DrcomService", r -> StubServer.ok());
    }

    private static JsonObject answer(String key, JsonElement value) {
        JsonObject out = StubServer.ok();
        out.add(key, value.deepCopy());
        return out;
    }

    /** The value, once the token is known. */
    private static JsonElement known(Req r, JsonElement value) {
        r.account();
        return value;
    }

    /** type "1": the terms (HTML) shown after sign-in; "2": the point rules. */
    private static JsonObject property(Req r) {
        r.account();
        switch (r.need("type")) {
            case "1":
                return answer("content", State.db.get("terms"));
            case "2":
                return answer("ruleList", State.db.get("pointRules"));
            default:
                throw new Fail("01", "Unknown type");
        }
    }

    /** The multipart file imgFile, kept and served back by its URL. */
    private static JsonObject upload(Req r) {
        byte[] data = r.files.get("imgFile");
        if (data == null || data.length == 0) {
            throw new Fail("01", "imgFile is required");
        }
        String name = "upload-" + State.nextId() + ".jpg";
        State.files.put(name, data);
        JsonObject out = StubServer.ok();
        out.addProperty("url", r.base + "/files/" + name);
        return out;
    }

    private static JsonObject feedback(Req r) {
        JsonObject user = r.user();
        JsonObject f = new JsonObject();
        f.add("loginCode", user.get("loginCode"));
        f.addProperty("content", r.need("content"));
        f.addProperty("time", State.now());
        State.db.getAsJsonArray("feedback").add(f);
        return StubServer.ok();
    }

    /**
     * The token is optional; a token that is sent must be known ("66" sends the app to sign-in).
     * No startInfo while no start page is set.
     */
    private static JsonObject startPage(Req r) {
        if (r.p("token") != null) {
            r.account();
        }
        JsonElement page = State.db.get("startPage");
        return page == null ? StubServer.ok() : answer("startInfo", page);
    }

    /** systemList: messages of type "0", activityList: type "1", as kept (newest first). */
    private static JsonObject messages(Req r) {
        JsonObject a = r.account();
        JsonArray system = new JsonArray();
        JsonArray activity = new JsonArray();
        for (JsonElement e : State.list(a, "messages")) {
            String type = State.str(e.getAsJsonObject(), "type");
            if ("0".equals(type)) {
                system.add(e.deepCopy());
            } else if ("1".equals(type)) {
                activity.add(e.deepCopy());
            }
        }
        JsonObject out = StubServer.ok();
        out.add("systemList", system);
        out.add("activityList", activity);
        return out;
    }

    /** Deletes every message of the type ("0" system, "1" activity). */
    private static JsonObject deleteMessages(Req r) {
        JsonObject a = r.account();
        String type = r.need("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new Fail("01", "Unknown type");
        }
        for (Iterator<JsonElement> it = State.list(a, "messages").iterator(); it.hasNext(); ) {
            if (type.equals(State.str(it.next().getAsJsonObject(), "type"))) {
                it.remove();
            }
        }
        return StubServer.ok();
    }

    /** The antenna at antennaIp: msg is JSON text, {"ships": {...}} or {"message": "..."}. */
    private static JsonObject antenna(Req r) {
        String ip = r.need("antennaIp");
        JsonElement ship = State.db.getAsJsonObject("antennas").get(ip);
        JsonObject msg = new JsonObject();
        if (ship == null) {
            msg.addProperty("message", "no antenna answers at " + ip);
        } else {
            msg.add("ships", ship.deepCopy());
        }
        JsonObject out = StubServer.ok();
        out.addProperty("msg", msg.toString());
        return out;
    }
}
