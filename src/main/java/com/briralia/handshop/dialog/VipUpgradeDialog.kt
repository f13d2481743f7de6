/*
 * Offers a membership upgrade. "去升级" calls BuyCreativeCountDialog.buy with type 2, the membership,
 * and no price or count, which buy turns into a payment of 0.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/** Offers the membership upgrade that making more works needs. */
class VipUpgradeDialog {
    fun show(activity: FragmentActivity) {
        AlertDialog.Builder(activity).setTitle("升级会员")
            .setMessage("当前生成作品数已用完，升级会员后可继续生成作品")
            .setPositiveButton("去升级") { _, _ -> BuyCreativeCountDialog.buy(activity, 2, null, null) }
            .setNegativeButton("取消", null)
            .show()
    }
}
