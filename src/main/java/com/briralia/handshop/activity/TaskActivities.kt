package com.briralia.handshop.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.view.TitleBar

/** A screen whose content nothing describes: it shows its title. */
abstract class PlainTitleActivity(private val screenTitle: String = "") : FragmentActivity() {
    /** The title shown: the one given, or one the screen reads from its intent. */
    protected open fun screenTitle(): String = screenTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            addView(TitleBar(this@PlainTitleActivity).apply {
                setTitle(screenTitle())
                setBackBtnClickListener { finish() }
            })
        })
    }
}

/** The staff member's commission and its withdrawal. */
class CommissionActivity : PlainTitleActivity("我的佣金") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, CommissionActivity::class.java))
    }
}

/** The message notices. */
class NotificationActivity : PlainTitleActivity("消息通知") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, NotificationActivity::class.java))
    }
}
