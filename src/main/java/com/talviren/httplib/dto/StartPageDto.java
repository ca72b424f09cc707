/*
 * Bean for the start page: the image address and the wait time, an int that reads 0 when absent.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * The start page image.
 */
public class StartPageDto extends BaseDto {
    private String img;
    // seconds before the start page moves on
    private int skipTime;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }
}
