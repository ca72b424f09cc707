/*
 * Carries one message from the server: its text, when it was added and a link. Plain getters and
 * setters with no checks, so unset strings stay null and addTime stays 0.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A system or activity message.
 */
public class UserMessageDto extends BaseDto {
    private String content;
    // epoch milliseconds
    private long addTime;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
