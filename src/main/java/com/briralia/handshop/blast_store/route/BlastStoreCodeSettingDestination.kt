/*
 * Navigation destination that ignores its back-stack entry and shows the code-setting screen by
 * creating a new BlastStoreCodeSetting and calling Main.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.view.store_setting.BlastStoreCodeSetting

@Composable
internal fun AnimatedVisibilityScope.BlastStoreCodeSettingDestination(entry: NavBackStackEntry) {

    BlastStoreCodeSetting().Main()
}
