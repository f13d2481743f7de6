package com.briralia.handshop.utils

import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object StringUtil {

    /** A fresh storage path for the file at [path], keeping its extension: "app/android/yyyyMMdd/<random>.ext". */
    @JvmStatic
    fun createOssFilePath(path: String?): String {
        val name = path?.substringAfterLast('/').orEmpty()
        val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        return "app/android/$day/${createRandomFileName()}$ext"
    }

    /** The cover frame of a stored video: its URL asking for a snapshot. */
    @JvmStatic
    fun getOssVideoCover(url: String): String =
        url + (if (url.contains('?')) "&" else "?") + "x-oss-process=video/snapshot,t_1000,m_fast"

    @JvmStatic
    fun urlDecoded(s: String?): String? =
        try {
            s?.let { URLDecoder.decode(it, "UTF-8") }
        } catch (e: Exception) {
            s
        }

    @JvmStatic
    fun urlEncoded(s: String?): String = URLEncoder.encode(s.orEmpty(), "UTF-8")

    @JvmStatic
    fun createRandomFileName(): String = System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString().replace("-", "").take(8)
}
