/*
 * Plain bean on BaseDto with getters and setters; id is an int, so an absent id reads as 0, which
 * is distinct from the placeholder value.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A slideshow banner or the pop-up ad: image, link and text.
 */
public class BannerDto extends BaseDto {
    // -1 marks a local placeholder banner
    private int id;
    /**
     * img and url are kept as plain strings, and nothing here checks their form.
     */
    private String img;
    private String url;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
