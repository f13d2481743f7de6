package com.briralia.handshop.helper

import android.app.Activity
import com.briralia.handshop.modle.PayResult
import io.reactivex.Observable

/**
 * Pays an order the back end prepared (its payInfo) with WeChat: the request goes to WeChat, here its
 * stand-in WeChatPayStandIn, and WeChat's answer comes back as a PayResult (errCode 0 paid, -2 cancelled).
 */
class WeChatPayHelper private constructor(private val activity: Activity?) {

    fun pay(partnerId: String, prepayId: String, sign: String, nonceStr: String, timeStamp: String): Observable<PayResult> =
        Observable.fromCallable {
            if (activity == null || activity.isFinishing) PayResult(WeChatPayStandIn.ERR_COMM)
            else PayResult(WeChatPayStandIn.sendPayReq(partnerId, prepayId, sign, nonceStr, timeStamp))
        }

    companion object {
        @JvmStatic
        fun with(activity: Activity?) = WeChatPayHelper(activity)
    }
}
