/*
 * Holds what the server reports about the newest app version: number, name, release time,
 * description, download location, package name and force flag, each with a plain getter and
 * setter. It has no logic, so comparing against the installed app and acting on the force flag are
 * left to its callers.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * The newest app version.
 */
public class VersionDto extends BaseDto {
    // compared with the installed versionCode
    private int versionNo;
    private String versionName;
    // epoch milliseconds
    private long versionDate;
    private String versionDesc;
    private String versionUrl;
    private String packageName;
    // "0" forces the update
    private String isForce;

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(long versionDate) {
        this.versionDate = versionDate;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }
}
