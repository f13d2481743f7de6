/*
 * Click handler that sends the plan model current at the moment of the click, not at construction,
 * to vm.selectCategories.
 */
package com.briralia.handshop.proxy_plan.view

import androidx.compose.runtime.State
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM

internal class ProxyPlanCategorySelectAction(
    private val vm: ProxyPlanVM,
    private val proxyPlan: State<ProxyPlanModel>
) : Function0<Unit> {
    override fun invoke() {
        vm.selectCategories(proxyPlan.value)
    }
}
