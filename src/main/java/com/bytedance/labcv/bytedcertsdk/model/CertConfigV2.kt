/*
 * Same as CertConfig except refSource is an Int defaulting to -1, so every field is optional.
 */
package com.bytedance.labcv.bytedcertsdk.model

data class CertConfigV2(
    val needVerify: Boolean = true,
    val refSource: Int = -1,
    val textSpeech: Boolean = false
)
