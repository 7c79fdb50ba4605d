/*
 * Parcelable wrapper around one EncryptInfo; toJson nests that info's JSON under the key "info".
 */
package com.bytedance.labcv.bytedcertsdk.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class FaceLiveInfo(val info: EncryptInfo) : Parcelable {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("info", info.toJson())
        }
    }
}
