/*
 * Empty Serializable base type, so classes extending it, like BookingMealDto, are serializable.
 */
package com.talviren.httplib.base;

import java.io.Serializable;

public class BaseDto implements Serializable {
}
