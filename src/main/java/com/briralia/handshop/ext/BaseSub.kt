package com.briralia.handshop.ext

import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.Data
import com.briralia.handshop.http.HttpApiService
import io.reactivex.Observable

fun <T> Observable<T>.baseSub(observer: BaseObserver<T>) = subscribe(observer)

/** Hands the payload of a successful answer to [observer]; a failed code reaches its onError. */
@JvmName("baseSubData")
fun <T> Observable<out Data<T>>.baseSub(observer: BaseObserver<T>) =
    map { HttpApiService.checkCode(it).data!! }.subscribe(observer)

/** What to do with the value and with a failure, for baseSub { next = { } }. */
class BaseSub<T> {
    var next: (T) -> Unit = {}
    var error: (code: Int, msg: String?) -> Unit = { _, _ -> }
}

fun <T> Observable<T>.baseSub(block: BaseSub<T>.() -> Unit) {
    val sub = BaseSub<T>().apply(block)
    subscribe(object : BaseObserver<T>() {
        override fun fire(value: T) = sub.next(value)
        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            sub.error(code, msg)
        }
    })
}

/** As baseSub, for a stream bound to a scope (rxlife). */
fun <T> com.rxjava.rxlife.ObservableLife<T>.baseSub(observer: BaseObserver<T>) = subscribe(observer)
