package com.briralia.handshop.helper

import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.LoginShopInfo
import com.briralia.handshop.utils.request
import io.reactivex.Observable

object LoginHelperKt {
    /** The shops the user may sign into, with the roles held in each. */
    val loginShopInfo: Observable<List<LoginShopInfo>>
        get() = HttpApiService.api.loginShopInfo().request()
}
