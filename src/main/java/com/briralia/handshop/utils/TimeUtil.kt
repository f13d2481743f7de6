package com.briralia.handshop.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    /** [time] (ms) in [pattern]; null gives "". */
    @JvmStatic
    fun formatTime(pattern: String, time: Long?): String =
        if (time == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** [millis] split into days, hours, minutes and seconds. */
    @JvmStatic
    fun getTime(millis: Long): LongArray {
        val seconds = millis / 1000
        return longArrayOf(seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on; null gives "00:00". */
    @JvmStatic
    fun getVideoTime(duration: Number?): String {
        val seconds = duration?.toLong() ?: 0L
        return if (seconds >= 3600) String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    @JvmStatic
    fun formatOrderTime(time: Long?): String = formatTime("yyyy-MM-dd HH:mm", time)

    /** [text] read with [pattern] as ms; 0 when it does not parse. */
    @JvmStatic
    fun formatToLong(text: String, pattern: String): Long =
        try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
}
