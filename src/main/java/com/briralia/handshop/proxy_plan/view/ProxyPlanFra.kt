/*
 * Hosts the proxy plan screen in a compose fragment. It reads the plan id and the view mode from
 * its arguments into the view model, and finishes with RESULT_OK when the screen reports done.
 * start opens the fragment and passes on only that OK result.
 */
package com.briralia.handshop.proxy_plan.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.ext.getLongOrNull
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM.ViewMode
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable

/** Hosts the proxy plan screen (ProxyPlan), full screen. */
class ProxyPlanFra : BaseComposeFragment() {
    private val vm by viewModels<ProxyPlanVM>()

    @Composable
    override fun setContentView() {
        // remember keeps one ProxyPlan across recompositions; planId and viewMode are set on the
        // view model first because the screen's effects read them.
        val screen = remember {
            vm.planId = requireArguments().getLongOrNull(ID)
            // The cast throws if MODE is absent; start always puts it in the arguments.
            vm.viewMode = requireArguments().getSerializable(MODE) as ViewMode
            ProxyPlan(vm)
        }
        screen.Main(onBack = { finish() }, onDone = {
            setResult(Activity.RESULT_OK, null)
            finish()
        })
    }

    companion object {
        private const val ID = "ID"
        private const val MODE = "mode"

        /**
         * Makes a plan, or shows plan [planId] (or edits it, with [viewMode] TYPE_EDIT); emits when the plan
         * was saved or ended.
         */
        fun start(
            activity: FragmentActivity,
            planId: Long? = null,
            viewMode: ViewMode = if (planId == null) ViewMode.TYPE_RELEASE else ViewMode.TYPE_DETAIL
        ): Observable<ActivityResultInfo> =
            ProxyPlanFra::class.java.startCommonResult(activity, bundleOf(ID to planId, MODE to viewMode))
                .filter { it.resultCode == Activity.RESULT_OK }
    }
}
