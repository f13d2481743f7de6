/*
 * Navigation destination that ignores its entry and shows the setting screen through a new
 * RedBagSetting instance.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.view.store_setting.RedBagSetting

@Composable
internal fun AnimatedVisibilityScope.RedBagSettingDestination(entry: NavBackStackEntry) {

    RedBagSetting().Main()
}
