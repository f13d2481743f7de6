/*
 * Loads the purchasable packages from the server, shows them in a horizontal list, lets the user
 * pick one and places an order for it. initView wires the banner, the agreement link and the list,
 * then calls getPackageConfigList, which drops hidden entries and preselects a package.
 * setSelectPackage keeps the selectPackage field and the pay-mode views in step, and the adapter,
 * the buy button and createOrder all read that field. Buying checks the selection and, for
 * WeChat-pay packages, the agreement box. createOrder then asks for an order: WeChat packages go
 * through weChatPay before PayOrderFragment opens, and the others open it directly.
 */
package com.briralia.youshi.fragment

import android.graphics.Paint
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fasterxml.jackson.databind.JsonNode
import com.briralia.fmzj.R
import com.briralia.handshop.AppChannelConfig
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.helper.TextSpanHelper
import com.briralia.handshop.helper.WeChatPayHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.PayResult
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.modle.formatPriceWithSymbol
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.youshi.modle.PackageConfigInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_youshi_package_buy.*
import java.util.concurrent.TimeUnit

/**
 * The fragment is its own item-click listener, so a tap on a list row lands in onItemClick below.
 */
class YouShiPackageBuyFragment : BaseFragment<IPresenter<*>>(), BaseQuickAdapter.OnItemClickListener {


    override fun layoutId() = R.layout.fragment_youshi_package_buy

