/*
 * Receives the two byte arrays a DataProcessor produces, either of which may be null.
 */
package com.bytedance.labcv.bytedcertsdk.data

interface ProcessResultCallback {
    fun onProcessResult(videoByteArray: ByteArray?, imageByteArray: ByteArray?)
}
