/*
 * Navigation destination that reads a Long setting id from the entry's arguments and opens the
 * record list for it.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.view.store_setting.RedBagRecRecordList
import com.briralia.handshop.ext.ComposeNavExt.parseBundle

@Composable
internal fun AnimatedVisibilityScope.RedBagRecRecordListDestination(entry: NavBackStackEntry) {

    // Main receives 0 unless the parseBundle callback has run by the time Main is called;
    // Bundle.getLong also returns 0 when the key is absent.
    var redBagSettingId = 0L
    entry.parseBundle {
        redBagSettingId = it.getLong("redBagSettingId")
    }

    RedBagRecRecordList().Main(redBagSettingId)
}
