package com.briralia.handshop.helper

import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.dynamic.PersonalMomentReqData
import io.reactivex.Observable

object DynamicListHelper {

    /** One page of moments matching [req], each read as [cls], asked off the main thread; a failed answer is an error. */
    @JvmStatic
    fun <T> getPersonalMomentList(req: PersonalMomentReqData, cls: Class<T>): Observable<List<T>> =
        HttpApiService.createRequest(HttpApiService.api.personalMomentList(req).map { result ->
            HttpApiService.checkCode(result).data.orEmpty().map { HttpApiService.mapper.convertValue(it, cls) }
        })
}
