/*
 * Turns dp and sp sizes into pixels and walks a view's context chain up to the activity that hosts
 * it.
 */
package com.briralia.handshop.utils

import android.content.ContextWrapper
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.MApplication

fun dip2px(dp: Float): Int = DesityUtil.dip2px(dp)

/** sp in px. */
val Int.toPx: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), MApplication.getInstance().resources.displayMetrics).toInt()

/** The activity this view is shown in. */
val View.requireActivity: FragmentActivity
    get() {
        var c = context
        // Peels ContextWrapper layers until a FragmentActivity appears; a context that is neither
        // fails the cast.
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        return c
    }
