/*
 * Empty class that declares no constants or other members.
 */
package com.talviren.marinesat.core;

public class AppConstant {
}
