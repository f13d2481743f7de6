package com.briralia.handshop.ext

import android.app.Activity
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.helper.TextSpanHelper

/** A span that colors text [color]. */
fun colorSpan(color: Int): ForegroundColorSpan = ForegroundColorSpan(color)

/** This text in [color]. */
fun String.createSpanText(color: Int): CharSequence = TextSpanHelper.newInstance().append(this, colorSpan(color)).build()

fun Long?.notNullValue(): Long = this ?: 0L

/** Colors the status bar, when this screen is a tab of the main screen. */
fun Fragment.setStatusBarColorIfYCMainActivity(color: Int) {
    (activity as? YCMainActivity)?.window?.statusBarColor = color
}

/** Opens the web page [url] with [title]. */
fun Activity.startWebAct(url: String?, title: String) = WebActivity.start(this, url ?: "", title)
