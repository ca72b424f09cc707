/*
 * Holds a single UserTradeDto next to the BaseResponse state.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserTradeDto;

public class BuyTradeResponse extends BaseResponse {
    /**
     * The field name starts with a capital letter, so the setter can assign it without this; the
     * lower-case parameter buyTradeDto does not shadow it.
     */
    private UserTradeDto BuyTradeDto;

    public UserTradeDto getBuyTradeDto() {
        return BuyTradeDto;
    }

    public void setBuyTradeDto(UserTradeDto buyTradeDto) {
        BuyTradeDto = buyTradeDto;
    }

    @Override
    public String toString() {
        return "BuyTradeResponse{" +
                "BuyTradeDto=" + BuyTradeDto +
                '}';
    }
}
