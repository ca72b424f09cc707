package com.lib.drcomws.dial.Obj;

/**
 * Result of a network diagnosis, parsed from the native result JSON.
 */
public class DiagnoseResult {
}
