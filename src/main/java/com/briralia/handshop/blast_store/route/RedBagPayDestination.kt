/*
 * Navigation destination for the payment screen: it reads the Parcelable RedBagData stored under
 * redBagData and passes it to RedBagPay.Main.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.model.RedBagData
import com.briralia.handshop.blast_store.view.store_setting.RedBagPay
import com.briralia.handshop.ext.ComposeNavExt.getOnBundle

@Composable
internal fun AnimatedVisibilityScope.RedBagPayDestination(entry: NavBackStackEntry) {

    val redBagData = entry.getOnBundle<RedBagData> { bundle ->
        bundle?.getParcelable("redBagData")
    }

    // A missing argument falls back to an empty RedBagData, so Main never receives null.
    RedBagPay().Main(
        redBagData = redBagData ?: RedBagData()
    )
}
