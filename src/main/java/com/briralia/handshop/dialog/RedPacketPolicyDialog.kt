/*
 * Joins the reward tiers into one line per RewardInfo, adds them below a sentence naming the top
 * sortNumber, and shows the dialog with "终极奖励" as the title when none is given. The shown
 * AlertDialog is returned, so the caller can close it.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.task.task_target.model.RewardInfo

/** A task's end-reward tiers: who of the top [sortNumber] gets how much. */
object RedPacketPolicyDialog {

    @JvmStatic
    fun show(activity: FragmentActivity, title: String?, sortNumber: Int, rewardList: List<RewardInfo>): AlertDialog {
        val tiers = rewardList.joinToString("\n") {
            // A tier from rank 1 to 1 reads "第1名", and one from 2 to 5 reads "第2-5名". The reward
            // is formatted with formatPrice and followed by "元".
            val rank = if (it.startRank == it.endRank) "第${it.endRank}名" else "第${it.startRank}-${it.endRank}名"
            "$rank：${it.reward.formatPrice()}元"
        }
        return AlertDialog.Builder(activity)
            .setTitle(title ?: "终极奖励")
            .setMessage("任务结束时排名前${sortNumber}可得奖励\n$tiers")
            .setPositiveButton("知道了", null)
            .show()
    }
}
