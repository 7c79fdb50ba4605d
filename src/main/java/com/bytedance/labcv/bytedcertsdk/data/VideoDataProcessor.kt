/*
 * Cuts a one-second clip of the video-only tracks out of a recorded MP4 around a chosen predict
 * index, encodes a raw ARGB pixel buffer as JPEG, and hands both byte arrays to a callback.
 * processData runs on a background IO coroutine. It adjusts the index, calls cropVideo to write a
 * temporary file in the app's files directory, reads and deletes that file, builds the image bytes
 * and logs start and end events. It then switches to the main thread to deliver the results.
 * cropVideo copies samples from a MediaExtractor into a MediaMuxer between two millisecond bounds
 * and leaves no output file when muxing fails.
 */
package com.bytedance.labcv.bytedcertsdk.data

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.HashMap

class VideoDataProcessor : DataProcessor {

    /**
     * Tag for BLog messages from processData; cropVideo logs under a different tag.
     */
    val logTag = "OriDataProcessor"

    /**
     * Number of indices to step back when the best index lies too close to the last index.
     */
    val predictIndexOffset = 3

    @OptIn(DelicateCoroutinesApi::class)
    override fun processData(context: Context, dataInfo: DataProcessor.DataInfo, callBack: ProcessResultCallback) {
        // Work runs on the IO dispatcher in GlobalScope, so processData returns at once and the
        // work is not tied to any caller's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            val handleDataStartTime = System.currentTimeMillis()
            val videoDataInfo = dataInfo.videoDataInfo
            val startParams = JSONObject()
            startParams.put("handle_data_all_predict_index", videoDataInfo.allPredictIndex.toString())
            startParams.put("handle_data_best_predict_index", videoDataInfo.bestPredictIndex.toString())
            EventLogUtils.onEvent("client_handle_data_start", startParams)
            var finalPredictIndex = videoDataInfo.bestPredictIndex
            // If fewer than predictIndexOffset indices follow the best one, the window is shifted
            // back; for example all 100 and best 98 give 2 < 3, so the final index is 95.
            if (videoDataInfo.allPredictIndex - finalPredictIndex < predictIndexOffset) {
                finalPredictIndex -= predictIndexOffset
            }
            BLog.i(logTag, "handleVideoData allPredictIndex: ${videoDataInfo.allPredictIndex}, " +
                    "bestPredictIndex: ${videoDataInfo.bestPredictIndex}, finalPredictIndex: $finalPredictIndex")

            //cropVideo
            val videoSavePath = context.filesDir.absolutePath + "/crop_video.mp4"
            // Each index counts as 33 ms and the window spans 1000 ms, so index 95 gives 3135 to
            // 4135 ms. A negative index, such as best 1 and all 2 giving -2, yields a negative
            // start, which cropVideo treats as no seek.
            cropVideo(videoDataInfo.videoFilePath, videoSavePath, 33 * finalPredictIndex, 33 * finalPredictIndex + 1000)
            // The file is absent when cropVideo returned early or deleted it after an error, which
            // gives null video bytes.
            val videoByteArray = File(videoSavePath).takeIf { it.exists() }?.readBytes()
            FileUtils.deleteFileByPath(videoSavePath)

            val imageDataInfo = dataInfo.imageDataInfo
            //create bitmap with image data
            val bitmapOne = Bitmap.createBitmap(imageDataInfo.imageWidth, imageDataInfo.imageHeight, Bitmap.Config.ARGB_8888)
            // The buffer is read as ARGB_8888 pixels, so it needs at least width times height
            // times 4 bytes.
            bitmapOne.copyPixelsFromBuffer(ByteBuffer.wrap(imageDataInfo.imageData))

            //bitmap to byte[]
            val baos = ByteArrayOutputStream()
            // Quality 100 asks for the least lossy JPEG the encoder produces.
            bitmapOne.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val imageByteArray = baos.toByteArray()

            val finishTime = System.currentTimeMillis() - handleDataStartTime
            val endParams = JSONObject()
            endParams.put("cost_time", finishTime.toString())
            EventLogUtils.onEvent("client_handle_data_end", endParams)
            //return videoByteArray and imageByteArray
            withContext(Dispatchers.Main) {
                callBack.onProcessResult(videoByteArray, imageByteArray)
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use cropVideo as a static method; startTime and overTime are
         * milliseconds and are converted to microseconds for the extractor.
         */
        @JvmStatic
        fun cropVideo(videoInputPath: String?, videoOutputPath: String, startTime: Long, overTime: Long) {
            // A missing path or file ends the call without creating any output.
            if (videoInputPath.isNullOrEmpty()) {
                return
            }

            if (!File(videoInputPath).exists()) {
                return
            }

            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(videoInputPath)

                val trackCount = extractor.trackCount
                val muxer = MediaMuxer(videoOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                try {
                    // Maps source track indices to muxer track indices, needed because only the
                    // selected tracks are added to the muxer.
                    val indexMap = HashMap<Int, Int>(trackCount)
                    var maxBufferSize = -1
                    for (i in 0 until trackCount) {
                        val format = extractor.getTrackFormat(i)
                        val mime = format.getString(MediaFormat.KEY_MIME)
                        val selectCurrentAudioTrack = mime?.startsWith("audio/") ?: false
                        val selectCurrentVideoTrack = mime?.startsWith("video/") ?: false
                        // only video tracks are copied into the cropped file
                        if (selectCurrentVideoTrack) {
                            extractor.selectTrack(i)
                            val dstIndex = muxer.addTrack(format)
                            indexMap[i] = dstIndex
                            // The largest declared max input size among the selected tracks sizes
                            // the shared read buffer; if no track declares one, 1 MiB is used.
                            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                                val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                                maxBufferSize = if (newSize > maxBufferSize) newSize else maxBufferSize
                            }
                        }
                    }

                    if (maxBufferSize < 0) {
                        maxBufferSize = 1024 * 1024
                    }

                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    try {
                        mediaMetadataRetriever.setDataSource(videoInputPath)

                        // The muxer's orientation hint has to be set before start, so the rotation
                        // is read from the source metadata here and copied across.
                        val keyDegreesString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        if (keyDegreesString != null ) {
                            val degrees = keyDegreesString.toInt()
                            if (degrees >= 0) {
                                muxer.setOrientationHint(degrees)
                            }
                        }
                    } finally {
                        mediaMetadataRetriever.release()
                    }

                    if (startTime > 0) {
                        // seekTo takes microseconds, and SEEK_TO_CLOSEST_SYNC may land on a sync
                        // sample before or after startTime, so the clip can begin slightly off the
                        // requested time.
                        extractor.seekTo(startTime * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    }

                    val buffer = ByteBuffer.allocate(maxBufferSize)
                    val bufferInfo = MediaCodec.BufferInfo()

                    try {
                        muxer.start()
                        while (true) {
                            bufferInfo.offset = 0
                            //extract buffer from original video
                            bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset)

                            // A negative size means the extractor has no more samples.
                            if (bufferInfo.size < 0) {
                                bufferInfo.size = 0
                                break
                            } else {
                                bufferInfo.presentationTimeUs = extractor.sampleTime
                                // A sample later than overTime ends the copy; an overTime of 0 or
                                // less copies through to the end of the file.
                                if (overTime > 0 && bufferInfo.presentationTimeUs > overTime * 1000) {
                                    break
                                }

                                bufferInfo.flags = extractor.sampleFlags
                                val trackIndex = extractor.sampleTrackIndex
                                //write buffer to cropped video
                                muxer.writeSampleData(indexMap[trackIndex]!!, buffer, bufferInfo)
                                extractor.advance()
                            }
                        }
                        // Releasing finishes the MP4 file. Other paths release it in the finally block below.
                        muxer.release()
                    } catch (e: IllegalStateException) {
                        // A muxer failure is logged as an event and the partial output is deleted,
                        // so processData finds no file.
                        val errorParams = JSONObject()
                        errorParams.put("handle_data_error_exception", e.message.toString())
                        EventLogUtils.onEvent("client_handle_data_error", errorParams)
                        BLog.e("BytedCert", "IDataProcessor cropVideo occur exception: ${e.message}")
                        File(videoOutputPath).delete()
                    }
                } finally {
                    // Release errors are logged rather than thrown, so the outer finally still
                    // releases the extractor.
                    try {
                        muxer.release()
                    } catch (e: IllegalStateException) {
                        BLog.e("BytedCert", "IDataProcessor cropVideo release exception: ${e.message}")
                    }
                }
            } catch (e: IOException) {
                // An IOException from setDataSource or the MediaMuxer constructor leaves no output
                // and is only logged.
                BLog.e("BytedCert", "IDataProcessor cropVideo source exception: ${e.message}")
            } finally {
                // Once the extractor is created, it is released on every path, including failures.
                extractor.release()
            }
        }
    }
}
