/*
 * Stand-in for paying (WeChat pay through its SDK), which can't be had here: it answers unpaid, unless [paid]
 * has been set (only a test's own call sets it).
 */
package com.briralia.handshop.helper

import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

object PayStandIn {
    @Volatile
    @JvmField
    var paid = false

    /** Whether [amount] (in fen) was paid. */
    fun pay(activity: FragmentActivity, amount: Long): Observable<Boolean> = Observable.just(paid)
}
