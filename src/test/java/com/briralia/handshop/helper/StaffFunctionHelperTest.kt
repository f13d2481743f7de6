/*
 * Checks StaffFunctionHelper.takeTask for each target type listed below, plus one target with only
 * checkType 1. Each call uses the main screen's first task model. The started intent is opened in
 * its own activity, and that activity's screen must show the title mapped to the type. Types
 * mapped to "clue?" are checked through the intent's URL instead. The checkType target has no
 * matching type and falls back to the submit-for-review title.
 */
package com.briralia.handshop.helper

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.briralia.handshop.launch.AppLauncher.Companion.screenTexts
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.task.task_target.model.TargetType
import com.briralia.handshop.task.task_target.model.TargetType.*
import com.briralia.handshop.task.task_target.model.TaskTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StaffFunctionHelperTest : BackendTest() {

    @Test
    fun aTargetOfEachQuotaTypeOpensItsScreen() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get().also { idle() }
        val list = main.findViewById<RecyclerView>(R.id.recycleView)
        // Any loaded task model will do, and item 0 of the main screen's list adapter is taken.
        val model = (list.adapter as BaseQuickAdapter<*, *>).getItem(0) as TaskCenterContentModel
        val titles = mapOf(
            TARGET_TYPE_MOMENT to "推广动态", TARGET_TYPE_LIVE to "直播", TARGET_TYPE_CHAT_COUNT to "消息通知",
            TARGET_TYPE_CLIENT_COUNT to "clue?", TARGET_TYPE_NEW_CLIENT_COUNT to "clue?", TARGET_TYPE_INVITE_STAFF_COUNT to "我的客户",
            TARGET_TYPE_PRODUCT_SALES_COUNT to "推广商品", TARGET_TYPE_PRODUCT_SALES_AMOUNT to "推广商品", TARGET_TYPE_PRODUCT to "推广商品",
            TARGET_TYPE_ORDER_COUNT to "推广商品", TARGET_TYPE_SALES_AMOUNT to "推广商品", TARGET_TYPE_LIVE_PEOPLE_COUNT to "直播",
            TARGET_TYPE_LIVE_ORDER_COUNT to "直播", TARGET_TYPE_LIVE_ORDER_AMOUNT to "直播",
            TARGET_TYPE_LIVE_LESSON_STUDY_TIME to "课程学习", TARGET_TYPE_VIDEO_LESSON_STUDY_TIME to "课程学习"
        )
        // TaskTarget carries its type as the enum's name; the extra target sets only checkType and
        // leaves targetType at its default.
        val targets = titles.keys.map { TaskTarget(targetType = it.name) } + TaskTarget(checkType = 1)
        for (target in targets) {
            StaffFunctionHelper.takeTask(main, model, target)
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // The name is matched against TargetType values to get the map key back. A target with
            // no match, here the checkType one, gets the fallback title.
            val title = titles[TargetType.values().firstOrNull { it.name == target.targetType }] ?: "提交审核"
            if (title == "clue?") {
                assertTrue(intent.getStringExtra("url")!!.contains(title))
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val host = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            idle()
            assertTrue(target.targetType, screenTexts(host.window.decorView).contains(title))
        }
    }
}
