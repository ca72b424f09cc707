/*
 * Decides whether maintenance-closed sections are open at a given moment, using a fixed start and
 * end time.
 */
package com.talviren.marinesat.core.utils;

import java.util.Date;

/**
 * Tells whether the sections closed during maintenance (the mine tab) are open. They are closed
 * from MAINTENANCE_START (inclusive) to MAINTENANCE_END (exclusive), in epoch milliseconds. The
 * window is empty now, so they are always open.
 */
public class NotOpenUtil {

    private static final long MAINTENANCE_START = 0L;
    private static final long MAINTENANCE_END = 0L;

    public static boolean isOpen(Date date) {
        // With both bounds 0, a date at 1000 ms gives 1000 < 0 false and 1000 >= 0 true, so it is
        // open; every time falls in one side.
        return date.getTime() < MAINTENANCE_START || date.getTime() >= MAINTENANCE_END;
    }
}
