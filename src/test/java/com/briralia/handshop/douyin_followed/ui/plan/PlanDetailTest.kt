/*
 * Covers the plan detail screen and the works list, each opened from a main activity into a
 * CommonAct host, against rows in the test back end. The tests read visible texts and click by
 * text, or by index where texts repeat. They then inspect the intents those clicks start, each
 * carrying a fragment class and its bundle. Works are inserted before a screen opens, so its first
 * load sees them.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import android.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.douyin_followed.ui.record.RecordListFra
import com.briralia.handshop.douyin_followed.ui.template.TemplatePlayFra
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.timeFormat
import com.garbevik.composedemo.ui.follow.opus.OpusPreviewFra
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * A tall screen, so the whole list down to its end marker can be found without scrolling.
 */
@Config(qualifiers = "w400dp-h1400dp")
class PlanDetailTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens a screen from the main screen the way its callers do; its host. */
    private fun open(start: (YCMainActivity) -> Unit): CommonAct {
        // The host is built from the intent that the start call left on the main activity.
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        start(main)
        val host = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivity).setup().get()
        compose.waitForIdle()
        return host
    }

    /** A work of the signed-in user. */
    private fun work(templateId: Long, planId: Long?, status: Int, time: Long) = BackendServer.insert("opus", BackendServer.obj(
        "orgId" to 2001, "templateId" to templateId, "planId" to planId, "syntheStatus" to status, "sendStatus" to 0, "createTime" to time
    ))["id"].asLong()

    private fun text(t: String) = compose.onNodeWithText(t)

    @Test
    fun aPlanShowsItsHeaderItsTemplatesItsEntrustAndOpensATemplate() {
        // One finished work of template 301 in plan 501, counted by the header.
        work(301, 501, 2, 1)
        val host = open { PlanDetail.start(it, 501) }
        // The expected dates come from the same formatter the screen uses, so the check does not
        // depend on the test's time zone.
        text("活动时间：${1759248000000.timeFormat("yyyy-MM-dd")} ~ ${4102444800000.timeFormat("yyyy-MM-dd")}").assertExists()
        text("已完成作品1条").assertExists()
        text("门店探店").assertExists()
        text("已使用6次").assertExists()
        text("新品开箱").assertExists()
        text("已使用2次").assertExists()
        text("—— 已经到底了 ——").assertExists()

        // Opens the entrust sheet; 我知道了 closes it again.
        text("委托详情 >").performClick()
        text("委托方：小明手机店").assertExists()
        text("用门店实拍素材跟拍，发布到自己的抖音号").assertExists()
        text("奖励：每条作品奖励5元").assertExists()
        text("我知道了").performClick()
        text("委托方：小明手机店").assertDoesNotExist()

        // The second 去跟拍 belongs to the second template, id 302, and the plan id is passed along
        // with the template id.
        compose.onAllNodesWithText("去跟拍")[1].performClick()
        val play = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(TemplatePlayFra::class.java, play.getSerializableExtra("FRAGMENT_CLASS"))
        val args = play.getBundleExtra("FRAGMENT_BUNDLE")!!
        assertEquals(302L, args.getLong("ID"))
        assertEquals(501L, args.getLong("planId"))
    }

    @Test
    fun aPlanWithoutTemplatesShowsTheEmptyState() {
        open { PlanDetail.start(it, 502) }
        text("暂无跟拍模板").assertExists()
        text("去跟拍").assertDoesNotExist()
        text("—— 已经到底了 ——").assertExists()
    }

    @Test
    fun aPlanThatCannotBeLoadedShowsTheEmptyState() {
        open { PlanDetail.start(it, 999) }
        text("暂无跟拍模板").assertExists()
        // An unknown plan id gives a toast and the empty state.
        assertEquals("计划不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun worksAreListedNewestFirstOpenedAndDeleted() {
        work(301, 501, 2, 1000)
        // A newer work in synthesis, without a plan; its id is kept to compare with the back end
        // later.
        val new = work(302, null, 1, 2000)
        val host = open { RecordListFra::class.java.startCommon(it) }
        text("没有更多了").assertExists()
        // Newest first means the work created at 2000 sits above the one created at 1000.
        val newest = text("新品开箱").fetchSemanticsNode().boundsInRoot.top
        assertTrue(newest < text("门店探店").fetchSemanticsNode().boundsInRoot.top)
        text("${2000L.timeFormat()}  合成中").assertExists()
        text("${1000L.timeFormat()}  已完成").assertExists()

        // Index 1 is the older work's delete; the confirm dialog's positive button removes that
        // work from the back end.
        compose.onAllNodesWithText("删除")[1].performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        compose.waitForIdle()
        text("门店探店").assertDoesNotExist()
        assertEquals(listOf(new), BackendServer.rows("opus").map { it["id"].asLong() })

        // After the deletion only one 查看 is left, and it opens the preview with the remaining
        // work's id.
        compose.onAllNodesWithText("查看")[0].performClick()
        val preview = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(OpusPreviewFra::class.java, preview.getSerializableExtra("FRAGMENT_CLASS"))
        assertEquals(new, preview.getBundleExtra("FRAGMENT_BUNDLE")!!.getLong("ID"))
    }
}
