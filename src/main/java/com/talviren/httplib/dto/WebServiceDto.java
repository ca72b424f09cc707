/*
 * Holds one entry of the home grid: an id, a display name, an image reference and a target url. It
 * only stores values. The id alone marks a local placeholder; name, img and url are strings that
 * stay null when unset.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A service of the home grid.
 */
public class WebServiceDto extends BaseDto {
    // -1 marks a local placeholder
    private int id;
    private String name;
    private String img;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
