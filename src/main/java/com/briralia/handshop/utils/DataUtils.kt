package com.briralia.handshop.utils

import android.graphics.Typeface
import com.briralia.handshop.Constants
import java.io.File

/** The title fonts: the built-in one, or name.ttf in Constants.STORE_FONT_PATH once downloaded. */
object DataUtils {
    const val DEFAULT_FONT = "PingFangHK-Regular"

    /** A font the back end's storage offers as a zip. */
    data class FontData(val path: String, val name: String)

    private fun file(name: String) = File(Constants.STORE_FONT_PATH, "$name.ttf")

    @JvmStatic
    fun checkFontHasByName(name: String?): Boolean = name.isNullOrEmpty() || name == DEFAULT_FONT || file(name).isFile

    /** The font, or the default one while it is missing. */
    @JvmStatic
    fun getFontByName(name: String?): Typeface? =
        if (!checkFontHasByName(name) || name.isNullOrEmpty() || name == DEFAULT_FONT) Typeface.DEFAULT
        else runCatching { Typeface.createFromFile(file(name)) }.getOrDefault(Typeface.DEFAULT)

    @JvmStatic
    fun getFontDataByName(name: String): FontData? =
        if (name.isEmpty()) null else FontData(ImageProxy.makeHttpUrl("fonts/$name.zip"), name)
}
