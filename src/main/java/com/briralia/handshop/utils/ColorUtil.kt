/*
 * Resolves a color resource to an ARGB int through the application context, so callers need no
 * Context.
 */
package com.briralia.handshop.utils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.briralia.handshop.MApplication

object ColorUtil {
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(MApplication.getInstance(), id)
}
