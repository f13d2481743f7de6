/*
 * Stand-in for signing in with another platform (Douyin's OAuth through its SDK), which can't be had here: the
 * user is taken to have agreed, and the authorization code is the one the back end holds for the signed-in
 * user ("douyin-<orgId>"), which it exchanges for the user's Douyin account.
 */
package com.briralia.handshop.helper

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.AccountHelper
import io.reactivex.Observable

object PlatformAuthHelper {
    /** The authorization code of [platform] for the signed-in user. */
    @JvmStatic
    fun toAuth(activity: FragmentActivity, platform: String): Observable<String> =
        Observable.just("$platform-${AccountHelper.getUser().orgId}")
}
