package com.lib.drcomws.dial.Obj;

/**
 * AP information parsed from the native AP identification.
 */
public class APInfo {
}
