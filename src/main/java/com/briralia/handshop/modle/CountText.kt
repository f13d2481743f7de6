package com.briralia.handshop.modle

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/**
 * A count as shown under a video: as is below 10000, else in 万 with one decimal ("3.5w"), the unit
 * [textSize] sp.
 */
fun Number?.autoIndent(textSize: Int): CharSequence {
    val n = this?.toLong() ?: 0L
    if (n < 10000) return n.toString()
    val text = String.format("%.1fw", n / 10000.0)
    return SpannableString(text).apply { setSpan(AbsoluteSizeSpan(textSize, true), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
