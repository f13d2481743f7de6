/*
 * Shows the entrust side of a plan in a Material alert dialog: who entrusted it, the requirement
 * and, when set, the reward. The title, the requirement label and the button text come from cached
 * blocks. All other text is built here from the plan.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briralia.handshop.douyin_followed.entity.PlanEntity
import com.briralia.handshop.douyin_followed.ui.common.Show

/**
 * Who entrusted [plan] to the user, with what requirement and reward. (Not in EntrustDetail.kt: that
 * file's ComposableSingletons, its title, label and button, are kept by hand.)
 */
@Composable
fun EntrustDetail(plan: PlanEntity, onDismiss: () -> Unit) {
    // A tap outside the dialog and the button both call onDismiss; the dialog stays until the
    // caller stops composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { `ComposableSingletons$EntrustDetailKt`.lambda_1.Show() },
        text = {
            Column {
                // A null entrustOrgName leaves nothing after the label.
                Text("委托方：${plan.entrustOrgName ?: ""}", color = Color(0xFF222222), fontSize = 14.sp)
                // The column adds 8 dp above the cached label, which is shown with no receiver.
                Column(Modifier.padding(top = 8.dp)) { `ComposableSingletons$EntrustDetailKt`.lambda_2.Show() }
                Text(plan.entrustRemark ?: "", color = Color(0xFF555555), fontSize = 14.sp)
                // A null or empty reward drops the whole line rather than showing an empty value.
                if (!plan.reward.isNullOrEmpty()) Text("奖励：${plan.reward}", Modifier.padding(top = 8.dp), color = Color(0xFFF23F44), fontSize = 14.sp)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { `ComposableSingletons$EntrustDetailKt`.lambda_3.Show() } }
    )
}
