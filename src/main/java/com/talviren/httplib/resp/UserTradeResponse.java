/*
 * Holds only a history list of UserTradeDto on top of the BaseResponse state.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserTradeDto;

import java.util.List;

public class UserTradeResponse extends BaseResponse {
    /**
     * Null until setHistoryList runs; getHistoryList returns the very list the setter stored.
     */
    private List<UserTradeDto> historyList;

    public List<UserTradeDto> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<UserTradeDto> historyList) {
        this.historyList = historyList;
    }

    @Override
    public String toString() {
        return "UserTradeResponse{" +
                "historyList="  + historyList +
                '}';
    }
}
