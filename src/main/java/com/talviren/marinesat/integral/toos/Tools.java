/*
 * Static helpers that parse timestamps in yyyy-MM-dd HH:mm:ss form, then either shorten them to a
 * date or add a number of months to show or test an expiry. A parse failure gives an empty string
 * or false rather than an exception.
 */
package com.talviren.marinesat.integral.toos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Tools {

  /**
   * SimpleDateFormat keeps mutable state, so calls to these shared instances should come from a
   * single thread.
   */
  final static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  final static SimpleDateFormat SDF_DATE = new SimpleDateFormat("yyyy-MM-dd");

  public static final String planNoun(String time,int life){
    final String prefix = "有效期至：";
    try {
      Date date = SDF.parse(time);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Calendar clamps the day, so a time on the 31st plus one month lands on the last day of a
      // shorter month.
      calendar.add(Calendar.MONTH,life);
      return prefix+ SDF_DATE.format(calendar.getTime());
    } catch (ParseException e) {
      return "";
    }
  }

  /**
   * 当前时间是否在有效期内
   */
  public static final boolean enablePlanNoun(String time,int life){
    if (time==null) return false;
    try {
      Date date = SDF.parse(time);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.add(Calendar.MONTH,life);
      long now = System.currentTimeMillis();
      // The test is strict, so at exactly the expiry millisecond the plan already counts as
      // expired.
      return  now<calendar.getTimeInMillis();
    } catch (ParseException e) {
      return false;
    }
  }

  public static final String timeFormat(String time){
    if (time==null) return "";
    try {
      Date date = SDF.parse(time);
      // Keeps only the date part and drops the time of day.
      return SDF_DATE.format(date);
    } catch (ParseException e) {
      return "";
    }
  }
}
