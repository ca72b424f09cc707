/*
 * Carries the coupon list alongside BaseResponse's common fields. conversionList stays null until
 * setConversionList runs or the answer fills it, so readers must expect null when no list is
 * given.
 */
package com.talviren.marinesat.integral.entity;

import com.talviren.httplib.base.BaseResponse;

import java.util.List;

/**
 * Answer of /app/conversion/Hcoupon: the coupons the user holds.
 */
public class CouponResponse extends BaseResponse {
  private List<Coupon> conversionList;

  public List<Coupon> getConversionList() {
    return conversionList;
  }

  public void setConversionList(List<Coupon> conversionList) {
    this.conversionList = conversionList;
  }

  /**
   * One coupon; overtime is its expiry, "yyyy-MM-dd HH:mm:ss".
   */
  public static class Coupon {
    private int id;
    private String name;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String overtime;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getOvertime() {
      return overtime;
    }

    public void setOvertime(String overtime) {
      this.overtime = overtime;
    }
  }
}
