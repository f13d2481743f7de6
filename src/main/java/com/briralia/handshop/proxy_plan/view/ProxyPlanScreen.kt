/*
 * Draws the proxy plan screen from a ProxyPlanVM and its uiState: a title chosen by mode, a list
 * built by ProxyPlanMainListContent from the parts below, and a bottom bar whose buttons save,
 * edit or end the plan. Main collects the account pages and the plan state into ProxyPlan's two
 * lateinit fields. The list parts read those fields through the ProxyPlan they are given, so Main
 * must run before any of them. What can be changed depends on the mode: making a plan unlocks its
 * content and times, while showing a running plan still allows changes to its accounts, its
 * switches and its POI.
 */
package com.briralia.handshop.proxy_plan.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.briralia.handshop.R
import com.briralia.handshop.compose_component.CommonTitle
import com.briralia.handshop.ext.ComposeExt.getFraAct
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.proxy_plan.model.ProxyPlanAccountModel
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM.Type
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM.ViewMode
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.timeFormat

/**
 * The proxy plan screen ("代发计划"), in the mode of [vm]: making a plan (what to post, when, from which
 * Douyin accounts), editing one, or showing one with its accounts. [onDone] runs once the plan was saved or ended.
 * (Not in ProxyPlan.kt: the compiler's ComposableSingletons of that file are kept by hand in ComposableSingletons.kt.)
 */
class ProxyPlan(val vm: ProxyPlanVM) {
    /**
     * Set on every composition of Main; reading either one before Main has first run throws.
     */
    internal lateinit var accounts: LazyPagingItems<ProxyPlanAccountModel>
    internal lateinit var proxyPlan: State<ProxyPlanModel>

    @Composable
    fun Main(onBack: () -> Unit, onDone: () -> Unit) {
        // The non-null assertion throws when getFraAct finds no activity.
        val act = LocalContext.getFraAct()!!
        val uiState = vm.uiState
        accounts = vm.accountListPageFlow.collectAsLazyPagingItems()
        proxyPlan = uiState.proxyPlanFlow.collectAsState()
        // Runs once per composition of Main: it loads the detail only for an existing plan, the
        // account quota in every mode but editing, and the buy price in every mode but detail.
        LaunchedEffect(Unit) {
            if (vm.planId != null) vm.obtainDetail()
            if (!vm.isEditMode()) vm.queryAccountCount()
            if (!vm.isDetailMode()) vm.queryBuyPrice()
        }
        val title = when (vm.viewMode) {
            ViewMode.TYPE_RELEASE -> "创建代发计划"
            ViewMode.TYPE_EDIT -> "编辑代发计划"
            // In detail mode the plan's name is the title, with a fixed fallback while the name is
            // still empty.
            ViewMode.TYPE_DETAIL -> uiState.planName.ifEmpty { "代发计划" }
        }
        Column(Modifier.fillMaxSize().background(Color.White)) {
            CommonTitle(title, onBack)
            LazyColumn(Modifier.weight(1f), content = ProxyPlanMainListContent(vm, accounts, this@ProxyPlan, 0))
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                if (vm.isReleaseMode()) {
                    // Hands release the snapshot of the accounts paged in so far, along with
                    // onDone.
                    Button({ vm.release(accounts.itemSnapshotList, onDone) }, Modifier.weight(1f)) { Text("保存") }
                } else if (proxyPlan.value.enabled.isTrue) {
                    Button({
                        // Editing opens a second ProxyPlanFra; start passes on only RESULT_OK, so
                        // the detail is reloaded only after a save.
                        ProxyPlanFra.start(act, vm.planId, ViewMode.TYPE_EDIT).subscribe { vm.obtainDetail() }
                    }, Modifier.weight(1f)) { Text("编辑") }
                    Button({ vm.endPlan(onDone) }, Modifier.weight(1f)) { Text("结束计划") }
                } else {
                    Text("计划已结束", color = R.color.gray_888888.composeColor)
                }
            }
        }
        // The buy-quota dialog shows while showBuyAccDialog is set, and each of its exits clears
        // the flag first.
        if (uiState.showBuyAccDialog) AlertDialog(
            onDismissRequest = { uiState.showBuyAccDialog = false },
            title = { Text("代发账号名额已用完") },
            text = { Text("购买名额：¥${uiState.buyPrice.formatPrice()}/个") },
            confirmButton = {
                TextButton({
                    uiState.showBuyAccDialog = false
                    vm.toBuyAccount()
                }) { Text("去购买") }
            },
            dismissButton = { TextButton({ uiState.showBuyAccDialog = false }) { Text("取消") } }
        )
    }
}

/** Whether the plan may be changed here: always while making or editing it, while it runs when shown. */
private fun ProxyPlan.changeable() = !vm.isDetailMode() || proxyPlan.value.enabled.isTrue

@Composable
private fun Label(text: String) {
    Text(text, Modifier.padding(top = 16.dp, bottom = 8.dp), color = R.color.black_222222.composeColor, fontSize = 15.sp)
}

