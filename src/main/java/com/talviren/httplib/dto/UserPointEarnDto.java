/*
 * Describes one way to earn points: a name, the points given and a type string. It only holds
 * values, with no checks; an unset point reads as 0.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A way to earn points.
 */
public class UserPointEarnDto extends BaseDto {
    private String name;
    private int point;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
