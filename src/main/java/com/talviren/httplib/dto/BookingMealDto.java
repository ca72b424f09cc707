/*
 * Serializable bean for one meal booking entry, holding a change date, an execution date, two
 * default names and a state. Every value is a plain String with a matching getter and setter, so
 * nothing is parsed or checked here, and callers get back exactly what was set.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

public class BookingMealDto  extends BaseDto {
   private  String changedate;
   private  String excutedate;
    private  String m1defaultname;
    private  String  m2defaultname;
    private  String state;

    public String getChangedate() {
        return changedate;
    }

    public void setChangedate(String changedate) {
        this.changedate = changedate;
    }

    public String getExcutedate() {
        return excutedate;
    }

    public void setExcutedate(String excutedate) {
        this.excutedate = excutedate;
    }

    public String getM1defaultname() {
        return m1defaultname;
    }

    public void setM1defaultname(String m1defaultname) {
        this.m1defaultname = m1defaultname;
    }

    public String getM2defaultname() {
        return m2defaultname;
    }

    public void setM2defaultname(String m2defaultname) {
        this.m2defaultname = m2defaultname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
