/*
 * Parcelable pair of video and image strings; toJson puts each into a new JSONObject under a key
 * of the same name.
 */
package com.bytedance.labcv.bytedcertsdk.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class EncryptInfo(val video: String, val image: String) : Parcelable {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("video", video)
            put("image", image)
        }
    }
}
