package com.briralia.handshop.utils

import java.io.File

/** Tells a file's kind from its first bytes. */
object FileHeaderParser {

    /** JPEG, PNG, GIF, WEBP or BMP by its header; a URL or unreadable path by its extension. */
    @JvmStatic
    fun isImageType(path: String?): Boolean {
        path ?: return false
        val file = File(path)
        if (!file.isFile) return path.substringBefore('?').substringAfterLast('.').lowercase() in
            listOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
        val h = ByteArray(12).also { b -> file.inputStream().use { it.read(b) } }.map { it.toInt() and 0xff }
        return (h[0] == 0xff && h[1] == 0xd8) || (h[0] == 0x89 && h[1] == 0x50 && h[2] == 0x4e) ||
            (h[0] == 0x47 && h[1] == 0x49 && h[2] == 0x46) || (h[0] == 0x42 && h[1] == 0x4d) ||
            (h[0] == 0x52 && h[1] == 0x49 && h[8] == 0x57 && h[9] == 0x45)
    }
}
