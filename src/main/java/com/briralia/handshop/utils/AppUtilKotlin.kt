package com.briralia.handshop.utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

object AppUtilKotlin {
    /** Opens [schema] (a Douyin link) in the Douyin app; false when no app takes it. */
    fun openDouyin(activity: FragmentActivity, schema: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schema)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        ViewUtils.showToast("请先安装抖音")
        false
    }

    /** Shows the Douyin video [videoId] in the Douyin app. */
    fun openDouyinVideo(activity: FragmentActivity, videoId: String?) {
        openDouyin(activity, "snssdk1128://aweme/detail/$videoId")
    }
}
