/*
 * Either shows the release screen, or finishes the hosting activity when the current back-stack
 * entry's saved state holds needFinish = true.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.view.store_release.StoreRelease
import com.briralia.handshop.blast_store.vm.StoreReleaseVM
import com.briralia.handshop.ext.ComposeExt.getFraAct

@Composable
internal fun AnimatedVisibilityScope.StoreReleaseDestination(entry: NavBackStackEntry) {
    val navController = BlastStoreNavHost.localNav
    // The !! makes this destination fail if getFraAct returns null; scoping the view model to that
    // activity means every call with this owner and class gets the same StoreReleaseVM.
    val act = LocalContext.getFraAct()!!
    val vm = viewModel<StoreReleaseVM>(viewModelStoreOwner = act)

    // Read from the nav controller's current entry rather than entry; a null controller, entry or
    // key counts as not finishing.
    val needFinish = navController?.currentBackStackEntry?.savedStateHandle?.get<Boolean>("needFinish")
    // 需要关闭时直接结束页面，不再显示发布页
    LaunchedEffect(Unit) {
        if (needFinish == true) {
            act.finish()
        }
    }

    if (needFinish != true) {
        StoreRelease.instance.Main(vm)
    }
}
