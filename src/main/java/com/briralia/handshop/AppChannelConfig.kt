package com.briralia.handshop

import com.briralia.handshop.helper.WebUrlHelper

/** The edition (channel) of the app: a setting, the system property "handshop.channel". */
object AppChannelConfig {
    private val channel get() = System.getProperty("handshop.channel") ?: ""

    @JvmStatic
    fun isMeichang(): Boolean = channel == "meichang"

    @JvmStatic
    fun appName(): String = if (isMeichang()) "梅苍" else "手机店铺"

    /** The web page of this edition's user service agreement. */
    @JvmStatic
    fun userAgreement(): String = WebUrlHelper.getUserAgreementUrl(channel)
}
