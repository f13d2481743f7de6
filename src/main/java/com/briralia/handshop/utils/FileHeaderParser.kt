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
        val header = ByteArray(12).also { bytes -> file.inputStream().use { it.read(bytes) } }.map { it.toInt() and 0xff }
        return (header[0] == 0xff && header[1] == 0xd8) || (header[0] == 0x89 && header[1] == 0x50 && header[2] == 0x4e) ||
            (header[0] == 0x47 && header[1] == 0x49 && header[2] == 0x46) || (header[0] == 0x42 && header[1] == 0x4d) ||
            (header[0] == 0x52 && header[1] == 0x49 && header[8] == 0x57 && header[9] == 0x45)
    }
}
