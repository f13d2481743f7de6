package com.briralia.handshop.utils

import android.content.Context

object AssetUtil {
    /** The text of the asset file at [path] (UTF-8). */
    fun getString(context: Context, path: String): String =
        context.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }
}
