/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.talviren.httplib.api;

public class AppConstans {
}
