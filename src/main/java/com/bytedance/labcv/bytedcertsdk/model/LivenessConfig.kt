/*
 * Immutable Int and String pair, both exposed to Java as public fields.
 */
package com.bytedance.labcv.bytedcertsdk.model

data class LivenessConfig(
    @JvmField val enum: Int,
    @JvmField val value: String
)
