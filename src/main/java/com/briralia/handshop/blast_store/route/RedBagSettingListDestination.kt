/*
 * Navigation destination for the setting list that turns a needRefresh Boolean, read through
 * getOnBackBundle, into Compose state and lets the list screen reset it.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.view.store_setting.RedBagSettingList
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.ext.ComposeNavExt.getOnBackBundle

@Composable
internal fun AnimatedVisibilityScope.RedBagSettingListDestination(entry: NavBackStackEntry) {

    // remember reads the back result only when this entry first composes and keeps the state
    // across recompositions; a missing value becomes false.
    val needRefresh = remember {
        (entry.getOnBackBundle<Boolean> { bundle ->
            bundle?.getBoolean("needRefresh")
        } ?: false).mutableStateOf()
    }

    RedBagSettingList().Main(
        needRefresh = needRefresh.value,
        resetNeedRefresh = {
            needRefresh.value = it
        }
    )
}
