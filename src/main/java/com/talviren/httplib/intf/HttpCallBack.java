/*
 * Generic interface with no methods, implemented by BaseHttpCallBack for its response type.
 */
package com.talviren.httplib.intf;

public interface HttpCallBack<T> {
}