/** What the plan posts (mixed-cut works of some categories, follow-shoot works), when, and its POI. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun ProxyPlanMainHeader(proxyPlan: ProxyPlan, dirty: Int, vm: ProxyPlanVM) {
    val uiState = vm.uiState
    val plan = proxyPlan.proxyPlan.value
    val release = vm.isReleaseMode()
    val context = LocalContext.current
    // Follow works are counted only while that type is ticked; the key restarts the load when the
    // type is ticked again, and the old count stays until the new one arrives.
    val hasFollow = Type.TYPE_FOLLOW.value in plan.types
    var followCount by remember { mutableStateOf<Int?>(null) }
    LaunchedEffect(hasFollow) {
        if (hasFollow) vm.loadFollowCount { followCount = it }
    }
    Column(Modifier.padding(horizontal = 16.dp)) {
        Label("代发内容")
        Row {
            listOf(Type.TYPE_MIXED to "混剪作品", Type.TYPE_FOLLOW to "跟拍作品").forEach { (type, label) ->
                val checked = type.value in plan.types
                Row(
                    Modifier.clickable(enabled = release) {
                        // Adds the type's value or removes it; these rows are clickable only while
                        // making a plan, so types can't change after release.
                        uiState.updateProxyPlan { types = if (checked) types - type.value else types + type.value }
                    }.padding(end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(checked, null, enabled = release)
                    Text(label)
                }
            }
        }
        if (uiState.hasMix()) {
            Row(
                Modifier.fillMaxWidth().clickable(enabled = release, onClick = ProxyPlanCategorySelectAction(vm, proxyPlan.proxyPlan))
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("混剪作品分类", Modifier.weight(1f))
                ProxyPlanCategoryCountText(vm, uiState, proxyPlan.proxyPlan)()
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ProxyPlanCategoryChips(proxyPlan.proxyPlan)()
            }
        }
        // Shows a dash until the count arrives.
        if (hasFollow) Text("跟拍作品：${followCount ?: "-"}个待代发", Modifier.padding(top = 8.dp))
        Label("代发时间")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Times are milliseconds of the day, shown sorted as HH:mm, so 09:30 is stored as
            // 34200000. While making a plan, tapping a time removes it.
            plan.times.sorted().forEach { time ->
                Text(time.timeFormat("HH:mm") + if (release) " ×" else "", Modifier.clickable(enabled = release) {
                    uiState.updateProxyPlan { times = times - time }
                })
            }
            // New times come only through the view model's time dialog, and only while making a
            // plan.
            if (release) Text("+ 添加时间", Modifier.clickable { vm.showTimeDialog(context) }, color = R.color.red_f0142d.composeColor)
        }
        // In detail mode the POI switch is saved at once, and the detail is reloaded in the
        // callback so the switch shows the server's value.
        if (vm.isDetailMode()) SwitchRow("附带门店POI", plan.poiEnabled.isTrue, proxyPlan.changeable()) {
            vm.changePOI { vm.obtainDetail() }
        }
    }
}

/** The accounts' bar: the quota, adding an account, switching all on or off; the empty hint without accounts. */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun LazyItemScope.ProxyPlanMainFilter(proxyPlan: ProxyPlan, vm: ProxyPlanVM, dirty: Int) {
    val uiState = vm.uiState
    val accounts = proxyPlan.accounts
    // Read once per composition; the bar and its switches are disabled when an ended plan is
    // shown.
    val changeable = proxyPlan.changeable()
    Column(Modifier.padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Label("代发账号")
            Text("剩余名额：${uiState.canUseAccCount}", Modifier.weight(1f).padding(start = 8.dp), fontSize = 13.sp)
            if (changeable) TextButton({
                // After an account is added, both the pages and the remaining quota are reloaded.
                vm.addAccount {
                    accounts.refresh()
                    vm.queryAccountCount()
                }
            }) { Text("添加账号") }
        }
        // In detail mode the all-on switch is saved on the server first. While making a plan,
        // turning it on goes through the follow hint first and turning it off applies at once.
        // Each path ends by refreshing the list, so the rows pick up the new state.
        SwitchRow("全部开启", uiState.isOpenAll, changeable) { on ->
            val done = {
                uiState.isOpenAll = on
                accounts.refresh()
            }
            when {
                vm.isDetailMode() -> vm.switchAccount(on, onSuccess = done)
                on -> vm.followHintDialog(done)
                else -> done()
            }
        }
        // The empty hint waits for a finished refresh that returned no items, so it doesn't flash
        // while the first page loads.
        if (accounts.loadState.refresh is LoadState.NotLoading && accounts.itemCount == 0) {
            ComposableSingletons.ProxyPlanKt.`lambda-1`(this@ProxyPlanMainFilter)
        }
    }
}

/** One account: its name, shop and phone, and its switch (kept by the screen while making, by the server when shown). */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun ProxyPlanMainItem(proxyPlan: ProxyPlan, dirty: Int, index: Int, value: ProxyPlanAccountModel?) {
    // A null item is a placeholder not loaded yet, and nothing is drawn for it.
    value ?: return
    val vm = proxyPlan.vm
    // Keyed on the item, so the new objects of a refreshed list start from their own enabled
    // value.
    var on by remember(value) { mutableStateOf(value.enabled.isTrue) }
    Column(Modifier.padding(horizontal = 16.dp)) {
        // While making a plan the switch only marks the item (enabled 1 or 0), after the follow
        // hint when it is turned on. In detail mode it saves this one account on the server and
        // refreshes the list instead of setting on.
        SwitchRow(value.userName.orEmpty(), on, proxyPlan.changeable()) { checked ->
            val set = {
                value.enabled = if (checked) 1 else 0
                on = checked
            }
            when {
                vm.isDetailMode() -> vm.switchAccount(checked, null, value.id) { proxyPlan.accounts.refresh() }
                checked -> vm.followHintDialog(set)
                else -> set()
            }
        }
        // An empty shop is left out, and so is a null mobile; with an empty shop only the mobile
        // is shown.
        Text(listOfNotNull(value.shop.ifEmpty { null }, value.mobile).joinToString("  "), color = R.color.gray_888888.composeColor, fontSize = 12.sp)
    }
}

/** [label] and a switch; a tap anywhere on the row asks [onChange] for the other state. */
@Composable
private fun SwitchRow(label: String, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, enabled, Role.Switch, onValueChange = onChange).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f))
        Switch(checked, null, enabled = enabled)
    }
}
