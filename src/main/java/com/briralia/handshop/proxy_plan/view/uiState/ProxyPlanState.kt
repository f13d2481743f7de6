package com.briralia.handshop.proxy_plan.view.uiState

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What the plan screen shows: the plan being made or shown, and the screen's own state. [scope]: the view model's. */
class ProxyPlanState(val scope: CoroutineScope) {
    private val plan = MutableStateFlow(ProxyPlanModel())
    val proxyPlanFlow: StateFlow<ProxyPlanModel> = plan

    /** Every account switched on, but those switched off one by one. */
    var isOpenAll by mutableStateOf(false)
    var canUseAccCount by mutableStateOf(0)
    var showBuyAccDialog by mutableStateOf(false)

    /** The price of one more account (fen). */
    var buyPrice by mutableStateOf<Long?>(null)
    var categoriesCount by mutableStateOf(0)
    var planName by mutableStateOf("")

    val timeList: List<Long> get() = plan.value.times
    val typeList: List<Int> get() = plan.value.types

    fun updateProxyPlan(block: ProxyPlanModel.() -> Unit) {
        plan.value = plan.value.copy().apply(block)
    }

    fun updateProxyPlan(model: ProxyPlanModel) {
        plan.value = model
    }

    fun hasMix(): Boolean = ProxyPlanVM.Type.TYPE_MIXED.value in typeList

    /** Whether two posting times (of a day, so 23:50 is near 00:10) are less than 30 minutes apart. */
    fun showTimeHint(): Boolean {
        val sorted = timeList.sorted()
        val gaps = sorted.zipWithNext { a, b -> b - a } + listOfNotNull(sorted.firstOrNull()?.let { it + DAY - sorted.last() })
        return sorted.size > 1 && gaps.any { it < HALF_HOUR }
    }

    private companion object {
        const val HALF_HOUR = 30 * 60 * 1000L
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
