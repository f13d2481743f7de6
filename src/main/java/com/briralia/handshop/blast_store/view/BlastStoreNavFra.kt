package com.briralia.handshop.blast_store.view

import android.app.Activity
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable

/** Hosts the blast store's navigation graph (BlastStoreNavHost), full screen, opened at one of its screens. */
class BlastStoreNavFra : BaseComposeFragment() {

    @Composable
    override fun setContentView() {
        val args = requireArguments()
        BlastStoreNavHost.Main(args.getString(ROUTE)!!, args.getBundle(BUNDLE) ?: Bundle())
    }

    companion object {
        private const val ROUTE = "route"
        private const val BUNDLE = "screenBundle"

        private fun args(screen: Screen, fill: (Bundle) -> Unit) =
            Bundle().apply {
                putString(ROUTE, screen.route)
                putBundle(BUNDLE, Bundle().also(fill))
            }

        /** Opens [screen], handing it what [fill] puts into its bundle. */
        fun start(activity: FragmentActivity, screen: Screen, fill: (Bundle) -> Unit = {}) =
            BlastStoreNavFra::class.java.startCommon(activity, args(screen, fill))

        /** As start; emits what the screens hand back when they do (RESULT_OK), nothing when the user just leaves. */
        fun startResult(activity: FragmentActivity, screen: Screen, fill: (Bundle) -> Unit = {}): Observable<ActivityResultInfo> =
            BlastStoreNavFra::class.java.startCommonResult(activity, args(screen, fill))
                .filter { it.resultCode == Activity.RESULT_OK }
    }
}
