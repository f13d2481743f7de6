/*
 * Holds the red bag screens: the shop's list, a form to add one, each one's receive records, and
 * the pay and paid screens of a release. Amounts are typed in yuan and carried in fen through
 * yuanToFen. Screens report back through a back stack entry. Saving a new red bag pops with
 * needRefresh, and the paid screen sets needFinish on the entry below it. The list's data lives in
 * RedBagSettingListVM, so it outlives trips to other screens.
 */
package com.briralia.handshop.blast_store.view.store_setting

import android.app.Application
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavOptions
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.MApplication
import com.briralia.handshop.blast_store.model.RedBagData
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.ext.ComposeExt.getFraAct
import com.briralia.handshop.ext.ComposeNavExt.navTo
import com.briralia.handshop.ext.ComposeNavExt.popBackWith
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.helper.PayStandIn
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.formatDateTime
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleRequest
import com.briralia.handshop.utils.request
import com.rxjava.rxlife.life

/** Yuan as typed, in fen; 0 when it is no amount. */
internal fun String.yuanToFen(): Long = (toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO).movePointRight(2).toLong()

/**
 * Holds no state of its own. Both fields show the strings given and report every edit through the
 * callbacks, so the caller owns the values and parses them. Nothing filters the input here.
 */
@Composable
internal fun RedBagFields(amount: String, num: String, onAmount: (String) -> Unit, onNum: (String) -> Unit) {
    OutlinedTextField(amount, onAmount, Modifier.fillMaxWidth().padding(16.dp, 8.dp), label = { Text("红包总额（元）") })
    OutlinedTextField(num, onNum, Modifier.fillMaxWidth().padding(16.dp, 8.dp), label = { Text("红包个数") })
}

/** A new red bag setting; saving it hands needRefresh back to the list. */
class RedBagSetting {
    @Composable
    fun Main() {
        val act = LocalContext.getFraAct()!!
        val nav = BlastStoreNavHost.localNav!!
        val amount = remember { mutableStateOf("") }
        val num = remember { mutableStateOf("") }
        BlastStoreNavHost.Page("新增红包") {
            RedBagFields(amount.value, num.value, { amount.value = it }, { num.value = it })
            Button({
                // The same conversion as on the release screen, e.g. "10" yuan and "5" are saved
                // as 1000 fen in 5 bags.
                HttpApiService.api.redBagSettingSave(RedBagData(amount = amount.value.yuanToFen(), num = num.value.toIntOrNull() ?: 0))
                    .lifecycleRequest(act.lifecycle)
                    .baseSub(object : BaseObserver<RedBagData>(act, true) {
                        // Runs only when the save answers with a value. It pops back with
                        // needRefresh so the list loads again.
                        override fun fire(value: RedBagData) = nav.popBackWith(act, bundleOf("needRefresh" to true))
                    })
            }, Modifier.fillMaxWidth().padding(16.dp)) { Text("保存") }
        }
    }
}

/**
 * A view model outlives the list screen's composition, so list and loaded stay while other screens
 * are on top.
 */
class RedBagSettingListVM(app: Application = MApplication.getInstance()) : BaseVM(app) {
    val list = mutableStateListOf<RedBagData>()
    /**
     * Set when a load starts, not when it succeeds. A failed first load is therefore not tried
     * again on return unless needRefresh comes back true.
     */
    var loaded = false

    fun load() {
        loaded = true
        // life(this) ties the subscription to this view model's lifetime.
        HttpApiService.api.redBagSettingList().request().life(this).subscribe(object : BaseObserver<List<RedBagData>>() {
            override fun fire(value: List<RedBagData>) {
                // clear and then addAll replace the whole list with the server's, so a reload
                // never duplicates rows.
                list.clear()
                list.addAll(value)
            }
        })
    }
}

