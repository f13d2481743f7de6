/*
 * Robolectric tests of the short-video red packet flow, started from the main activity through
 * ReleaseShortVideoRedPacketFragment.start into a SampleFragmentContainerActivity. The flow's
 * redPacketInfo collects the start time from an alert dialog with a checkbox, a date picker and a
 * time picker. It then takes the icon from a Matisse picker, the campaign texts from a second
 * screen, and the reward rules from a following page. The tests hand each sub-screen's result back
 * by hand and check what the flow sends to the main activity. The class runs on
 * RobolectricTestRunner directly.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import com.briralia.handshop.R
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.briralia.handshop.modle.ShortVideoRedPacketInfo
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ShortVideoRedPacketSetActRuleFragmentTest {
    /**
     * Built on first use. JUnit makes a new instance for each test, so every test gets its own
     * main activity.
     */
    private val main by lazy { Robolectric.buildActivity(YCMainActivity::class.java).setup().get() }
    /**
     * Results that the main activity receives from the flow's start are collected here.
     */
    private val results = mutableListOf<ActivityResultInfo>()

    @After
    fun noMediaDir() {
        // A system property outlives the test, so the media directory set by the icon test is
        // cleared after each one.
        System.clearProperty(MatisseActivity.MEDIA_DIR_PROPERTY)
    }

    /** The flow opened by its start(), as a user reaches it. */
    private fun openFlow(info: ShortVideoRedPacketInfo? = null): SampleFragmentContainerActivity {
        ReleaseShortVideoRedPacketFragment.start(main, info).subscribe { results.add(it) }
        // The recorded intent is replayed into the container activity, which is idled before the
        // flow is read.
        return Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
            .setup().get().also { idle() }
    }

    private fun SampleFragmentContainerActivity.flow() =
        supportFragmentManager.findFragmentById(com.briralia.fmzj.R.id.layoutContainer) as ReleaseShortVideoRedPacketFragment

    private fun SampleFragmentContainerActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The text of the container's title bar, which changes as the flow moves between pages.
     */
    private fun SampleFragmentContainerActivity.title() = binding!!.titleBar.getTitle().toString()

    private fun SampleFragmentContainerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search that returns this view if it is of cls, otherwise the first match among
     * the children in index order, or null.
     */
    private fun <V : View> View.find(cls: Class<V>): V? = if (cls.isInstance(this)) cls.cast(this)
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cls) } }

    /**
     * The !! makes a missing view fail the test at the lookup.
     */
    private inline fun <reified V : View> View.find(): V = find(V::class.java)!!

    /**
     * Changes the latest alert dialog through block, then presses its positive button and idles so
     * that the choice reaches the flow.
     */
    private fun pickTime(block: (AlertDialog) -> Unit) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        block(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun startTimeIsPickedOrImmediateAndNeededToGoOn() {
        val act = openFlow()
        assertEquals("发短视频引流红包", act.title())
        assertEquals("下一步", act.text(R.id.btnNext))
        act.click(R.id.btnNext)
        // Without a start time, next is refused with this toast.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast())

        act.click(R.id.flowActStartTime)
        pickTime { it.window!!.decorView.find<CheckBox>().isChecked = true }
        assertEquals("发布后立即开始", act.text(R.id.tvActStartTimeDes))
        // Starting right after publishing is stored as -1.
        assertEquals(-1L, act.flow().redPacketInfo.startTime)

        act.click(R.id.flowActStartTime)
        pickTime {
            // Reopening the dialog shows the earlier immediate choice still checked.
            assertTrue(it.window!!.decorView.find<CheckBox>().isChecked)
            it.window!!.decorView.find<CheckBox>().isChecked = false
            // Next year keeps the date in the future. DatePicker months start at 0, so 0 is
            // January and the text reads 01-02.
            it.window!!.decorView.find<DatePicker>().updateDate(java.util.Calendar.getInstance()[java.util.Calendar.YEAR] + 1, 0, 2)
            it.window!!.decorView.find<TimePicker>().apply { hour = 9; minute = 30 }
        }
        val year = java.util.Calendar.getInstance()[java.util.Calendar.YEAR] + 1
        assertEquals("$year-01-02 09:30", act.text(R.id.tvActStartTimeDes))
        // The stored time equals the same text parsed back with TimeUtil in the same pattern.
        assertEquals(com.briralia.handshop.utils.TimeUtil.formatToLong("$year-01-02 09:30", "yyyy-MM-dd HH:mm"), act.flow().redPacketInfo.startTime)
    }

    @Test
    fun theIconComesFromThePicker() {
        val dir = Files.createTempDirectory("media").toFile()
        // The directory holds one three-byte file, which the assertion below expects as the picked
        // icon.
        val image = File(dir, "icon.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        System.setProperty(MatisseActivity.MEDIA_DIR_PROPERTY, dir.path)
        val act = openFlow()
        act.click(R.id.flowIcon)
        val pick = shadowOf(act).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, pick).setup().get()
        // The picker's result code and intent are handed back to the flow by hand.
        shadowOf(act).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        // The icon is kept as the picked file's absolute path.
        assertEquals(image.absolutePath, act.flow().redPacketInfo.iconUrl)
    }

    @Test
    fun theCampaignTextComesBackFromItsScreen() {
        val act = openFlow()
        act.click(R.id.flowActSetting)
        val started = shadowOf(act).nextStartedActivityForResult.intent
        val textScreen = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, started).setup().get()
        idle()
        assertEquals("活动文案设置", textScreen.title())
        textScreen.findViewById<EditText>(R.id.etMainTitle).setText("到店领红包")
        textScreen.findViewById<EditText>(R.id.etSendText).setText("快来看看")
        // Saving sets the text screen's result, which is then handed back to the flow.
        textScreen.click(R.id.btnSave)
        shadowOf(act).receiveResult(started, shadowOf(textScreen).resultCode, shadowOf(textScreen).resultIntent)
        idle()
        assertEquals(listOf("到店领红包", "快来看看"), act.flow().redPacketInfo.let { listOf(it.mainTitle, it.sendText) })
    }

    @Test
    fun rewardRulesComeNextAndTheFlowHandsBackTheRedPacket() {
        val act = openFlow()
        act.click(R.id.flowActRuleSetting)
        // The rules open as a page of the same activity, with their own title and a button reading
        // 完成; back returns to the first page.
        assertEquals("奖励规则", act.title())
        assertEquals("完成", act.text(R.id.btnNext))
        act.onBackPressed()
        idle()
        assertEquals("发短视频引流红包", act.title())

        // The start time is set directly so that the dialog is skipped. The first next opens the
        // rules, and the second finishes with the red packet.
        act.flow().redPacketInfo.startTime = -1
        act.click(R.id.btnNext)
        act.click(R.id.btnNext)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The red packet goes back under redPacketInfo with its start time kept.
        assertEquals(-1L, shadowOf(act).resultIntent.getParcelableExtra<ShortVideoRedPacketInfo>("redPacketInfo")!!.startTime)
    }

    @Test
    fun editingAStartedOneKeepsItsStartTimeAndRewardRules() {
        // An existing red packet with id 7 and status 2 opens in edit mode, shown by the 保存修改
        // button.
        val act = openFlow(ShortVideoRedPacketInfo(id = 7, startTime = 1735689600000, status = 2))
        assertEquals("保存修改", act.text(R.id.btnNext))
        assertEquals(com.briralia.handshop.utils.TimeUtil.formatOrderTime(1735689600000), act.text(R.id.tvActStartTimeDes))
        act.click(R.id.flowActStartTime)
        // Its start time cannot be changed.
        assertEquals("活动已开始，不可修改此时间", ShadowToast.getTextOfLatestToast())
        act.click(R.id.flowActRuleSetting)
        assertEquals("奖励规则不能修改", ShadowToast.getTextOfLatestToast())
        // A single next hands back the edited red packet, with no rules page in between.
        act.click(R.id.btnNext)
        assertEquals(7L, shadowOf(act).resultIntent.getParcelableExtra<ShortVideoRedPacketInfo>("redPacketInfo")!!.id)
    }
}
