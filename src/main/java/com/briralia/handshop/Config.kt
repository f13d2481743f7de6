package com.briralia.handshop

import android.content.res.Resources

object Config {
    /**
     * The back end's address. A setting, the system property "handshop.baseUrl": the start command and the
     * tests point it at the back-end replacement on this machine.
     */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("handshop.baseUrl") ?: "http://localhost/"

    /** Debug builds offer developer actions; the system property "handshop.debug" turns them on. */
    @JvmField
    var isDebugMode: Boolean = System.getProperty("handshop.debug").toBoolean()

    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /** How far the server's clock is ahead of this device's, read from the Date of its answers. */
    @Volatile
    @JvmStatic
    var serverTimeOffset: Long = 0

    /** The time on the server's clock, in milliseconds. */
    @JvmStatic
    fun serverTime(): Long = System.currentTimeMillis() + serverTimeOffset
}
