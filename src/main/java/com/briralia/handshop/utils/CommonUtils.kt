package com.briralia.handshop.utils

import android.view.View
import com.briralia.handshop.MApplication

/** [a] when [condition] holds, else [b]. */
@JvmName("judgeOf")
fun <T> judge(condition: Boolean, a: T, b: T): T = if (condition) a else b

fun <T> Boolean.judge(a: T, b: T): T = if (this) a else b

/** Shows this text as a toast; none for "". */
fun String.showToast() = ViewUtils.showToast(this)

/** View.VISIBLE for true, View.GONE for false. */
fun getVisible(show: Boolean): Int = if (show) View.VISIBLE else View.GONE

@JvmName("getVisibleExt")
fun Boolean.getVisible(): Int = getVisible(this)

@get:JvmName("visibleProp")
val Boolean.visible: Int
    get() = getVisible(this)

/** Shows the view (VISIBLE) and runs [block] on it, or hides it (GONE). */
fun View.visible(show: Boolean, block: (View.() -> Unit)? = null) {
    visibility = getVisible(show)
    if (show) block?.invoke(this)
}

/** dp in px. */
val Int.dp: Float
    get() = toFloat().dp

val Float.dp: Float
    get() = this * MApplication.getInstance().resources.displayMetrics.density

/** sp in px. */
@Suppress("DEPRECATION")
val Float.sp: Float
    get() = this * MApplication.getInstance().resources.displayMetrics.scaledDensity

/** This time (ms) in [pattern]. */
fun Long.timeFormat(pattern: String = "yyyy-MM-dd HH:mm"): String = TimeUtil.formatTime(pattern, this)

/** A price in fen as yuan, to the fen: 1250 gives 12.50; null gives 0.00. */
val Long?.f2y: java.math.BigDecimal
    get() = java.math.BigDecimal.valueOf(this ?: 0L, 2)
