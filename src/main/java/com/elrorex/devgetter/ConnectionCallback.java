/*
 * Callback interface for reports that a service link went up or down.
 */
package com.elrorex.devgetter;

public interface ConnectionCallback {
    void onConnected();
    void onDisconnected();
}
