package com.briralia.handshop.helper

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.dialog.SharePolymericDialog
import com.briralia.url.TaskUrl

/** Shares a shop's goods. */
object ShareGoodsHelper {
    /** Shares the goods [goodsId] of the shop [bossOrgId] through the share panel. */
    @JvmStatic
    fun showGoodsShareDialog(activity: FragmentActivity, goodsId: Long?, bossOrgId: Long?) {
        SharePolymericDialog().share("分享商品", TaskUrl.sharePageUrl("goods", goodsId ?: 0, bossOrgId))
    }
}
