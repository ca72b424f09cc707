/*
 * Wraps the map returned by an Alipay payment and keeps its resultStatus entry.
 */
package com.talviren.marinesat.core.utils;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call. Only its status is read: "9000" means paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // Null when the map has no resultStatus entry.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
