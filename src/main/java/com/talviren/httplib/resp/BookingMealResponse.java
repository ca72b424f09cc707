/*
 * Wraps a list of BookingMealDto on a BaseResponse and declares no toString of its own.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.BookingMealDto;

import java.util.List;

public class BookingMealResponse extends BaseResponse {
    /**
     * Null until setBookingMealList runs; the setter stores the given reference as is.
     */
    private List<BookingMealDto> bookingMealList;

    public List<BookingMealDto> getBookingMealList() {
        return bookingMealList;
    }

    public void setBookingMealList(List<BookingMealDto> bookingMealList) {
        this.bookingMealList = bookingMealList;
    }
}
