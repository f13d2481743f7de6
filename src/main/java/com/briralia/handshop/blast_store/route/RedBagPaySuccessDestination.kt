/*
 * Navigation destination for the payment-success screen, reading the same redBagData Parcelable
 * key as the payment destination and passing it to RedBagPaySuccess.Main.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.model.RedBagData
import com.briralia.handshop.blast_store.view.store_setting.RedBagPaySuccess
import com.briralia.handshop.ext.ComposeNavExt.getOnBundle

@Composable
internal fun AnimatedVisibilityScope.RedBagPaySuccessDestination(entry: NavBackStackEntry) {

    val redBagData = entry.getOnBundle<RedBagData> { bundle ->
        bundle?.getParcelable("redBagData")
    }

    // An empty RedBagData stands in when the argument is missing, so Main never gets null.
    RedBagPaySuccess().Main(
        redBagData = redBagData ?: RedBagData()
    )
}
