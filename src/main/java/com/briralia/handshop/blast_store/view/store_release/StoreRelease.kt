/*
 * Collects the red bag total and count for a store code release. Once they pass a check, it
 * navigates to the pay screen with the red bag in the bundle. The typed strings are read from and
 * written to StoreReleaseVM, not remembered state, so they outlive this composition.
 */
package com.briralia.handshop.blast_store.view.store_release

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.briralia.handshop.blast_store.model.RedBagData
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.blast_store.view.store_setting.RedBagFields
import com.briralia.handshop.blast_store.view.store_setting.yuanToFen
import com.briralia.handshop.blast_store.vm.StoreReleaseVM
import com.briralia.handshop.ext.ComposeNavExt.navTo
import com.briralia.handshop.utils.ViewUtils

/** Releasing the store code with a red bag for the customers: the red bag is filled in here, then paid. */
class StoreRelease {
    @Composable
    fun Main(vm: StoreReleaseVM) {
        // !! throws if no nav controller is provided to this composition.
        val nav = BlastStoreNavHost.localNav!!
        BlastStoreNavHost.Page("发布爆店码") {
            RedBagFields(vm.amount, vm.num, { vm.amount = it }, { vm.num = it })
            Button({
                // The amount goes from typed yuan to fen, e.g. "1.5" becomes 150. A count that
                // isn't a number becomes 0, which the check below turns away.
                val redBag = RedBagData(amount = vm.amount.yuanToFen(), num = vm.num.toIntOrNull() ?: 0)
                // every bag holds at least 1 fen
                if (redBag.num <= 0 || redBag.amount < redBag.num) return@Button ViewUtils.showToast("请填写红包总额和个数")
                // Reached only when the check passes, e.g. "0.05" yuan (5 fen) in 6 bags is turned
                // away, while 5 bags pass.
                nav.navTo(Screen.RedBagPayScreen, bundleOf("redBagData" to redBag))
            }, Modifier.fillMaxWidth().padding(16.dp)) { Text("去支付") }
        }
    }

    companion object {
        val instance = StoreRelease()
    }
}
