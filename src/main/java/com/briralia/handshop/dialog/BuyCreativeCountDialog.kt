package com.briralia.handshop.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.helper.PayStandIn
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.request
import io.reactivex.Observable

/** Offers to buy [num] more works for [price] (fen) when the works quota is used up. */
object BuyCreativeCountDialog {
    @JvmStatic
    fun show(activity: FragmentActivity, price: Long?, num: Int?) {
        AlertDialog.Builder(activity).setTitle("余额不足")
            .setMessage("当前生成作品数余额不足，¥${price.formatPrice()}可购买${num ?: 0}个作品")
            .setPositiveButton("立即购买") { _, _ -> buy(activity, 3, price, num) }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Pays, and once paid adds what was bought ([type] 2 membership, 3 works). */
    internal fun buy(activity: FragmentActivity, type: Int, price: Long?, num: Int?) {
        PayStandIn.pay(activity, price ?: 0L)
            .flatMap { paid -> if (paid) HttpApiService.api.buyWorksMember(type, num).request().map { true } else Observable.just(false) }
            .lifecycleNor(activity.lifecycle)
            .subscribe({ ViewUtils.showToast(if (it) "购买成功" else "支付未完成") }, { ViewUtils.showToast(it.message) })
    }
}
