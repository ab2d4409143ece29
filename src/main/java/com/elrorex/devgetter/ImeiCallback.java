/*
 * Callback interface through which an IMEI string is delivered to a caller.
 */
package com.elrorex.devgetter;

public interface ImeiCallback {
    void imeiCallback(String imei);
}
