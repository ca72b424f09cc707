/*
 * Static holder for the login token that LoginActivity keeps when no location is known.
 */
package com.talviren.marinesat.login;

/**
 * 在没有获得地理位置的时候暂存登录token
 */
public class LoginNotGetCityThenCacheToken {
    public static String cachedToken;
}
