/*
 * Has getters but no setters, so only code that writes fields directly can fill it; otherwise both
 * fields stay null.
 */
package com.talviren.marinesat.push;

/**
 * A pushed message's JSON: its text and its type ("0" a system notice, anything else an activity
 * report).
 */
public class PushDto {

    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
