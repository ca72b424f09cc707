/*
 * Empty public interface that declares no methods for implementers.
 */
package com.talviren.httplib.intf;

public interface OnRequestDataListener {
}
