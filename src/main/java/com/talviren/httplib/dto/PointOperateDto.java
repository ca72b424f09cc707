/*
 * Bean with two strings, the privilege name and its icon address, both null until set.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A VIP privilege: name and icon url.
 */
public class PointOperateDto extends BaseDto {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
