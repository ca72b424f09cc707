/*
 * Holds two lists, PointOperateDto entries and UserLevelDto entries, next to the BaseResponse
 * state; each is set and read on its own.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.PointOperateDto;
import com.talviren.httplib.dto.UserLevelDto;

import java.util.List;

public class VipLevelResponse extends BaseResponse {
    /**
     * Both lists start as null and each setter keeps the caller's reference.
     */
    private List<PointOperateDto> operateList;
    private List<UserLevelDto> levelList;

    public List<PointOperateDto> getOperateList() {
        return operateList;
    }

    public void setOperateList(List<PointOperateDto> operateList) {
        this.operateList = operateList;
    }

    public List<UserLevelDto> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<UserLevelDto> levelList) {
        this.levelList = levelList;
    }

    /**
     * Prints operateList and then levelList; an unset list shows as null.
     */
    @Override
    public String toString() {
        return "VipLevelResponse{" +
                "operateList="  + operateList +
                "levelList="  + levelList +
                '}';
    }
}
