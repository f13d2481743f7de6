package com.briralia.handshop

import android.content.Context
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.User

/** The signed-in user, cached in the app's preferences so that it outlives the process. */
object AccountHelper {
    private const val PREFS = "account"
    private const val KEY_USER = "user"
    private var cached: User? = null

    private val prefs get() = MApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getUser(): User = cached ?: prefs.getString(KEY_USER, null)
        ?.let { HttpApiService.mapper.readValue(it, User::class.java) }
        ?.also { cached = it } ?: User()

    @get:JvmName("user")
    val user: User
        get() = getUser()

    @JvmStatic
    fun isLogin(): Boolean = cached != null || prefs.contains(KEY_USER)

    @JvmStatic
    fun updateUserCache(user: User) {
        cached = user
        prefs.edit().putString(KEY_USER, HttpApiService.mapper.writeValueAsString(user)).apply()
    }

    /** Takes the user the back end answered with; a null answer changes nothing. */
    @JvmStatic
    fun updateLoginUser(user: User?) {
        user?.let { updateUserCache(it) }
    }

    /** Forgets the user (sign-out). */
    @JvmStatic
    fun clear() {
        cached = null
        prefs.edit().remove(KEY_USER).apply()
    }

    /** The organisation of the shop signed into. */
    @JvmStatic
    fun getBossOrgId(): Long = getUser().loginShopInfo.bossOrgId

    /** Which side of the organisation the user acts for: the role type in use. */
    @JvmStatic
    fun getOrgIdentity(): Int = getUser().roleType

    /** A staff member (role 4) rather than the shop's owner or headquarters. */
    @JvmStatic
    fun isFromStaff(): Boolean = getUser().roleType == ROLE_STAFF

    const val ROLE_STAFF = 4
}
