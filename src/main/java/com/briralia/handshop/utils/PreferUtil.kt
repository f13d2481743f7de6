package com.briralia.handshop.utils

import android.content.Context
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.MApplication

/** Small values kept in the app's preferences; a user tag is kept apart for each signed-in user. */
object PreferUtil {
    private val prefs get() = MApplication.getInstance().getSharedPreferences("prefer", Context.MODE_PRIVATE)

    private fun userKey(key: String) = AccountHelper.getUser().orgId.toString() + "_" + key

    /** The user's value under [key]; "" when there is none. */
    @JvmStatic
    fun getUserTag(key: String): String = prefs.getString(userKey(key), null).orEmpty()

    @JvmStatic
    fun setUserTag(key: String, value: String) {
        prefs.edit().putString(userKey(key), value).apply()
    }
}
