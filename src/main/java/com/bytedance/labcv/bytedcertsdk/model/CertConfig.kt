/*
 * Certification flags; refSource must be passed, needVerify defaults to true and textSpeech to
 * false.
 */
package com.bytedance.labcv.bytedcertsdk.model

data class CertConfig(
    val needVerify: Boolean = true,
    val refSource: Boolean,
    val textSpeech: Boolean = false
)
