/*
 * Shows a paged list of commissions awaiting payout to stores. Each call to loadData asks the API
 * for one page of 20 records, and the returned list goes to the base list fragment through
 * refreshing. Failures go through refreshingFail instead. MAdapter renders each record as one row
 * with a description, a creation time and an amount.
 */
package com.briralia.handshop.operating_commission

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rxjava.rxlife.lifeOnMain
import com.briralia.handshop.R
import com.briralia.handshop.fragment.ListViewFragment
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.IssuedAmountResp
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.modle.getRmbPrice
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.startWithSampleAct

/**
 * 待发放佣金
 */
class WaitTopUpCommissionFra : ListViewFragment<IssuedAmountResp, IPresenter<*>>() {

    companion object {

        /**
         * Opens this fragment through the startWithSampleAct helper, passing the Chinese page
         * title as the second argument.
         */
        fun start(activity: FragmentActivity) {
            WaitTopUpCommissionFra::class.java.startWithSampleAct(activity, "待发放佣金")
        }
    }

    private class MAdapter :
        BaseQuickAdapter<IssuedAmountResp, BaseViewHolder>(R.layout.item_wait_top_up_commission) {
        override fun convert(helper: BaseViewHolder, item: IssuedAmountResp?) {

            // A null item returns early, so no text is set on that row.
            item ?: return

            // setText returns the helper, so the calls chain: tvInfo gets the store name inside a
            // fixed sentence, and tvTime gets createTime as formatted by TimeUtil.formatOrderTime.
            helper.setText(R.id.tvInfo, "待${item.orgName}门店充值的佣金")
                .setText(
                    R.id.tvTime,
                    "佣金产生时间：${TimeUtil.formatOrderTime(item.createTime)}"
                )
            // The amount shown is whatever getRmbPrice produces from commission.
            helper.getView<TextView>(R.id.tvAmount).text = item.commission.getRmbPrice()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = MAdapter()

    override fun layoutId(): Int = R.layout.fra_wait_top_up_commission


    override fun loadData(pageIndex: Int) {
        // The base loadData runs before the request is sent.
        super.loadData(pageIndex)

        // Requests page pageIndex with a fixed page size of 20; lifeOnMain(this) binds the
        // subscription to this fragment's lifecycle and delivers results on the main thread.
        HttpApiService.createRequest(
            HttpApiService.api.getIssuedAmountList(pageIndex, 20)
        )
            .lifeOnMain(this)
            .subscribe(object : RequestObserver<PageInfo<List<IssuedAmountResp>>>() {
                override fun onSucceed(data: PageInfo<List<IssuedAmountResp>>?) {
                    // If the response or its data list is null, neither refreshing nor
                    // refreshingFail is called.
                    data?.data?.let { list ->
                        refreshing(list)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    // The base observer handles the error first, and then the list is told that
                    // the load failed.
                    super.onError(code, msg)
                    refreshingFail()
                }
            })
    }
}
