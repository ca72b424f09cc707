/*
 * Wraps one ShipDto on a BaseResponse with a getter, a setter and a toString.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.ShipDto;

public class ShipInfoResponse extends BaseResponse {
    /**
     * Null until setShipInfo is called.
     */
    private ShipDto shipInfo;

    public ShipDto getShipInfo() {
        return shipInfo;
    }

    public void setShipInfo(ShipDto shipInfo) {
        this.shipInfo = shipInfo;
    }

    @Override
    public String toString() {
        return "ShipInfoResponse{" +
                "shipInfo=" + shipInfo +
                '}';
    }
}
