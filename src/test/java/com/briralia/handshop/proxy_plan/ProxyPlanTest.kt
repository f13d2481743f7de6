/*
 * Tests the proxy plan screen, a Compose fragment hosted in CommonAct, against the back end's
 * dyAutoPlans and dyAutoPlanAccounts tables. open starts the screen from a fresh main activity,
 * optionally for an existing plan. The helpers click Compose nodes by text, toggle switches by
 * label, pick times in the time dialog, answer confirm dialogs and read toasts. Creation is
 * checked one argument at a time through the toast each save shows, then through the stored rows.
 * The other tests cover the all-on switch, adding a Douyin account until the quota is used, buying
 * quota, the plan detail and editing.
 */
package com.briralia.handshop.proxy_plan

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.briralia.backend.BackendServer
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.helper.PlatformAuthHelper
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.proxy_plan.view.ProxyPlanFra
import com.briralia.handshop.utils.timeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.Calendar

@Config(qualifiers = "w400dp-h1400dp")
class ProxyPlanTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens the plan screen through its start, from the main screen; its host. */
    private fun open(planId: Long? = null): CommonAct {
        val act = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        // ProxyPlanFra.start returns a stream that is subscribed here; the host is built from the
        // intent the main activity started for result.
        ProxyPlanFra.start(act, planId).subscribe()
        val host = Robolectric.buildActivity(CommonAct::class.java, shadowOf(act).nextStartedActivityForResult.intent).setup().get()
        compose.waitForIdle()
        return host
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * This matches a node that is both toggleable and carries the text, so the switch is clicked
     * rather than a plain label with the same words.
     */
    private fun switchOf(text: String) = compose.onNode(isToggleable() and hasText(text)).performClick()

    /**
     * reset clears the recorded toast, so the next call returns null unless a new toast appeared,
     * instead of the previous text.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }

    /** Answers the confirm dialog on top, after checking its message. */
    private fun confirm(message: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(message, shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Draining the looper and then waiting for Compose lets the work the positive button
        // starts, including back-end answers, reach the screen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun pickTime(hour: Int, minute: Int) {
        click("+ 添加时间")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // A depth-first search of the dialog's view tree for the first TimePicker, returning null
        // when there is none.
        fun find(v: View): TimePicker? = v as? TimePicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.apply { this.hour = hour; this.minute = minute }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /**
     * clear zeroes every field, and the date is fixed at 1970-01-01, so the value is the time of
     * day in the default time zone; with UTC, 9:00 gives 9 × 3600000 = 32400000. Saved plan times
     * are compared with this value.
     */
    private fun timeOfDay(hour: Int, minute: Int) =
        Calendar.getInstance().apply { clear(); set(1970, 0, 1, hour, minute) }.timeInMillis

    private fun plan(id: Long) = BackendServer.find("dyAutoPlans", id)!!

    private fun link(planId: Long, accountId: Long) =
        BackendServer.rows("dyAutoPlanAccounts").first { it["planId"].asLong() == planId && it["accountId"].asLong() == accountId }

    @Test
    fun createPlanChecksEachArgumentThenSavesAfterTheConfirm() {
        val host = open()
        compose.onNodeWithText("创建代发计划").assertExists()
        compose.onNodeWithText("剩余名额：1").assertExists()
        click("保存")
        assertEquals("请选择代发内容", toast())
        click("混剪作品")
        click("保存")
        assertEquals("请确认具体的混剪作品", toast())

        // the work categories, chosen on the blast store's screen
        click("请选择")
        val picker = shadowOf(host).nextStartedActivityForResult.intent
        val pickerHost = Robolectric.buildActivity(CommonAct::class.java, picker).setup().get()
        compose.waitForIdle()
        click("新机到店（可用1）")
        click("确定")
        shadowOf(host).receiveResult(picker, shadowOf(pickerHost).resultCode, shadowOf(pickerHost).resultIntent)
        compose.waitForIdle()
        compose.onNodeWithText("新机到店").assertExists()
        compose.onNodeWithText("1个").assertExists()
        click("保存")
        assertEquals("请确认代发时间", toast())

        pickTime(9, 0)
        pickTime(9, 20)
        click("保存")
        assertEquals("代发时间请间隔30分钟以上", toast())
        // A time chip's text is its HH:mm followed by " ×". Removing 9:20 leaves only 9:00, which
        // passes the 30-minute spacing check that 9:00 and 9:20 failed together.
        click(timeOfDay(9, 20).timeFormat("HH:mm") + " ×")
        click("保存")
        assertEquals("请选择账号开启代发", toast())

        // switching an account on asks first, as the shop's accounts are already in a running plan
        switchOf("城东小明")
        confirm("已加入其他代发计划，确认选择？")
        click("保存")
        confirm("确认创建此代发计划？")
        val saved = plan(2)
        // One content type, one time and one category are stored, matching what was picked above.
        assertEquals(listOf(1), saved["types"].map { it.asInt() })
        assertEquals(listOf(timeOfDay(9, 0)), saved["times"].map { it.asLong() })
        assertEquals(listOf(1L), saved["categories"].map { it["categoryId"].asLong() })
        assertEquals(1, link(2, 3)["enabled"].asInt())
        // Only the account that was switched on gets linked to the new plan 2.
        assertEquals(1, BackendServer.rows("dyAutoPlanAccounts").count { it["planId"].asLong() == 2L })
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }

    @Test
    fun withAllSwitchedOnEveryAccountOfTheShopGoesButThoseSwitchedOff() {
        open()
        click("跟拍作品")
        pickTime(9, 0)
        switchOf("全部开启")
        confirm("已加入其他代发计划，确认选择？")
        switchOf("小明数码")
        click("保存")
        confirm("确认创建此代发计划？")
        // All on links every shop account, and switching 小明数码 off drops account 2, which leaves
        // accounts 1 and 3 in that order.
        assertEquals(listOf(1L, 3L), BackendServer.rows("dyAutoPlanAccounts").filter { it["planId"].asLong() == 2L }.map { it["accountId"].asLong() })
    }

    @Test
    fun addingAnAccountGoesThroughTheDouyinPageUntilTheQuotaIsUsed() {
        val host = open()
        click("添加账号")
        val page = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(WebUrlHelper.getDouyinAuth(null), page.getStringExtra("url"))
        // the page signs in with Douyin (the stand-in) and has the back end bind that account
        val code = PlatformAuthHelper.toAuth(host, "douyin").blockingFirst()
        // The bind goes straight to the back end over HTTP with the code from PlatformAuthHelper.
        // The page then returns cancelled, yet the screen still reloads its accounts and shows the
        // bound one.
        URL(BackendServer.url + "proxyPlan/dyAutoAuthAccount?code=$code").readText()
        shadowOf(host).receiveResult(page, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        compose.onNodeWithText("抖音用户2001").assertExists()
        // The bound account uses the one remaining slot, so the remaining quota falls to 0.
        compose.onNodeWithText("剩余名额：0").assertExists()

        // staff are sent to the shop's owner
        click("添加账号")
        shadowOf(Looper.getMainLooper()).idle()
        // With no quota left, a staff user gets only this message dialog and no purchase option.
        assertEquals("名额已用完！请先联系商家", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun buyingQuotaOpensThePaymentPageAndAnUnpaidReturnLeavesTheQuota() {
        // With roleType 1 and a quota row of num 3, the screen shows zero remaining and offers the
        // purchase panel when an account is added.
        AccountHelper.updateUserCache(AccountHelper.getUser().apply { roleType = 1 })
        BackendServer.rows("dyAutoQuotas")[0].put("num", 3)
        val host = open()
        compose.onNodeWithText("剩余名额：0").assertExists()
        click("添加账号")
        compose.onNodeWithText("购买名额：¥99/个").assertExists()
        click("去购买")
        val page = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(WebUrlHelper.getDouyinSysHosting(), page.getStringExtra("url"))
        // A cancelled return from the payment page leaves the quota at 0 and closes the purchase
        // panel.
        shadowOf(host).receiveResult(page, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        compose.onNodeWithText("剩余名额：0").assertExists()
        compose.onNodeWithText("购买名额：¥99/个").assertDoesNotExist()
    }

    @Test
    fun openPlanShowsItsDetailSwitchesAndEndsAfterTheConfirm() {
        val host = open(planId = 1)
        compose.onNodeWithText("新机到店代发").assertExists()
        compose.onNodeWithText("代发以下已生成且未发布的作品").assertExists()
        compose.onNodeWithText("新机到店").assertExists()
        compose.onNodeWithText("跟拍作品：2个待代发").assertExists()

        switchOf("附带门店POI")
        // Each switch writes to the back end at once, with no save step: poiEnabled on the plan
        // and enabled on the account link both become 1.
        assertEquals(1, plan(1)["poiEnabled"].asInt())
        switchOf("小明数码")
        assertEquals(1, link(1, 2)["enabled"].asInt())

        click("结束计划")
        confirm("确认结束当前代发计划？")
        // Ending the plan sets its enabled flag to 0, and the row itself stays in the table.
        assertEquals(0, plan(1)["enabled"].asInt())
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }

    @Test
    fun editingKeepsTheAccountsAsTheyAre() {
        val detail = open(planId = 1)
        click("编辑")
        val edit = shadowOf(detail).nextStartedActivityForResult.intent
        val editHost = Robolectric.buildActivity(CommonAct::class.java, edit).setup().get()
        compose.waitForIdle()
        compose.onNodeWithText("编辑代发计划").assertExists()
        pickTime(12, 0)
        click("保存")
        confirm("确认修改此代发计划？")
        // The seeded plan had two times, so adding 12:00 makes three.
        assertEquals(3, plan(1)["times"].size())
        // account 2 stays off, though edit mode loads it
        assertEquals(0, link(1, 2)["enabled"].asInt())
        // Handing the edit host's result back to the detail host makes it reload and show the new
        // 12:00 time.
        shadowOf(detail).receiveResult(edit, shadowOf(editHost).resultCode, shadowOf(editHost).resultIntent)
        compose.waitForIdle()
        compose.onNodeWithText(timeOfDay(12, 0).timeFormat("HH:mm")).assertExists()
    }
}
