/*
 * Bean for one bookable package; the money and traffic figures are kept as strings, so callers
 * must parse them and compare flowRate with the no-rate marker as text.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A package that can be booked.
 */
public class PackageDto extends BaseDto {
    /**
     * Integer rather than int, so an absent id stays null.
     */
    private Integer id;
    private String title;
    private String baseMoney;
    private String flowStart;
    // "999999" means no extra rate
    private String flowRate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseMoney() {
        return baseMoney;
    }

    public void setBaseMoney(String baseMoney) {
        this.baseMoney = baseMoney;
    }

    public String getFlowStart() {
        return flowStart;
    }

    public void setFlowStart(String flowStart) {
        this.flowStart = flowStart;
    }

    public String getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(String flowRate) {
        this.flowRate = flowRate;
    }
}
