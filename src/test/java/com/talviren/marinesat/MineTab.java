/*
 * Reaches the server directly, outside the app, so the mine-tab tests can read what a screen's
 * action stored. ask sends a URL-encoded form to a path under BaseApi's base URL and parses the
 * JSON reply. user reads one account's record through the update path.
 */
package com.talviren.marinesat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talviren.httplib.base.BaseApi;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The mine tab tests' part: requests of their own to the stand-in server, to see what it holds
 * after a screen's action.
 */
public final class MineTab {

    private MineTab() {
    }

    /** Posts the fields (name, value, name, value...) to the server's path and returns its answer. */
    public static JsonObject ask(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            // Fields go in name and value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < fields.length; i += 2) {
                // Only values are encoded, so names must already be plain.
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(BaseApi.getBaseUrl() + path).openConnection();
            // Enabling output makes HttpURLConnection send a POST.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status makes getInputStream throw, which surfaces below as an
            // AssertionError.
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user record that the server now holds for the token. */
    public static JsonObject user(String token) {
        // Passing only the token sends an update with no changes and returns the current record.
        return ask("/app/user/update", "token", token).getAsJsonObject("userInfo");
    }
}
