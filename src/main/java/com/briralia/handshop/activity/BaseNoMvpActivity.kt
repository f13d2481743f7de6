package com.briralia.handshop.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** An activity without a presenter: onCreate hands over to initView(), which sets the content. */
abstract class BaseNoMvpActivity : FragmentActivity() {

    abstract fun layoutId(): Int

    open fun initView() {}

    open fun onClickRetryLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
