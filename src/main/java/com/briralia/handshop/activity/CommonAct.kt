package com.briralia.handshop.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.briralia.fmzj.R
import com.briralia.handshop.utils.ViewUtils

/** Hosts one fragment by class, full screen; the fragment draws its own title from "activity_title". */
class CommonAct : BaseNoMvpActivity() {
    override fun layoutId(): Int = com.briralia.handshop.R.layout.act_common

    override fun initView() {
        setContentView(layoutId())
        if (supportFragmentManager.findFragmentById(R.id.layoutContainer) != null) return
        val fragment = try {
            (intent.getSerializableExtra(FRAGMENT_CLASS) as Class<*>).newInstance() as Fragment
        } catch (e: Exception) {
            e.printStackTrace()
            ViewUtils.showToast("实例化fragment失败，请检查参数")
            finish()
            return
        }
        fragment.arguments = intent.getBundleExtra(FRAGMENT_BUNDLE)
        supportFragmentManager.beginTransaction().add(R.id.layoutContainer, fragment).commit()
    }

    /** A BaseFragment shown here may handle back itself (interceptBackPressed), as in SampleFragmentContainerActivity. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.layoutContainer)
        if (fragment is com.briralia.handshop.fragment.BaseFragment<*> && fragment.interceptBackPressed()) return
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    companion object {
        private const val FRAGMENT_CLASS = "FRAGMENT_CLASS"
        private const val FRAGMENT_BUNDLE = "FRAGMENT_BUNDLE"
        const val ACTIVITY_TITLE = "activity_title"

        /** Fills [intent] to host [cls] with [bundle]; a non-null title goes into the bundle as "activity_title". */
        @JvmStatic
        fun obtainIntent(intent: Intent, cls: Class<out Fragment>, bundle: Bundle, title: String?): Intent {
            if (title != null) bundle.putString(ACTIVITY_TITLE, title)
            return intent.putExtra(FRAGMENT_CLASS, cls).putExtra(FRAGMENT_BUNDLE, bundle)
        }
    }
}
