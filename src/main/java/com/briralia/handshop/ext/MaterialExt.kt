package com.briralia.handshop.ext

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** The Int under [key]; null when absent or not a number. */
fun Bundle.getIntOrNull(key: String): Int? = (get(key) as? Number)?.toInt()

/** The activity's whole window content, title bars included. */
fun Activity.getRootView(): View? = window?.decorView

/** Runs [block] once, at the next resume; at once when resumed now. */
fun Lifecycle.onceOnResume(block: () -> Unit) {
    addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                removeObserver(this)
                block()
            }
        }
    })
}

/** At most [maxLange] characters; a cut text ends in "…" when [showEllipsis]. */
fun String.maxLength(maxLange: Int, showEllipsis: Boolean): String =
    if (length <= maxLange) this else take(maxLange) + if (showEllipsis) "…" else ""
