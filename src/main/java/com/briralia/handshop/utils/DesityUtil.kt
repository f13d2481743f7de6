/*
 * Converts dp to whole pixels by adding 0.5 before truncating, which rounds: 10 dp at density 2.75
 * gives 27.5 + 0.5, truncated to 28.
 */
package com.briralia.handshop.utils

import android.content.Context
import com.briralia.handshop.MApplication

/** dp to px on the app's screen. */
object DesityUtil {
    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * MApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
