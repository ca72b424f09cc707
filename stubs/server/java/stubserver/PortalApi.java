/*
 * Stand-in for the ship's portal gateway (see StubServer), as the Jni stand-in talks to it:
 * {gateway}/drcom/protocol, status, login, logout under any prefix. The session is the portal's,
 * one per client address; the flow used is counted from the time online at the seed's
 * settings.portalBytesPerSecond.
 */
package stubserver;

import com.google.gson.JsonObject;

final class PortalApi {

    private PortalApi() {
    }

    static JsonObject handle(StubServer.Req r) {
        JsonObject out = StubServer.ok();
        JsonObject session = State.sessions.get(r.remote);
        switch (r.path) {
            case "/drcom/protocol":
                out.addProperty("protocol", State.settings.get("portalProtocol").getAsInt());
                return out;
            case "/drcom/status":
                long seconds = session == null ? 0 : (System.currentTimeMillis() - session.get("since").getAsLong()) / 1000;
                out.addProperty("online", session != null);
                out.addProperty("account", session == null ? "" : session.get("account").getAsString());
                out.addProperty("ip", r.remote);
                out.addProperty("time", seconds);
                out.addProperty("flow", seconds * State.settings.get("portalBytesPerSecond").getAsLong());
                return out;
            case "/drcom/login":
                String account = r.p("account");
                String password = r.p("password");
                JsonObject a = State.account(account);
                if (a == null || password == null
                        || !State.md5(password).equalsIgnoreCase(State.str(a.getAsJsonObject("user"), "loginPwd"))) {
                    return StubServer.fail("01", "wrong account or password");
                }
                session = new JsonObject();
                session.addProperty("account", State.str(a.getAsJsonObject("user"), "loginCode"));
                session.addProperty("since", System.currentTimeMillis());
                State.sessions.put(r.remote, session);
                out.addProperty("account", session.get("account").getAsString());
                out.addProperty("ip", r.remote);
                return out;
            case "/drcom/logout":
                State.sessions.remove(r.remote);
                return out;
            default:
                return StubServer.fail("04", "no such path: " + r.path);
        }
    }
}
