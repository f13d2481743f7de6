/*
 * Tests the staff task center placed in the main activity's layoutContainer against the back end's
 * seeded tables. It covers the header counts, brand tasks paged five at a time, the in-progress
 * and ended filter, the sub-task buttons and the actions reached from a row. Small helpers locate
 * the center fragment, the RecyclerView inside its child fragment and the share buttons of a row's
 * sub-task list. Every helper that acts ends with idle(), so back-end answers have reached the
 * screen before the next lookup. Activities started from the screen are read from the
 * application's shadow, one per call of started().
 */
package com.briralia.handshop.fragment.task

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.Config
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommissionActivity
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.view.AddStoreVideoPartFragment
import com.briralia.handshop.douyin_followed.ui.plan.PlanDetail
import com.briralia.handshop.helper.ShareMoreHelper
import com.briralia.handshop.launch.AppLauncher.Companion.screenTexts
import com.briralia.handshop.release_moment.view.ReleaseDynamicComposeFra
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import io.reactivex.android.plugins.RxAndroidPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class StaffTaskCenterFragmentTest : BackendTest() {
    /**
     * The activity is built on first use, so a test that builds its own main activity, as
     * headerCountsTitleAndBack does, never creates this one; the first center() or list() call
     * triggers it.
     */
    private val main by lazy { Robolectric.buildActivity(YCMainActivity::class.java).setup().get().also { idle() } }

    /** Answers reach the screen through the main looper, as they would: not inside the scroll that asked for them. */
    @Before
    fun answerOnTheLooper() = RxAndroidPlugins.setMainThreadSchedulerHandler { it }

    /**
     * This moves the main looper 300 ms forward in virtual time, so posts delayed within that span
     * run too, not only those already due. It shadows the shared idle() that the other tests
     * import.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    private fun center(act: androidx.fragment.app.FragmentActivity = main) =
        act.supportFragmentManager.findFragmentById(R.id.layoutContainer) as StaffTaskCenterFragment
    /**
     * The list belongs to the child fragment in layoutContent, so it is looked up again on each
     * call, and after a filter change the current child's list is the one returned.
     */
    private fun list() = center().childFragmentManager.findFragmentById(R.id.layoutContent)!!.requireView().findViewById<RecyclerView>(R.id.recycleView)
    /**
     * Scrolling first lets the holder at that position be created; for a row not laid out,
     * findViewHolderForAdapterPosition returns null, which the !! turns into a test failure.
     */
    private fun row(position: Int): View {
        list().scrollToPosition(position)
        idle()
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun click(view: View) = view.performClick().also { idle() }
    /**
     * Only the sub-task rows currently attached (childCount) are read, in order, and each one's
     * btnShare is taken; the index callers pass picks the sub-task.
     */
    private fun buttons(position: Int) = row(position).findViewById<RecyclerView>(R.id.rvSubTask).let { sub ->
        (0 until sub.childCount).map { sub.getChildAt(it).findViewById<TextView>(R.id.btnShare) }
    }
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * Three very large scrolls, each followed by idle, reach the end of the list so the adapter
     * asks for the next page. With 5 per page, 8 tasks later show that a second page of 3 arrived.
     */
    private fun loadMore() = repeat(3) { list().scrollBy(0, 100000); idle() }
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun header(b: com.briralia.handshop.databinding.StaffNewTaskCeterBinding) =
        listOf(b.tvUnCompleted, b.tvWillIncome, b.tvIncome).map { it.text.toString() }

    @Test
    fun headerCountsTitleAndBack() {
        val ctl = Robolectric.buildActivity(YCMainActivity::class.java).setup().also { idle() }
        val b = center(ctl.get()).binding
        assertEquals(listOf("9", "30", "153"), header(b))
        assertEquals("任务中心", b.layoutTitle.txtTitle.text.toString())
        assertEquals(View.GONE, b.layoutTitle.btnBack.visibility)
        // every target finished and no income any more: asked again on resume, 0 shows "--"
        BackendServer.table("taskIncomes").removeAll()
        BackendServer.rows("brandTasks").forEach { r -> r["staffQuotaList"].forEach { (it as ObjectNode).put("finishNum", 99) } }
        ctl.pause().resume()
        idle()
        assertEquals(listOf("--", "--", "--"), header(b))

        // Started with a title, the center opens in a CommonAct built from the intent started()
        // returns. In that host it shows the given title and a visible back button, unlike inside
        // the main activity, and the back button finishes the host.
        StaffTaskCenterFragment.start(ctl.get(), "我的任务")
        val host = Robolectric.buildActivity(CommonAct::class.java, started()).setup().get().also { idle() }
        val hb = center(host).binding
        assertEquals("我的任务", hb.layoutTitle.txtTitle.text.toString())
        assertEquals(View.VISIBLE, hb.layoutTitle.btnBack.visibility)
        click(hb.layoutTitle.btnBack)
        assertTrue(host.isFinishing)
    }

    @Test
    fun brandTasksInProgressFiveAPageThenEndedThroughTheFilter() {
        assertEquals(5, list().adapter!!.itemCount)
        val first = screenTexts(row(0))
        assertEquals(listOf("小明手机店", "总部", "每日推广新品手机"), first.take(3))
        // The period date is year-month-day without zero padding, followed by the remaining time,
        // so the pattern accepts months and days of one or two digits.
        assertTrue(first[3], first[3].matches(Regex("每日任务 \\| \\d{4}-\\d+-\\d+ 剩余.*")))
        assertEquals(listOf("排行榜单", "终极奖励", "推广该商品完成以下目标", "新款手机X1", "去推广"), first.drop(4).take(5))
        loadMore()
        // data.size counts only the loaded tasks, apart from any footer or load-more row the
        // adapter adds to itemCount.
        assertEquals(8, (list().adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
        assertTrue(screenTexts(list()).contains("已无更多，查看已结束任务"))
        // Each row's first sub-task button is labelled by its target type; rows 4 and 5 share a
        // label.
        assertEquals(listOf("去推广", "去邀请", "去上传", "去跟拍", "去发布", "去发布", "去推广", "去跟进"),
            (0 until 8).map { buttons(it)[0].text.toString() })

        click(center().binding.btnFilter)
        // The filter is a plain AlertDialog list whose two items are in progress and ended, in
        // that order, so clicking item 1 selects the ended status.
        assertEquals(listOf("进行中", "已结束"), (0 until 2).map { dialog().listView.adapter.getItem(it).toString() })
        shadowOf(dialog()).clickOnItem(1)
        idle()
        assertEquals(1, list().adapter!!.itemCount)
        assertTrue(screenTexts(row(0)).contains("双十一冲刺"))
        // The single ended task's button reads ended and is disabled.
        buttons(0)[0].let { assertEquals("已结束", it.text.toString()); assertFalse(it.isEnabled) }
    }

    @Test
    fun anEmptyListShowsItsTextAndAFooterToTheOtherStatus() {
        // Deleting task 309 empties the ended status. Position 0 then holds the empty-state text,
        // and position 1 holds a footer that points to the other status.
        BackendServer.delete("brandTasks", 309)
        click(center().binding.btnFilter)
        shadowOf(dialog()).clickOnItem(1)
        idle()
        assertEquals(listOf("当前暂无已结束的任务"), screenTexts(row(0)))
        val footer = row(1)
        assertEquals(listOf("已无更多，查看进行中任务"), screenTexts(footer))
        // The footer's click target is the parent of tvDesc. Clicking it switches back to in
        // progress and reloads the five-row first page.
        click(footer.findViewById<View>(R.id.tvDesc).parent as View)
        assertEquals(5, list().adapter!!.itemCount)
    }

    @Test
    fun subTaskButtonsCheckTheStaffAccountThenOpenTheScreenOfTheirType() {
        // tap clicks one sub-task button and returns the next started intent, or null when the
        // click only raised a dialog or a toast.
        fun tap(position: Int, button: Int = 0): Intent? = click(buttons(position)[button]).let { started() }
        tap(1)!!.let { assertTrue(it.getStringExtra("url")!!.contains("team/invite")); assertEquals("邀请组员", it.getStringExtra("title")) }
        tap(2)!!.let {
            assertEquals(AddStoreVideoPartFragment::class.java, it.getSerializableExtra("FRAGMENT_CLASS"))
            assertEquals(801L, it.getBundleExtra("FRAGMENT_BUNDLE")!!.getLong("photoId"))
        }
        tap(3)!!.let {
            assertEquals(PlanDetail::class.java, it.getSerializableExtra("FRAGMENT_CLASS"))
            assertEquals(701L, it.getBundleExtra("FRAGMENT_BUNDLE")!!.getLong("planId"))
        }
        // Rows 5 and 7 come from the second page, so that page is loaded before they are tapped.
        loadMore()
        assertEquals(ReleaseDynamicComposeFra::class.java, tap(4)!!.getSerializableExtra("FRAGMENT_CLASS"))
        assertNull(tap(5)) // scan or spread: asked first
        // Choosing dialog item 0 leads to the clue page, which is checked by its URL.
        shadowOf(dialog()).clickOnItem(0)
        idle()
        assertTrue(started()!!.getStringExtra("url")!!.contains("clue?"))
        // Row 7's link carries the boss org id 1002 taken from its task.
        assertTrue(tap(7)!!.getStringExtra("url")!!.contains("bossOrgId=1002"))

        // the signed-in staff member's own account at shop 1001 has expired: stopped there
        BackendServer.rows("staffExpirations").single().put("expireTime", 1L)
        // The account check runs before the button's action, so row 1's invite, which opened a
        // page above, now starts nothing and shows ShareMoreHelper's expiry text.
        assertNull(tap(1))
        assertEquals(ShareMoreHelper.STAFF_EXPIRED, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun promotingSharesTheGoodsLiveAndMomentThroughTheSharePanel() {
        // The share panel starts a chooser whose EXTRA_INTENT holds the send intent; that intent's
        // EXTRA_TEXT is the shared link.
        fun shared(position: Int, button: Int) = click(buttons(position)[button]).let { started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!! }
        // a headquarters task's goods: the shop's copy is made and shared
        val goods = shared(0, 0)
        // single fails the test unless exactly one shop goods row points back to source goods 501.
        val copy = BackendServer.rows("shopGoods").single { it.path("sourceGoodsId").asLong() == 501L }
        assertEquals(1001L, copy["orgId"].asLong())
        assertTrue(goods, goods.contains("share/goods") && goods.contains("id=${copy["id"].asLong()}"))
        loadMore()
        assertTrue(shared(6, 0).contains("share/live"))
        // Row 6's second button shares the moment; its link carries moment id 901 and task id 308.
        shared(6, 1).let { assertTrue(it, it.contains("share/moment") && it.contains("id=901") && it.contains("taskId=308")) }
    }

    @Test
    fun periodPickerRankEndRewardCommissionTipsAndFlush() {
        click(row(0).findViewById(R.id.tvRank))
        started()!!.let { assertTrue(it.getStringExtra("url")!!.contains("task/staffRanking")); assertEquals("排行榜单", it.getStringExtra("title")) }
        click(row(0).findViewById(R.id.layoutEndReward))
        // The end reward dialog lists rank ranges with their amounts, one per line.
        assertTrue(shadowOf(dialog()).message.toString().contains("第1名：100元\n第2-5名：50元"))

        // yesterday's period replaces the row
        click(row(0).findViewById(R.id.tvRemainingTime))
        // The period picker offers three periods. Item 1 is the day before today, formatted
        // unpadded like the row's date, after which the row shows the period as ended.
        assertEquals(3, dialog().listView.adapter.count)
        shadowOf(dialog()).clickOnItem(1)
        idle()
        val yesterday = java.time.LocalDate.now().minusDays(1).let { "${it.year}-${it.monthValue}-${it.dayOfMonth}" }
        assertEquals("每日任务 | $yesterday 已结束", row(0).findViewById<TextView>(R.id.tvRemainingTime).text.toString())
        assertEquals("已结束", buttons(0)[0].text.toString())

        click(center().binding.layoutCash)
        assertEquals(CommissionActivity::class.java.name, started()!!.component!!.className)
        click(center().binding.btnTodoTips)
        assertEquals(StaffTaskTipFragment::class.java, started()!!.getSerializableExtra("FRAGMENT_CLASS"))

        // The row click runs with the global debug flag on, and finally restores the flag even if
        // the click throws. The check below then expects task 302 to carry a flushTime.
        Config.isDebugMode = true
        try {
            click(row(1))
        } finally {
            Config.isDebugMode = false
        }
        assertTrue(BackendServer.find("brandTasks", 302)!!.has("flushTime"))
    }
}
