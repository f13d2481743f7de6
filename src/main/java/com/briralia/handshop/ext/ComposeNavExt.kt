package com.briralia.handshop.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.briralia.handshop.blast_store.route.Screen

/** What a screen of a navigation host is handed ("bundle") and what it hands back to the screen before it. */
object ComposeNavExt {
    const val BUNDLE = "bundle"
    private const val BACK_BUNDLE = "backBundle"

    /** [block] of the bundle this entry was handed (null when none). */
    fun <T> NavBackStackEntry.getOnBundle(block: (Bundle?) -> T?): T? = block(arguments?.getBundle(BUNDLE))

    /** Runs [block] with the bundle this entry was handed, if there is one. */
    fun NavBackStackEntry.parseBundle(block: (Bundle) -> Unit) {
        arguments?.getBundle(BUNDLE)?.let(block)
    }

    /** [block] of what the screen opened from this one handed back (see popBackWith); taken once. */
    fun <T> NavBackStackEntry.getOnBackBundle(block: (Bundle?) -> T?): T? =
        block(savedStateHandle.remove<Bundle>(BACK_BUNDLE))

    /** Opens [screen] on top, handing it [bundle]. */
    fun NavController.navTo(screen: Screen, bundle: Bundle = Bundle(), options: NavOptions? = null) {
        navigate(graph.findNode(screen.route)!!.id, Bundle().apply { putBundle(BUNDLE, bundle) }, options)
    }

    /**
     * Goes back, handing [bundle] to the screen before; the first screen hands it to the activity that opened
     * the host (RESULT_OK, the bundle as the extras) and closes it.
     */
    fun NavController.popBackWith(activity: FragmentActivity, bundle: Bundle) {
        val previous = previousBackStackEntry
        if (previous == null) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
            activity.finish()
        } else {
            previous.savedStateHandle[BACK_BUNDLE] = bundle
            popBackStack()
        }
    }
}
