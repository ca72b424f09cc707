/*
 * True only for an exact, case-sensitive match on the marinesat package name; null gives false.
 */
package com.talviren.httplib.utils;

public class ChannelUtils {

    /** 判断是否是 marinesat 应用 **/
    public static boolean isMarinesatApp(String pkgName) {
        return "com.talviren.marinesat".equals(pkgName);
    }

}
