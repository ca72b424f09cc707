/*
 * Handles a booking-meal response: when the result code is "00" and the booking list is non-empty,
 * it takes the first booking entry from the list.
 */
package com.talviren.marinesat.mine;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.BookingMealDto;
import com.talviren.httplib.resp.BookingMealResponse;

class BookingMealCallBack extends BaseHttpCallBack<BookingMealResponse>{

    protected BookingMealCallBack(){
        // Both base-class arguments are null, unlike the activity callbacks, which pass the
        // response class and the activity.
        super(null,null);
    }

    @Override
    public void onResultSuccess(Object src, BookingMealResponse resp) {
        if ("00".equals(resp.getReCode())){
            if (resp.getBookingMealList()!=null&&!resp.getBookingMealList().isEmpty()){
                BookingMealDto dto=resp.getBookingMealList().get(0);
            }
        }
    }
}
