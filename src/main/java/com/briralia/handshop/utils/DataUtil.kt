package com.briralia.handshop.utils

object DataUtil {
    @JvmStatic
    fun listIsNull(list: List<*>?): Boolean = list.isNullOrEmpty()

    /** Null counts as zero. */
    @JvmStatic
    fun isZero(n: Number?): Boolean = n == null || n.toDouble() == 0.0

    /** Compares [a] with [b], null counting as 0. */
    @JvmStatic
    fun compare(a: Long, b: Long?): Int = a.compareTo(b ?: 0L)
}