    override fun initView() {
        imgBanner.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener is removed before zooming so the resize runs only once, after the
                // banner has a measured width; otherwise every later layout pass, including the
                // one the zoom triggers, would run it again.
                imgBanner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                ViewUtils.matchWidthAutoZoom(imgBanner)
            }
        })
        // Without LinkMovementMethod the ClickableSpan in the agreement text would not receive
        // taps.
        cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        cbAgreement.setText(
            TextSpanHelper.newInstance()
                .append("已阅读并同意")
                .append("《${AppChannelConfig.appName()}用户服务协议》",
                    TextSpanHelper.createForegroundColorSpan("#5b698a"),
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebActivity.start(
                                activity,
                                AppChannelConfig.userAgreement(),
                                "${AppChannelConfig.appName()}用户服务协议"
                            )
                        }

                        // The link keeps its colour from the foreground span, but its underline is
                        // turned off.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    }
                )
                .build()
        )

        recyclerView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {}
        recyclerView.addItemDecoration(HSpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_17), 0))
        recyclerView.adapter = mAdapter

        getPackageConfigList()

        // The tips image is hidden two seconds after setup, on the main thread. The timer is tied
        // to the fragment lifecycle through lifecycleNor.
        Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .lifecycleNor(lifecycle)
            .subscribe({
                if (imgTips.visibility == View.VISIBLE) {
                    imgTips.visibility = View.GONE
                }
            }, Throwable::printStackTrace)

    }

    private val mAdapter by lazy {
        object : BaseQuickAdapter<PackageConfigInfo,BaseViewHolder>(R.layout.item_youshi_package_buy,null){
            override fun convert(helper: BaseViewHolder, item: PackageConfigInfo?) {
                item?.also {
                    // Rows are recycled, so the strike-through flag is set again on every bind
                    // instead of once per view.
                    helper.getView<TextView>(R.id.tvOriginalPrice).paintFlags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                    // setGone shows the label view only when isRecommend is true and hides it
                    // otherwise.
                    helper.setText(R.id.tvNum,it.mainTitle)
                        .setText(R.id.tvPrice,it.sellPrice.formatPrice())
                        .setText(R.id.tvOriginalPrice,it.originalPrice.formatPriceWithSymbol())
                        .setText(R.id.tvDes,it.viceTitle)
                        .setText(R.id.tvVipDes,it.vipTitle)
                        .setGone(R.id.btnLabel,it.isRecommend.isTrue())
                    // The row is highlighted through the selected state; == calls
                    // PackageConfigInfo's equals, so only the row matching the current selection
                    // is highlighted.
                    helper.itemView.isSelected = selectPackage != null && it == selectPackage
                }
            }
        }.apply {
            setOnItemClickListener(this@YouShiPackageBuyFragment)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A row that is not a PackageConfigInfo casts to null, and that only clears the field
        // without updating the views.
        setSelectPackage(adapter?.data?.get(position) as? PackageConfigInfo)
        // The whole list is redrawn so that the previously selected row also loses its highlight.
        adapter?.notifyDataSetChanged()
        recyclerView.smoothScrollToPosition(position)
    }


    @OnClick(R.id.btnBuy,R.id.imgCustomer)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btnBuy ->{
                if (selectPackage == null) {
                    ViewUtils.showToast("请选择套餐")
                    return
                }
                // The agreement is required only for WeChat-pay packages, because the checkbox is
                // hidden for the others in setSelectPackage.
                if (selectPackage?.isWxPay.isTrue() && !cbAgreement.isChecked) {
                    ViewUtils.showToast("请阅读并同意协议")
                    return
                }
                createOrder()
            }
            R.id.imgCustomer -> {
                CustomerPreSaleFragment.start(requireActivity(), type = 9)
            }
        }
    }
    /**
     * Stays null until the list loads or the user taps a row, and buying is refused while it is
     * null.
     */
    private var selectPackage:PackageConfigInfo? = null

    private fun setSelectPackage(temp:PackageConfigInfo?){
        selectPackage = temp
        // With a null argument the field is cleared, but the description and pay views keep
        // showing the previous package.
        if (selectPackage != null) {
            tvPackageDes.text = selectPackage?.remark
            if (selectPackage?.isWxPay.isTrue()) {
                cbAgreement.visibility = View.VISIBLE
                tvPayMode.visibility = View.VISIBLE
                tvPayModeStr.visibility = View.VISIBLE
                btnBuy.text = "立即支付"
            }else {
                cbAgreement.visibility = View.GONE
                tvPayMode.visibility = View.GONE
                tvPayModeStr.visibility = View.GONE
                btnBuy.text = "提交购买申请"
            }
        }
    }

    override fun onClickRetryLoad() {
        super.onClickRetryLoad()
        getPackageConfigList()
    }

    private fun getPackageConfigList(){
        // setState is called with 4 before the request, with 0 after success and with 2 on error.
        setState(4)
        HttpApiService.createRequest(HttpApiService.api.videoPackageConfig)
            .map {
                // drop the packages that are not to be shown
                val iterator = it.data.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Entries are removed in place from the response list through its iterator, so
                    // only items whose isShow is true reach onSucceed.
                    if (!item.isShow.isTrue()) {
                        iterator.remove()
                    }
                }
                it
            }
            .lifecycleNor(lifecycle)
            .subscribe(object : RequestObserver<List<PackageConfigInfo>>(){
                override fun onSucceed(data: List<PackageConfigInfo>?) {
                    data?.also {
                        var selectIndex = 0
                        if (it.isNotEmpty()){
                            // The loop does not stop at the first match, so the last recommended
                            // item wins. For example, with recommended items at indexes 1 and 3,
                            // package 3 is selected and the list scrolls to 3.
                            it.forEachIndexed { index: Int, item: PackageConfigInfo ->
                                if (item.isRecommend.isTrue()) {
                                    setSelectPackage(item)
                                    selectIndex = index
                                }
                            }
                            // The fallback to the first item applies only when nothing is
                            // selected. selectIndex stays 0 here, which matches that first item; a
                            // selection kept from an earlier load also skips the fallback.
                            if (selectPackage == null) {
                                setSelectPackage(it.get(0))
                            }
                        }
                        mAdapter.setNewData(it)
                        // The scroll is posted so it runs after the new data has been laid out.
                        recyclerView.post {
                            recyclerView.smoothScrollToPosition(selectIndex)
                        }
                    }
                    // Runs even when data is null, so the loading state is cleared either way.
                    setState(0)
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    setState(2)
                }
            })
    }


    override fun setActivityTitle() = "套餐购买"


    private fun createOrder() {
        // With no selection, nothing is requested.
        selectPackage?.let { oPackage ->
            HttpApiService.createLifecycleRequest(HttpApiService.api.createOrder(oPackage.id),lifecycle)
                .subscribe(object : RequestObserver<JsonNode>(activity, true) {
                    override fun onSucceed(data: JsonNode?) {
                        // A missing orderNo becomes an empty string, which is still passed on to
                        // PayOrderFragment.
                        val orderNo = data?.get("orderNo")?.asText() ?: ""
                        if (oPackage.isWxPay.isTrue()) {
                            // Each payInfo field that is missing becomes an empty string and is
                            // handed to the pay call unchanged.
                            val payInfo = data?.get("payInfo")
                            weChatPay(
                                payInfo?.get("partnerid")?.asText() ?: "",
                                payInfo?.get("prepayid")?.asText() ?: "",
                                payInfo?.get("sign")?.asText() ?: "",
                                payInfo?.get("noncestr")?.asText() ?: "",
                                payInfo?.get("timestamp")?.asText() ?: "",
                                oPackage,
                                orderNo
                            )
                        } else {
                            PayOrderFragment.start(requireActivity(), oPackage, orderNo)
                            // The purchase screen closes after the order page opens, so going back
                            // does not return here.
                            close()
                        }
                    }
                })
        }
    }

    fun weChatPay(partnerid:String,prepayid:String,sign:String,nonceStr:String,timeStamp:String,packageInfo: PackageConfigInfo,orderNo:String){
        // The result is moved to the main thread because fire shows toasts and starts a fragment.
        // autoDisposable ends the subscription with the fragment lifecycle.
        WeChatPayHelper.with(activity)
            .pay(partnerid,prepayid,sign,nonceStr,timeStamp)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(HttpApiService.autoDisposable(lifecycle))
            .subscribe(object : BaseObserver<PayResult>(){
                override fun fire(value: PayResult?) {
                    // WeChat's errCode: 0 opens the order page and closes this screen. -2 shows the
                    // cancel message. Any other status, including null, shows the failure message.
                    when (value?.resultStatus) {
                        0 -> {
                            PayOrderFragment.start(requireActivity(),packageInfo,orderNo)
                            close()
                        }
                        -2 ->{ ViewUtils.showToast(getString(R.string.str_pay_cancel)) }
                        else ->{ ViewUtils.showToast(getString(R.string.str_pay_failed)) }
                    }
                }
            })
    }

}
