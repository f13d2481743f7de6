/*
 * Hosts the post editor as a Compose fragment. start packs the shop id into the arguments and
 * opens the fragment in CommonAct, returning an Observable of the result. setContentView reads the
 * id back, builds a ReleaseDynamicVM-backed UI state once, and binds a text field to its content.
 */
package com.briralia.handshop.release_moment.view

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.modle.dynamic.DynamicInfo
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommonResult
import com.briralia.handshop.vm.ReleaseDynamicVM
import com.briralia.handshop.vm.rememberUiState
import io.reactivex.Observable

/** Writing a post (发动态) for the shop [ORG_ID]: it holds the post's state, seeded by rememberUiState. */
class ReleaseDynamicComposeFra : BaseComposeFragment() {

    @Composable
    override fun setContentView() {
        val args = arguments
        // remember has no keys, so the state is built once per composition and later argument
        // changes are ignored. A missing id or missing arguments gives orgId 0.
        val uiState = remember { rememberUiState(ReleaseDynamicVM(DynamicInfo(orgId = args?.getLong(ORG_ID) ?: 0))) }.value
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            // The host's title argument wins; when it is absent, 发动态 is shown.
            Text(args?.getString(CommonAct.ACTIVITY_TITLE) ?: TITLE, fontSize = 17.sp)
            // The field shows uiState.content and writes every edit straight back to it, so the
            // text lives only in that state.
            TextField(
                value = uiState.content,
                onValueChange = { uiState.content = it },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                placeholder = { Text("说点什么吧") },
            )
        }
    }

    companion object {
        /**
         * start and setContentView both use this key; renaming it on one side silently yields 0.
         */
        const val ORG_ID = "orgId"
        private const val TITLE = "发动态"

        fun start(activity: FragmentActivity, orgId: Long): Observable<ActivityResultInfo> =
            ReleaseDynamicComposeFra::class.java.startCommonResult(activity, Bundle().apply { putLong(ORG_ID, orgId) }, TITLE)
    }
}
