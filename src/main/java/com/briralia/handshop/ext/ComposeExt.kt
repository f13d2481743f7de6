/*
 * Finds the FragmentActivity behind a Compose context local, offered as an extension function, an
 * extension property and a plain function. All three read the local's current value and walk it
 * the same way.
 */
package com.briralia.handshop.ext

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.fragment.app.FragmentActivity

object ComposeExt {

    /** The FragmentActivity behind the composition's context, or null. */
    @Composable
    fun ProvidableCompositionLocal<Context>.getFraAct(): FragmentActivity? = findFragmentActivity(current)

    @get:JvmName("fraActProp")
    val ProvidableCompositionLocal<Context>.fraAct: FragmentActivity?
        @Composable get() = findFragmentActivity(current)

    @JvmName("getFraActOf")
    @Composable
    fun getFraAct(local: ProvidableCompositionLocal<Context>): FragmentActivity? = findFragmentActivity(local.current)

    private fun findFragmentActivity(context: Context?): FragmentActivity? {
        // Steps through ContextWrapper base contexts until a FragmentActivity turns up; a context
        // that is not a wrapper ends the walk with null.
        var c = context
        while (c != null) {
            if (c is FragmentActivity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }
}
