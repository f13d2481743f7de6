/*
 * Draws one small bordered text tag for each category in the current plan model, reading the state
 * while composing so that changes to the category list redraw the tags. The tags are emitted
 * straight into whatever layout the caller wraps around invoke, and nothing is drawn when the list
 * is empty.
 */
package com.briralia.handshop.proxy_plan.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briralia.handshop.R
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.utils.composeColor

internal class ProxyPlanCategoryChips(
    private val proxyPlan: State<ProxyPlanModel>
) {
    @Composable
    operator fun invoke() {
        run {
            // Border is applied before padding, so the 6dp by 2dp padding sits inside the 0.5dp
            // grey outline, between the outline and the text.
            proxyPlan.value.categories.forEach { label ->
                Text(
                    text = label.categoryName,
                    color = R.color.grey_555555.composeColor,
                    fontSize = 12.sp,
                    modifier = Modifier.border(
                        0.5.dp,
                        R.color.gray_cccccc.composeColor,
                        RoundedCornerShape(1.5.dp),
                    ).padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }
        }
    }

}
