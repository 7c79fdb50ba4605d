/*
 * Defines the contract for turning a captured video and a raw image into byte arrays, with the
 * input grouped into nested value classes.
 */
package com.bytedance.labcv.bytedcertsdk.data

import android.content.Context

interface DataProcessor {

    data class VideoDataInfo(
        val videoFilePath: String,
        val videoFileName: String,
        val bestPredictIndex: Long,
        val allPredictIndex: Long
    )

    data class ImageDataInfo(
        val imageData: ByteArray?,
        val imageWidth: Int,
        val imageHeight: Int
    )

    data class DataInfo (
        val videoDataInfo: VideoDataInfo,
        val imageDataInfo: ImageDataInfo
    )

    /**
     * Results are delivered through callBack rather than returned.
     */
    fun processData(context: Context, dataInfo: DataInfo, callBack: ProcessResultCallback)
}
