/*
 * Stand-in backend's data (see StubServer), seeded from seed.json: path from the system property
 * stubserver.seed, else stubs/server/seed.json under the working directory. Each account is a JSON
 * object: "user" holds the UserDto fields the app reads (loginPwd is the lower-case hex md5 of the
 * password, as Md5Utils makes it), the rest are its own records (bills, messages, questions and
 * answers, records, points...). Callers hold the State.class lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {

    static JsonObject db;
    static JsonObject settings;
    /** token -> account, issued at sign-in */
    static final Map<String, JsonObject> tokens = new HashMap<>();
    /** mobile -> last SMS code sent */
    static final Map<String, String> codes = new HashMap<>();
    /** mobile -> sign given by verifycode, taken by androidsy */
    static final Map<String, String> signs = new HashMap<>();
    /** client address -> portal session */
    static final Map<String, JsonObject> sessions = new HashMap<>();
    /** name -> bytes served under {prefix}/files/ (seed files and uploads) */
    static final Map<String, byte[]> files = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    private static int lastId;

    private State() {
    }

    /** Back to the seed: data, and no tokens, codes, sessions or uploads. */
    static void reset() {
        String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + Paths.get(path).toAbsolutePath(), e);
        }
        db = JsonParser.parseString(dates(text)).getAsJsonObject();
        settings = db.getAsJsonObject("settings");
        tokens.clear();
        codes.clear();
        signs.clear();
        sessions.clear();
        files.clear();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet()) {
            String v = f.getValue().getAsString();
            files.put(f.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
        }
        lastId = 1000;
    }

    /** The seed's relative dates: {M-1} month (yyyy-MM), {D+30} date (yyyy-MM-dd), "{T-2}" epoch ms, offsets from now. */
    private static String dates(String text) {
        StringBuffer out = new StringBuffer();
        Matcher m = Pattern.compile("\"\\{T([+-]?\\d+)}\"|\\{([MD])([+-]?\\d+)}").matcher(text);
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            String value;
            if (m.group(1) != null) {
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                value = String.valueOf(c.getTimeInMillis());
            } else if (m.group(2).equals("M")) {
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, Integer.parseInt(m.group(3)));
                value = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            } else {
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
                value = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            }
            m.appendReplacement(out, value);
        }
        m.appendTail(out);
        return out.toString();
    }

    static JsonArray accounts() {
        return db.getAsJsonArray("accounts");
    }

    /** The account whose login code (the phone number) is the given one, or null. */
    static JsonObject account(String loginCode) {
        for (JsonElement e : accounts()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (loginCode != null && loginCode.equalsIgnoreCase(str(user, "loginCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Issues a new token for the account and records it in the user. */
    static String signIn(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        account.getAsJsonObject("user").addProperty("token", token);
        return token;
    }

    static int nextId() {
        return ++lastId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Lower-case hex md5 of the UTF-8 text, as the app's Md5Utils makes it. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A member as text, or null when missing or JSON null. */
    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** The array member of an account (created empty when missing). */
    static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }
}
