/*
 * Supplies the LazyColumn body as a function over LazyListScope. The order is a header, then the
 * filter and the paged account rows, then a 40dp bottom spacer. The same plan, dirty value and vm
 * are passed to every child.
 */
package com.briralia.handshop.proxy_plan.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.briralia.handshop.proxy_plan.model.ProxyPlanAccountModel
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM

internal class ProxyPlanMainListContent(
    private val vm: ProxyPlanVM,
    private val lazyPagingItems: LazyPagingItems<ProxyPlanAccountModel>,
    private val proxyPlan: ProxyPlan,
    private val dirty: Int,
) : Function1<LazyListScope, Unit> {

    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            ProxyPlanMainHeader(proxyPlan, dirty, vm)
        }

        // The filter and the account list are hidden while editing
        if (!vm.isEditMode()) {
            // Edit mode is read only while this body runs, so switching modes shows up only when
            // the list content is rebuilt.
            listScope.item {
                ProxyPlanMainFilter(proxyPlan, vm, dirty)
            }

            // Each paged account is passed with its index. Rows not yet loaded are handed to
            // ProxyPlanMainItem as they come from the paging items.
            listScope.itemsIndexed(lazyPagingItems) { index, value ->
                ProxyPlanMainItem(proxyPlan, dirty, index, value)
            }
        }

        // The spacer is added in both modes, so the list always ends with 40dp of empty space.
        listScope.item {
            Spacer(modifier = Modifier.height(40.dp))
        }
    }

}
