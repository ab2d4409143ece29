/*
 * Callback interface through which a single string result is delivered.
 */
package com.elrorex.devgetter;

public interface ResultCallback {
    void resultCallback(String result);}
