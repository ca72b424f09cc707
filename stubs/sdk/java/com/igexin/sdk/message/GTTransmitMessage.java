/*
 * Stand-in for the GeTui push SDK's GTTransmitMessage (com.igexin.sdk.message), which no registry
 * serves: a pass-through message, of which the app reads only the payload.
 */
package com.igexin.sdk.message;

/**
 * Only the payload is kept here, while GeTui's GTTransmitMessage also carries task and message
 * ids.
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
