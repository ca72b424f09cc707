/*
 * Builds server URLs from the static baseUrl, falling back to a fixed default host while it is
 * null; getFileUrl appends a fixed path segment to the same base.
 */
package com.talviren.httplib.base;

public class BaseApi {
    public static String baseUrl = null;
    public static String backupUrl = null;
    public static String drcomUrl = "http://172.31.1.4:8088";

    public static final String getBaseUrl() {
        return (baseUrl == null ? "http://app.vessel.example:8080/Vessel":baseUrl)+"";
    }

    public static final String getFileUrl() {
        return (baseUrl == null ? "http://app.vessel.example:8080/Vessel":baseUrl)+"/VesselF";
    }
}
