package com.briralia.handshop.utils

import com.briralia.handshop.Constants
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.zip.ZipInputStream

object DownloadHelp {
    private val client = OkHttpClient()

    /** Saves what [url] answers to [dest], on the calling thread; a failed answer is an error. */
    @JvmStatic
    fun downloadFile(url: String, dest: File) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("下载失败")
            dest.apply { parentFile?.mkdirs() }.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
    }

    /** Downloads the font zip at [url] to [dest] and unpacks it into the font folder; emits whether it worked. */
    @JvmStatic
    fun downloadFontZip(url: String, dest: String): Observable<Boolean> = Observable.fromCallable {
        try {
            downloadFile(url, File(dest))
            ZipInputStream(File(dest).inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                    File(Constants.STORE_FONT_PATH, File(entry.name).name).outputStream().use { zip.copyTo(it) }
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }.subscribeOn(Schedulers.io())
}
