/*
 * Bean for ship and antenna readings: speed, heading, longitude, latitude, satLatitude and esN0 as
 * doubles, plus the shield page data as text. The doubles read 0.0 when absent, which cannot be
 * told apart from a real zero.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * Ship and antenna status.
 */
public class ShipDto extends BaseDto {
    private double speed;
    private double heading;
    private double longitude;
    private double latitude;
    private double satLatitude;
    private double esN0;
    // "status, angle, angle..." of the shield page
    private String interrupt;

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getSatLatitude() {
        return satLatitude;
    }

    public void setSatLatitude(double satLatitude) {
        this.satLatitude = satLatitude;
    }

    public double getEsN0() {
        return esN0;
    }

    public void setEsN0(double esN0) {
        this.esN0 = esN0;
    }

    /**
     * Returns the raw text; splitting it into the status and the angles is left to the caller.
     */
    public String getInterrupt() {
        return interrupt;
    }

    public void setInterrupt(String interrupt) {
        this.interrupt = interrupt;
    }
}
