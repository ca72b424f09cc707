/*
 * Gathers a numeric point value, a level name and two lists, PointOperateDto and UserPointLogDto,
 * on top of the BaseResponse state; every field has its own getter and setter.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.PointOperateDto;
import com.talviren.httplib.dto.UserPointLogDto;

import java.util.List;

public class UserClubResponse extends BaseResponse {
    /**
     * A primitive long defaults to 0 rather than null, so an unset value cannot be told apart from
     * a real zero.
     */
    private long point;
    private String levelName;
    /**
     * Both lists and levelName stay null until their setters run, and the setters keep the
     * caller's references.
     */
    private List<PointOperateDto> operateList;
    private List<UserPointLogDto> logList;

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public List<PointOperateDto> getOperateList() {
        return operateList;
    }

    public void setOperateList(List<PointOperateDto> operateList) {
        this.operateList = operateList;
    }

    public List<UserPointLogDto> getLogList() {
        return logList;
    }

    public void setLogList(List<UserPointLogDto> logList) {
        this.logList = logList;
    }

    /**
     * Prints the four fields in declaration order; the long appears as its decimal digits and null
     * references as null.
     */
    @Override
    public String toString() {
        return "UserClubResponse{" +
                "point="  + point +
                "levelName="  + levelName +
                "operateList="  + operateList +
                "logList="  + logList +
                '}';
    }
}
