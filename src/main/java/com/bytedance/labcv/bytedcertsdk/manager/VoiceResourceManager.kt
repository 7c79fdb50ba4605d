/*
 * Fetches a voice broadcast resource package for a workspace. It posts a
 * "cert_voice_broadcast_resources" request through CertRequestManager and compares the returned
 * md5 with the name of the archive cached under voice_resource/ori_resource. It then either
 * reports success at once or downloads resources_url. The download callback checks the archive's
 * MD5, replaces voice_resource/resource with its unzipped contents and reports through a wrapper
 * that records that folder in resourcePath. Results always arrive asynchronously through
 * ResultListener, with code 0 meaning success.
 */
package com.bytedance.labcv.bytedcertsdk.manager

import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import com.bytedance.labcv.bytedcertsdk.request.RequestFactory
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit
import m.b0
import m.d0
import m.e_2
import m.f_2
import m.z
import n.o_2
import org.json.JSONException
import org.json.JSONObject

object VoiceResourceManager {
    @JvmStatic
    var resourcePath = ""

    /**
     * Lazy, so the client is only built the first time a download is needed.
     */
    private val httpClient by lazy {
        z.b()
            .g(2, TimeUnit.SECONDS)
            .y(2, TimeUnit.SECONDS)
            .E(2, TimeUnit.SECONDS)
            .d()
    }

    @JvmStatic
    fun requestVoiceResources(workSpace: String, listener: ResultListener) {
        // Must match the unZipPath built in ResourceDownloadCallback, since one path decides reuse
        // and the other is where files are unzipped.
        val unZipPath = "${workSpace}/voice_resource/resource"
        val requestManager = CertRequestManager.getInstance()
        // Both the success and failure paths of the HTTP callback feed handleResourceResponse,
        // which decides by response.success.
        val requestCallBack = SDKCallBack.CommonRequestCallback { response: BDResponse ->
            handleResourceResponse(unZipPath, workSpace, listener, response)
        }
        EventLogUtils.onCertRequestStartEvent("cert_voice_broadcast_resources")
        val callback = object : RequestManager.NetHttpCallBack {
            override fun onFailure(simpleResponse: BDResponse?) {
                if (simpleResponse != null) {
                    requestCallBack.onFailCallBack(simpleResponse)
                }
            }

            override fun onSuccess(simpleResponse: BDResponse) {
                requestCallBack.onSuccessCallBack(simpleResponse)
            }
        }

        // If building the JSON throws, the method returns before any request is sent.
        val requestData = try {
            JSONObject().apply {
                put("req_key", "cert_voice_broadcast_resources")
            }.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // The same JSON string is used to build the signed request and as the posted body.
        val request = RequestFactory.RequestBuilder()
            .build()
            .createRequest("POST", "CertVoiceBroadcastResources", "2022-08-31", requestData)

        requestManager.postJsonBody(callback, request.url(), request.headers, requestData)

    }

    interface ResultListener {
        fun onResult(code: Int, msg: String)
    }

    /**
     * Sets resourcePath before forwarding so the listener already sees it; the existence check
     * runs for every code, so a failed download still records an older folder that survived.
     */
    private class ResultCallbackWrapper(
        private val path: String,
        private val listener: ResultListener
    ) : ResultListener {
        override fun onResult(code: Int, msg: String) {
            if (File(path).exists()) {
                resourcePath = path
            }
            listener.onResult(code, msg)
        }
    }

    private fun handleResourceResponse(unZipPath: String, workSpace: String, listener: ResultListener, response: BDResponse) {
        // Shadows the property: non-null only when the unzipped folder already exists, in which
        // case the property is updated right away, before the response is inspected.
        val resourcePath = listOf(unZipPath)
            .firstOrNull { File(it).exists() }
            ?.also { this.resourcePath = it }

        if (response.success) {
            val data = response.jsonData
            if (data != null) {
                val md5 = data.optString("md5", "")
                val resourcesUrl = data.optString("resources_url", "")
                val currentMd5 = findCachedZipName(workSpace)
                // Download is skipped only when the cached archive's name equals the server md5
                // and the unzipped folder exists, e.g. md5 "abc" with ori_resource/abc.zip and
                // voice_resource/resource present.
                if (currentMd5 == md5 && resourcePath != null) {
                    listener.onResult(0, "success")
                } else {
                    val request = b0.a()
                        .q(resourcesUrl)
                        .b()
                    val callback = ResultCallbackWrapper(unZipPath, listener)
                    httpClient.a(request).M(ResourceDownloadCallback(callback, workSpace, md5))
                }
                // Returning here keeps the error report below for failed responses or ones without
                // jsonData.
                return
            }
        }

        val errorCode = response.errorCode
        val errorMsg = response.errorMsg
        listener.onResult(errorCode, errorMsg)
    }

    private class ResourceDownloadCallback(
        private val listener: ResultListener,
        private val workSpace: String,
        private val md5: String
    ) : f_2 {
        override fun onFailure(call: e_2?, e: IOException?) {
            val errorMsg = e?.message ?: "fail"
            listener.onResult(-1, errorMsg)
        }

        override fun onResponse(call: e_2?, response: d0?) {
            // The else branch reports the response's code and message, falling back to -1 and
            // "fail" when there is no response.
            if (response != null && response.r0()) {
                val fileSavePath = "${workSpace}/voice_resource/ori_resource"
                val unZipPath = "${workSpace}/voice_resource/resource"

                val dir = File(fileSavePath)
                // Clearing the folder first leaves at most one archive in it, so findCachedZipName
                // picks up this one.
                if (dir.exists()) {
                    dir.deleteRecursively()
                }
                dir.mkdirs()
                // The downloaded archive is named after its md5
                val zipFile = File(dir.absolutePath + "/" + md5 + ".zip")
                try {
                    val mSink = o_2.c(o_2.f(zipFile))
                    try {
                        mSink.x(response.a().source())
                    } finally {
                        mSink.close()
                    }
                    // Compared ignoring case because fileMd5 yields lowercase hex while the server
                    // value may differ in case.
                    if (!fileMd5(zipFile).equals(md5, ignoreCase = true)) {
                        // Deleting the bad archive keeps findCachedZipName from treating it as a
                        // valid cache next time.
                        zipFile.delete()
                        listener.onResult(-1, "md5 mismatch")
                        return
                    }
                    val unzipPath = File(unZipPath)
                    // The old resources are removed only after the checksum passes, so a mismatch
                    // leaves the previous folder in place.
                    if (unzipPath.exists()) {
                        unzipPath.deleteRecursively()
                    }
                    FileUtils.unzip(zipFile.absolutePath, unZipPath)
                    listener.onResult(0, "success")
                } catch (e: IOException) {
                    listener.onResult(-1, e.message.toString())
                }
            } else {
                val code = response?.Q() ?: -1
                val msg = response?.s0() ?: "fail"
                response?.close()
                listener.onResult(code, msg)
            }
        }
    }

    /**
     * Streams the file in 8 KB chunks and formats each digest byte as two lowercase hex digits,
     * giving 32 characters.
     */
    private fun fileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    // Returns the md5 of the cached archive, taken from its file name, or "" if none
    private fun findCachedZipName(workSpace: String): String {
        val dir = File("${workSpace}/voice_resource/ori_resource")
        if (!dir.exists()) {
            return ""
        }
        // maxDepth(1) covers the folder and its direct children only; the first entry with a zip
        // extension wins.
        val file = dir.walk().maxDepth(1).firstOrNull {
            it.extension.lowercase(Locale.getDefault()) == "zip"
        }
        return file?.nameWithoutExtension ?: ""
    }

}
