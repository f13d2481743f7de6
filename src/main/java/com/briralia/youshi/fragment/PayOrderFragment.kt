/*
 * Shows an order summary in a single centred TextView: the package's main title and formatted sell
 * price on the first line, and the order number on the second. start puts the PackageConfigInfo
 * and the order number into the arguments bundle under PACKAGE_INFO and ORDER_NO. onCreateView
 * reads them back from there.
 */
package com.briralia.youshi.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.modle.formatPriceWithSymbol
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.startWithSampleAct
import com.briralia.youshi.modle.PackageConfigInfo

/** The order of a package purchase: the package, its price and the order number. */
class PayOrderFragment : BaseFragment<IPresenter<*>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // BundleCompat reads the serializable with its expected class on every API level. With no
        // arguments or no entry, info is null and the title part becomes empty text.
        val info = arguments?.let { BundleCompat.getSerializable(it, PACKAGE_INFO, PackageConfigInfo::class.java) }
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            // The order number also falls back to empty text when the argument is absent.
            text = "${info?.mainTitle.orEmpty()}  ${info?.sellPrice.formatPriceWithSymbol()}\n订单号：${arguments?.getString(ORDER_NO).orEmpty()}"
        }
    }

    override fun setActivityTitle() = "订单详情"

    companion object {
        /**
         * start and onCreateView must use these same keys, or the screen shows empty fields.
         */
        const val PACKAGE_INFO = "packageInfo"
        const val ORDER_NO = "orderNo"

        fun start(activity: FragmentActivity, info: PackageConfigInfo, orderNo: String) =
            PayOrderFragment::class.java.startWithSampleAct(activity, bundle = Bundle().apply { putSerializable(PACKAGE_INFO, info); putString(ORDER_NO, orderNo) })
    }
}
