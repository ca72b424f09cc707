/*
 * Holds one antenna status record as plain strings and turns it into a readable label-and-value
 * text. toString walks the class's declared String fields by reflection. It looks up each field's
 * display label in the static mapping by the field's name, and prints "--" for a null value. Field
 * names and mapping keys must therefore stay in step.
 */
package com.talviren.marinesat.antenna;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AntennaStatusInfo {

    /**
     * Capacity 0 just means the map grows as entries are added. Keys must equal the field names
     * exactly: a String field with no entry prints the label "null", because get returns null and
     * StringBuffer appends it as text.
     */
    static final HashMap<String, String> mapping = new HashMap<>(0);

    static {
        mapping.put("s_id_no", "天线识别码");
        mapping.put("sd_longitude", "经度");
        mapping.put("sd_latitude", "纬度");
        mapping.put("sd_speed", "航速");
        mapping.put("sd_heading", "航向");
        mapping.put("sd_pitch", "纵摇");
        mapping.put("sd_roll", "横摇");
        mapping.put("sd_sat_latitude", "卫星工作经度");
        mapping.put("sd_EsN0", "信噪比");
        mapping.put("sd_AGC", "信号电平");
        mapping.put("sd_status", "天线状态");
        mapping.put("sd_inside_temperature", "天线温度-罩内温度");
        mapping.put("sd_outside_temperature", "天线温度-罩外温度");
        mapping.put("sd_humidity", "天线湿度");
        mapping.put("sd_carrier_wave", "载波频率");
        mapping.put("sd_orien_deviation", "方位偏值");
        mapping.put("sd_pitch_deviation", "俯仰偏值");
        mapping.put("sd_check_sum", "校验和");
        mapping.put("sd_data_time", "数据时间");
    }

    /**
     * toString uses these field names as mapping keys, so renaming or adding a field needs the
     * matching change in the static block.
     */
    private String s_id_no;              	//天线识别码
    private String sd_longitude;           	//经度
    private String sd_latitude;             //纬度
    private String sd_speed;                //航速
    private String sd_heading;            	//航向
    private String sd_pitch;             	//纵摇
    private String sd_roll;            		//横摇
    private String sd_sat_latitude;         //卫星工作经度
    private String sd_EsN0;              	//信噪比(Es/N0)
    private String sd_AGC;            		//信号电平(AGC)
    private String sd_status;             	//天线状态
    private String sd_inside_temperature;  	 //天线温度-罩内温度
    private String sd_outside_temperature;	 //天线温度-罩外温度
    private String sd_humidity;            	 //天线湿度
    private String sd_carrier_wave;        	 //载波频率
    private String sd_orien_deviation;     	 //方位偏值
    private String sd_pitch_deviation;     	 //俯仰偏值
    private String sd_check_sum;           	 //校验和
    private String sd_data_time;           	 //数据时间

    /**
     * The accessors do no parsing or checks. Values stay as received strings, and null means
     * absent, which toString shows as "--".
     */
    public String getS_id_no() {
        return s_id_no;
    }

    public void setS_id_no(String s_id_no) {
        this.s_id_no = s_id_no;
    }

    public String getSd_longitude() {
        return sd_longitude;
    }

    public void setSd_longitude(String sd_longitude) {
        this.sd_longitude = sd_longitude;
    }

    public String getSd_latitude() {
        return sd_latitude;
    }

    public void setSd_latitude(String sd_latitude) {
        this.sd_latitude = sd_latitude;
    }

    public String getSd_speed() {
        return sd_speed;
    }

    public void setSd_speed(String sd_speed) {
        this.sd_speed = sd_speed;
    }

    public String getSd_heading() {
        return sd_heading;
    }

    public void setSd_heading(String sd_heading) {
        this.sd_heading = sd_heading;
    }

    public String getSd_pitch() {
        return sd_pitch;
    }

    public void setSd_pitch(String sd_pitch) {
        this.sd_pitch = sd_pitch;
    }

    public String getSd_roll() {
        return sd_roll;
    }

    public void setSd_roll(String sd_roll) {
        this.sd_roll = sd_roll;
    }

    public String getSd_sat_latitude() {
        return sd_sat_latitude;
    }

    public void setSd_sat_latitude(String sd_sat_latitude) {
        this.sd_sat_latitude = sd_sat_latitude;
    }

    public String getSd_EsN0() {
        return sd_EsN0;
    }

    public void setSd_EsN0(String sd_EsN0) {
        this.sd_EsN0 = sd_EsN0;
    }

    public String getSd_AGC() {
        return sd_AGC;
    }

    public void setSd_AGC(String sd_AGC) {
        this.sd_AGC = sd_AGC;
    }

    public String getSd_status() {
        return sd_status;
    }

    public void setSd_status(String sd_status) {
        this.sd_status = sd_status;
    }

    public String getSd_inside_temperature() {
        return sd_inside_temperature;
    }

    public void setSd_inside_temperature(String sd_inside_temperature) {
        this.sd_inside_temperature = sd_inside_temperature;
    }

    public String getSd_outside_temperature() {
        return sd_outside_temperature;
    }

    public void setSd_outside_temperature(String sd_outside_temperature) {
        this.sd_outside_temperature = sd_outside_temperature;
    }

    public String getSd_humidity() {
        return sd_humidity;
    }

    public void setSd_humidity(String sd_humidity) {
        this.sd_humidity = sd_humidity;
    }

    public String getSd_carrier_wave() {
        return sd_carrier_wave;
    }

    public void setSd_carrier_wave(String sd_carrier_wave) {
        this.sd_carrier_wave = sd_carrier_wave;
    }

    public String getSd_orien_deviation() {
        return sd_orien_deviation;
    }

    public void setSd_orien_deviation(String sd_orien_deviation) {
        this.sd_orien_deviation = sd_orien_deviation;
    }

    public String getSd_pitch_deviation() {
        return sd_pitch_deviation;
    }

    public void setSd_pitch_deviation(String sd_pitch_deviation) {
        this.sd_pitch_deviation = sd_pitch_deviation;
    }

    public String getSd_check_sum() {
        return sd_check_sum;
    }

    public void setSd_check_sum(String sd_check_sum) {
        this.sd_check_sum = sd_check_sum;
    }

    public String getSd_data_time() {
        return sd_data_time;
    }

    public void setSd_data_time(String sd_data_time) {
        this.sd_data_time = sd_data_time;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("\n");
        // Java does not fix the order of getDeclaredFields, so the line order of the output
        // follows whatever reflection returns.
        for (Field field : getClass().getDeclaredFields()) {
            // The type check skips the static HashMap mapping field, so only the record's String
            // fields are printed.
            if (field.getType() == String.class) {
                // Every call logs each field and its value at info level.
                Log.i("AntennaStatusInfoActivity", "field=" + field);
                try {
                    // The fields are private, so access must be opened before field.get can read
                    // them.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    Log.i("AntennaStatusInfoActivity", "value=" + value);
                    sb.append("  ");
                    sb.append(mapping.get(field.getName()));
                    sb.append(" : ");
                    // For example, sd_speed = "12.5" adds the line "  航速 : 12.5  ", while a null
                    // value adds "--" in its place.
                    sb.append(value == null ? "--": value);
                    sb.append("  ");
                    sb.append("\n");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(sb.equals("\n")) return "error:";
        // The text starts with a newline and has one line per String field.
        return sb.toString();
    }
}
