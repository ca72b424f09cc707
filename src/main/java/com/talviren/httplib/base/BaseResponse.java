/*
 * Serializable base that holds the result code and message shared by answers; toString prints both
 * fields.
 */
package com.talviren.httplib.base;

import java.io.Serializable;

/**
 * Common part of every answer: reCode ("00" on success) and reMsg.
 */
public class BaseResponse implements Serializable {
    private String reCode;
    private String reMsg;

    public String getReCode() {
        return reCode;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public void setReMsg(String reMsg) {
        this.reMsg = reMsg;
    }

    @Override
    public String toString() {
        // No separator is placed between the two fields, so reCode 00 and reMsg ok print as
        // BaseResponse{reCode=00reMsg=ok}.
        return "BaseResponse{" +
                "reCode=" + reCode +
                "reMsg=" + reMsg +
                '}';
    }
}
