/*
 * Stand-in for WeChat Pay (the WeChat app and its SDK), which can't be had here: every payment request is
 * answered unpaid (errCode -1, as WeChat answers a payment that did not go through). Only a test may have
 * the next request answered otherwise (paid 0, cancelled -2), by calling answerNext.
 */
package com.briralia.handshop.helper

object WeChatPayStandIn {
    const val ERR_OK = 0
    const val ERR_COMM = -1
    const val ERR_USER_CANCEL = -2

    private var next: Int? = null

    /** For tests: the answer to the next payment request only. */
    @Synchronized
    fun answerNext(errCode: Int) {
        next = errCode
    }

    /** WeChat's errCode for this request; a request without its prepay id is refused. */
    @Synchronized
    fun sendPayReq(partnerId: String, prepayId: String, sign: String, nonceStr: String, timeStamp: String): Int {
        val answer = next ?: ERR_COMM
        next = null
        return if (listOf(partnerId, prepayId, sign, nonceStr, timeStamp).any { it.isEmpty() }) ERR_COMM else answer
    }
}
