/*
 * Uploads one local file by sending its bytes in an HTTP PUT to ImageProxy.fileBase followed by
 * the storage path, and reports progress to an optional listener. putObjectFromLocalFile does the
 * work on the calling thread. asyncPutObjectFromLocalFile runs it on a shared thread pool and
 * returns a task whose cancel aborts the current call; the outcome reaches the listener. Every
 * instance shares one HTTP client and one pool.
 */
package com.briralia.handshop.oss

import android.content.Context
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.utils.ImageProxy
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.util.concurrent.Executors

/** Uploads one local file to the cloud storage under [ossPath]. */
class OssFileUpload private constructor(private val ossPath: String, private val localPath: String?) {
    private var listener: UploadStateListener? = null

    /**
     * Volatile because the upload thread sets it while a cancel from another thread reads it.
     */
    @Volatile
    private var call: Call? = null

    interface UploadStateListener {
        /** [status] true when stored; [code] -2 when cancelled; [url] the stored file's address. */
        fun onFinish(status: Boolean, code: Int, succeed: Int, fail: Int, url: String)

        /** Called on the uploading thread once the upload was started asynchronously. */
        fun asyncFinish()

        fun onUploadProgress(current: Int, total: Int)
    }

    fun setUploadStateListener(listener: UploadStateListener) {
        this.listener = listener
    }

    /** Uploads on the calling thread; throws when the file can't be stored. Returns the stored file's address. */
    fun putObjectFromLocalFile(): String {
        // A null path and a path that isn't a regular file both fail before any request is made.
        val file = File(localPath ?: throw AppException("文件不存在"))
        if (!file.isFile) throw AppException("文件不存在")
        val body = object : RequestBody() {
            override fun contentType() = "application/octet-stream".toMediaType()
            override fun contentLength() = file.length()
            override fun writeTo(sink: BufferedSink) {
                // Progress is reported after each chunk of up to 64 KB is written: a 150 KB file
                // reports 64, 128 and then 150 KB.
                val total = file.length().toInt()
                var sent = 0
                file.inputStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        sink.write(buffer, 0, n)
                        sent += n
                        listener?.onUploadProgress(sent, total)
                    }
                }
            }
        }
        val url = ImageProxy.fileBase + ossPath
        call = client.newCall(Request.Builder().url(url).put(body).build())
        // Any unsuccessful status is thrown as a failure, and the response is closed either way.
        call!!.execute().use { if (!it.isSuccessful) throw AppException("上传失败") }
        return url
    }

    /** Uploads on a background thread; the listener hears progress and the outcome. */
    fun asyncPutObjectFromLocalFile(): OSSAsyncTask<*>? {
        // The task's cancel sets this flag, so the failure raised by the aborted call is reported
        // with code -2 instead of -1.
        var cancelled = false
        val future = executor.submit<String?> {
            try {
                putObjectFromLocalFile().also { listener?.onFinish(true, 0, 1, 0, it) }
            } catch (e: Exception) {
                listener?.onFinish(false, if (cancelled) -2 else -1, 0, 1, "")
                null
            }
        }
        // A second pool job calls asyncFinish once waitUntilFinished returns for this task.
        return OSSAsyncTask(future) {
            cancelled = true
            call?.cancel()
        }.also { task -> executor.execute { task.waitUntilFinished(); listener?.asyncFinish() } }
    }

    companion object {
        private val client = OkHttpClient()
        private val executor = Executors.newCachedThreadPool()

        @JvmStatic
        fun with(context: Context, ossPath: String, localPath: String?) = OssFileUpload(ossPath, localPath)
    }
}
