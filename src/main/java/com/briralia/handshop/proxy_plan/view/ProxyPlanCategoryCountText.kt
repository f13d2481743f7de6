/*
 * Draws the category summary line as an IconText. In release mode this is either a prompt string
 * or a coloured count with a suffix, followed by an arrow drawable. In other modes it is a single
 * fixed description string. The count comes from uiState, while the choice of the prompt reads the
 * categories in the plan model.
 */
package com.briralia.handshop.proxy_plan.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.sp
import com.briralia.handshop.R
import com.briralia.handshop.base.AppTheme
import com.briralia.handshop.compose.IconText
import com.briralia.handshop.composelib.ext.annotatedString.appendStr
import com.briralia.handshop.composelib.ext.span
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.proxy_plan.view.uiState.ProxyPlanState
import com.briralia.handshop.proxy_plan.vm.ProxyPlanVM
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.judge

internal class ProxyPlanCategoryCountText(
    private val vm: ProxyPlanVM,
    private val uiState: ProxyPlanState,
    private val proxyPlan: State<ProxyPlanModel>
) {
    @Composable
    operator fun invoke() {
        run {
            // The list holds mixed element kinds (a String or an AnnotatedString, then a drawable
            // resource id), so IconText must accept each kind. The list is built on every
            // composition, even when the other branch is shown.
            val contentList = listOf(
                if (proxyPlan.value.categories.isEmpty() && vm.isReleaseMode()) {
                    "请选择"
                } else {
                    // The number uses uiState.categoriesCount rather than categories.size, so the
                    // two can differ. For example, a count of 3 renders as a primary-coloured "3"
                    // followed by the plain suffix "个".
                    span(
                        text = uiState.categoriesCount.toString(),
                        style = SpanStyle(color = AppTheme.colorPrimary.color)
                    ).appendStr("个").toAnnotatedString()
                },
                R.drawable.img_proxy_plan_arrow_right
            )

            // judge picks on vm.isReleaseMode() between the count-plus-arrow list and a single fixed
            // description line.
            IconText(
                trailingIconList = judge(
                    vm.isReleaseMode(),
                    contentList,
                    listOf("代发以下已生成且未发布的作品")
                ),
                color = R.color.grey_555555.composeColor,
                fontSize = 13.sp
            )
        }
    }

}
