/*
 * Plain bean for one day's row; text is a float, so a missing amount reads as 0.0 rather than
 * null.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * One day of traffic use in the bill table.
 */
public class DataDto extends BaseDto {
    // date as yyyy-MM-dd
    private String value;
    // traffic used that day, MB
    private float text;
    private String time;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns a float, so fractions of a MB are kept.
     */
    public float getText() {
        return text;
    }

    public void setText(float text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
