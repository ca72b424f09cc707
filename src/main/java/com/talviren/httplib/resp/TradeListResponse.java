/*
 * Carries two lists of UserTradeDto, tradeList and historyList, which share an element type but
 * are set and read independently.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserTradeDto;

import java.util.List;

public class TradeListResponse extends BaseResponse {
    private List<UserTradeDto> tradeList;
    /**
     * Separate from tradeList; filling one leaves the other null.
     */
    private List<UserTradeDto> historyList;

    public List<UserTradeDto> getTradeList() {
        return tradeList;
    }

    public void setTradeList(List<UserTradeDto> tradeList) {
        this.tradeList = tradeList;
    }

    public List<UserTradeDto> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<UserTradeDto> historyList) {
        this.historyList = historyList;
    }

    /**
     * The prefix is a fixed literal, so the printed label does not follow the class name.
     */
    @Override
    public String toString() {
        return "PackageListResponse{" +
                "tradeList="  + tradeList +
                "historyList="  + historyList +
                '}';
    }
}
