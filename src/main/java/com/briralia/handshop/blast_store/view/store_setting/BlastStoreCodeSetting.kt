/*
 * Holds the store code settings menu and the works category picker. Each menu row either navigates
 * within BlastStoreNavHost or opens the QR code dialog for the boss org. AddWorks fetches the
 * category list and keeps the chosen ids in a state list seeded from the categories handed in. Its
 * confirm button returns the matching categories as the activity's result and finishes the
 * activity.
 */
package com.briralia.handshop.blast_store.view.store_setting

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.blast_store.model.Category
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.blast_store.view.staff_promote.BlastStoreQRcodeDialog
import com.briralia.handshop.ext.ComposeExt.getFraAct
import com.briralia.handshop.ext.ComposeNavExt.navTo
import com.briralia.handshop.http.HttpApiService

class StoreSettingUiState {
    /** What the works categories are chosen for. */
    enum class CategoryMode { PROXY_PLAN }
}

/** The store code's settings: its red bags, a new release and the promoter's QR code. */
class BlastStoreCodeSetting {
    @Composable
    fun Main() {
        val nav = BlastStoreNavHost.localNav!!
        val act = LocalContext.getFraAct()!!
        BlastStoreNavHost.Page("爆店码设置") {
            SettingRow("红包设置") { nav.navTo(Screen.RedBagSettingListScreen) }
            SettingRow("发布爆店码") { nav.navTo(Screen.StoreReleaseScreen) }
            // Unlike the other two rows, this one opens a dialog on the activity instead of a nav
            // destination.
            SettingRow("推广二维码") { BlastStoreQRcodeDialog.start(act, AccountHelper.getBossOrgId()) }
        }
    }
}

@Composable
internal fun SettingRow(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row takes taps, not just the text.
    Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}

/** Choosing works categories: those handed in start chosen; "确定" hands back the chosen ones as "data". */
class AddWorks {
    @Composable
    fun Main(chosen: List<Category>) {
        val act = LocalContext.getFraAct()!!
        // The key Unit never changes, so this composition never asks for the list again under a
        // new key.
        val categories by BlastStoreNavHost.rememberAnswer(Unit) { HttpApiService.api.worksCategoryList() }
        // Only ids are kept, so a chosen category matches its fetched copy by id even when the
        // objects differ. remember seeds this list once, so later changes to chosen are not picked
        // up.
        val selected = remember { chosen.map { it.id }.toMutableStateList() }
        BlastStoreNavHost.Page("选择作品分类") {
            LazyColumn(Modifier.weight(1f)) {
                items(categories.orEmpty()) { c ->
                    val toggle = { if (!selected.remove(c.id)) selected.add(c.id) }
                    Row(Modifier.fillMaxWidth().clickable { toggle() }.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(c.id in selected, { toggle() })
                        Text("${c.category}（可用${c.usableNum}）")
                    }
                }
            }
            Button({
                // Filtering the fetched list keeps its order and drops chosen ids that aren't in
                // it. If the list hasn't arrived yet, the result is empty. It is wrapped in an
                // ArrayList because putParcelableArrayListExtra takes one.
                val result = ArrayList(categories.orEmpty().filter { it.id in selected })
                // The result is set before finish so the opener receives it when this activity
                // closes.
                act.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("data", result))
                act.finish()
            }, Modifier.fillMaxWidth().padding(16.dp)) { Text("确定") }
        }
    }
}
