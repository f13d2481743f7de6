/*
 * Stand-in for the app's sign-in (the account login and Douyin OAuth), which is not rebuilt here: at start
 * it signs in as the user that the back end holds for this session, and caches it as AccountHelper reads it.
 */
package com.briralia.handshop.helper

import android.util.Log
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.http.HttpApiService

object SignInStandIn {
    fun signIn() {
        try {
            AccountHelper.updateLoginUser(HttpApiService.checkCode(HttpApiService.api.orgInfo().blockingFirst()).data)
        } catch (e: Exception) {
            Log.w("SignInStandIn", "sign-in failed: the back end is not reachable at ${com.briralia.handshop.Config.baseUrl}", e)
        }
    }
}
