package com.briralia.handshop.helper

import com.briralia.handshop.http.HttpApiService
import io.reactivex.Observable

object LiveHelper {

    /** The id of the shop's live in progress, asked off the main thread and answered on it; 0 when none is. */
    @JvmStatic
    fun getLivingLiveId(): Observable<Long> =
        HttpApiService.createRequest(HttpApiService.api.livingLiveId().map { HttpApiService.checkCode(it).data ?: 0L })
}
