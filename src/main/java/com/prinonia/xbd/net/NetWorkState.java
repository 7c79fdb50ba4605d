package com.prinonia.xbd.net;

/**
 * Coarse network availability; exactly one value applies at a time.
 */
public enum NetWorkState {
    WIFI,   //wifi可用
    GPRS,   //gprs可用
    NONE    //没网络
}
