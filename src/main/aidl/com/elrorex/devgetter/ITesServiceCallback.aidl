package com.elrorex.devgetter;

/** How TesService hands back the results of getImei and sendATCommand. */
interface ITesServiceCallback {
    void sendImei(String imei);
    void ATCommandCallback(String result);
}
