/*
 * Three no-argument callbacks report success, cancellation or failure to an implementer.
 */
package com.talviren.marinesat.core.intf;

public interface WXPayCallback {
    void onSuccess();
    void onCancel();
    void onFailure();
}
