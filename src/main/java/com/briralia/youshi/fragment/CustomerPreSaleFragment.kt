package com.briralia.youshi.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.startWithSampleAct

/** Customer service before a sale; [TYPE] says which product the question is about. */
class CustomerPreSaleFragment : BaseFragment<IPresenter<*>>() {

    override fun setActivityTitle() = "售前客服"

    companion object {
        const val TYPE = "type"

        fun start(activity: FragmentActivity, type: Int) =
            CustomerPreSaleFragment::class.java.startWithSampleAct(activity, bundle = Bundle().apply { putInt(TYPE, type) })
    }
}
