package com.briralia.handshop.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

object StatusBarUtil {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Lets the content draw under a status bar of black at [alpha] (0-255); [offsetView], if any, moves down by the
     * bar's height so it stays clear of it.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setTranslucentForImageViewInFragment(activity: Activity?, alpha: Int, offsetView: View?) {
        activity ?: return
        activity.window.statusBarColor = Color.argb(alpha, 0, 0, 0)
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        (offsetView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += getStatusBarHeight(activity)
            offsetView.layoutParams = it
        }
    }
}
