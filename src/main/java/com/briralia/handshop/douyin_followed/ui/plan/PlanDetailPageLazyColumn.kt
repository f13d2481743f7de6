/*
 * Builds the plan detail lazy list as an object that can be passed wherever a LazyListScope
 * builder function is expected. It emits a header driven by the plan state, then either an empty
 * placeholder or one row per entry in the view model's list, then a footer that receives the
 * enclosing column scope.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.briralia.handshop.douyin_followed.entity.PlanEntity
import com.briralia.handshop.module.red_envelope_inviter.view.release_envelope.HorDividerBothEndsSpace

internal class PlanDetailPageLazyColumn(
    private val vm: PlanDetailVM,
    private val planState: State<PlanEntity>,
    private val planDetail: PlanDetail,
    private val thisColumn: ColumnScope,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            item { PlanDetailHeader(planState) }

            if (vm.listData.isEmpty()) {
                //列表无数据UI
                item { ListEmptyUI() }
            } else {
                // The list is captured once, so the count given to items and every list[it] lookup
                // use the same reference.
                val list = vm.listData
                // With null keys and content types, rows are identified by position. For example,
                // 3 templates give 5 entries (header, three rows, footer), and only rows 1 and 2
                // get a divider above them.
                items(
                    list.size,
                    key = null,
                    contentType = { null }
                ) {
                    val template = list[it]
                    // divider between items, none before the first one
                    if (it != 0) HorDividerBothEndsSpace()
                    // Reads planState.value inside the row, so each row composes with the plan's
                    // current value.
                    planDetail.TemplateItemView(this@PlanDetailPageLazyColumn.planState.value, template, vm)
                }
            }

            item { PlanDetailFooter(thisColumn) }
        }
    }
}