/** The shop's red bags; kept while other screens show, loaded again when one hands back needRefresh. */
class RedBagSettingList {
    @Composable
    fun Main(needRefresh: Boolean, resetNeedRefresh: (Boolean) -> Unit) {
        val nav = BlastStoreNavHost.localNav!!
        val vm = viewModel<RedBagSettingListVM>()
        // Runs on first composition and each time needRefresh changes. A first visit loads because
        // loaded is false, and a return with needRefresh true loads again. resetNeedRefresh(false)
        // then relaunches this effect with false, and that pass loads nothing.
        LaunchedEffect(needRefresh) {
            if (!vm.loaded || needRefresh) {
                vm.load()
                resetNeedRefresh(false)
            }
        }
        BlastStoreNavHost.Page("红包设置") {
            LazyColumn(Modifier.weight(1f)) {
                items(vm.list) {
                    // Tapping a row opens its receive records, keyed by this red bag's id.
                    SettingRow("¥${it.amount.formatPrice()}，共${it.num}个，已领${it.receivedNum}个") {
                        nav.navTo(Screen.RedBagRecRecordListScreen, bundleOf("redBagSettingId" to it.id))
                    }
                }
            }
            Button({ nav.navTo(Screen.RedBagSettingScreen) }, Modifier.fillMaxWidth().padding(16.dp)) { Text("新增红包") }
        }
    }
}

/** Who received the red bag [redBagSettingId]'s bags. */
class RedBagRecRecordList {
    @Composable
    fun Main(redBagSettingId: Long) {
        val records by BlastStoreNavHost.rememberAnswer(redBagSettingId) { HttpApiService.api.redBagRecordList(redBagSettingId) }
        BlastStoreNavHost.Page("领取记录") {
            // Null records show neither this text nor rows. Only an answered empty list shows the
            // message.
            if (records?.isEmpty() == true) Text("暂无领取记录", Modifier.padding(16.dp))
            LazyColumn {
                // Each record is read by field name: nickName, amount and time.
                items(records.orEmpty()) {
                    Text(
                        "${it["nickName"].asText()}  ¥${it["amount"].asLong().formatPrice()}  ${it["time"].asLong().formatDateTime("yyyy-MM-dd HH:mm")}",
                        Modifier.padding(16.dp)
                    )
                }
            }
        }
    }
}

/**
 * Shared by the pay and paid screens, so both show the same total and count.
 */
@Composable
private fun RedBagSummary(redBagData: RedBagData) {
    Text("红包总额：¥${redBagData.amount.formatPrice()}", Modifier.padding(16.dp, 8.dp))
    Text("红包个数：${redBagData.num}", Modifier.padding(16.dp, 8.dp))
}

/** Paying for [redBagData] (the payment is a host's; its stand-in answers unpaid unless told otherwise). */
class RedBagPay {
    @Composable
    fun Main(redBagData: RedBagData) {
        val act = LocalContext.getFraAct()!!
        val nav = BlastStoreNavHost.localNav!!
        BlastStoreNavHost.Page("支付红包") {
            RedBagSummary(redBagData)
            Button({
                // pay emits whether the payment completed. On false, the user stays on this screen
                // and sees a toast.
                PayStandIn.pay(act, redBagData.amount).subscribe { paid ->
                    if (!paid) return@subscribe ViewUtils.showToast("支付未完成")
                    // popUpTo the current destination, inclusive, takes this pay screen off the
                    // back stack, so going back from the success screen skips it.
                    val payPage = NavOptions.Builder().setPopUpTo(nav.currentDestination!!.id, true).build()
                    nav.navTo(Screen.RedBagPaySuccessScreen, bundleOf("redBagData" to redBagData), payPage)
                }
            }, Modifier.fillMaxWidth().padding(16.dp)) { Text("支付") }
        }
    }
}

/** The red bag is paid; "完成" tells the screen before to close (needFinish), or closes the host. */
class RedBagPaySuccess {
    @Composable
    fun Main(redBagData: RedBagData) {
        val act = LocalContext.getFraAct()!!
        val nav = BlastStoreNavHost.localNav!!
        BlastStoreNavHost.Page("支付成功") {
            RedBagSummary(redBagData)
            Button({
                // With no entry below, there is no screen to tell, so the activity closes instead.
                val previous = nav.previousBackStackEntry ?: return@Button act.finish()
                // The flag is written before popping, so it is already on that entry when its
                // screen shows again.
                previous.savedStateHandle["needFinish"] = true
                nav.popBackStack()
            }, Modifier.fillMaxWidth().padding(16.dp)) { Text("完成") }
        }
    }
}
