/*
 * Tests the screen that shows one generated work. work() inserts an opus row for orgId 2001 and
 * template 301 with default copy, and each test can override fields. open() starts OpusPreviewFra
 * for a result and returns its CommonAct host and fragment. The long test follows a work from
 * synthesis progress through playback, copy rewrite, publishing, viewing, sharing, download from
 * the menu popup, and deletion after confirmation. The other tests check the completion result,
 * re-editing through TemplatePlayFra, and the block on an expired staff account.
 */
package com.garbevik.composedemo.ui.follow.opus

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.douyin_followed.ui.template.TemplatePlayFra
import com.briralia.handshop.helper.ShareMoreHelper
import com.briralia.handshop.idle
import com.briralia.handshop.utils.timeFormat
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class OpusPreviewFraTest : BackendTest() {
    private lateinit var main: YCMainActivity

    /** A work of the signed-in user after template 301. */
    private fun work(vararg fields: Pair<String, Any?>): Long = BackendServer.insert("opus", BackendServer.obj(
        "orgId" to 2001, "templateId" to 301, "sendStatus" to 0, "createTime" to 1759300000000, "copywritingContent" to "新店开业，进店有礼", *fields
    ))["id"].asLong()

    /** Opens work [id] the way the records list does; its host and screen. */
    private fun open(id: Long, showEdit: Boolean = true): Pair<CommonAct, OpusPreviewFra> {
        // main is kept in a field so a test can read what start() launched from it.
        main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        OpusPreviewFra.start(main, id, showEdit).subscribe()
        val host = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()
        // The fragment must be the host's only fragment.
        return host to host.supportFragmentManager.fragments.single() as OpusPreviewFra
    }

    /** Clicks the entry [text] of the menu popup on top. */
    private fun menu(text: String) {
        // Walks the view tree depth first and returns the first TextView whose text equals text,
        // or null when none does. The !! below then fails the test.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // latestPopupWindow is the most recently shown popup, so the menu must have been opened
        // just before.
        find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!.performClick()
        idle()
    }

    @Test
    fun aWorkIsFollowedThroughItsSynthesisThenRewrittenPublishedPromotedDownloadedAndDeleted() {
        // These are the bytes served for m1.mp4. The downloaded file is later compared against
        // them.
        BackendServer.files["m1.mp4"] = byteArrayOf(1, 2, 3)
        // syntheStatus 1 with progress "0" keeps the loading layer up with 0% in its tips.
        val id = work("syntheStatus" to 1, "synthesisProgress" to "0", "videoList" to listOf(mapOf("uploadVideoUrl" to BackendServer.url + "files/m1.mp4")))
        val (host, fra) = open(id)
        with(fra.binding) {
            assertEquals(1759300000000.timeFormat() + "生成", tvTime.text.toString())
            assertEquals(View.VISIBLE, flLoading.visibility)
            assertEquals("AI人工智能正在拼命剪辑中0%", tvLoadingTips.text.toString())
            // After 3 s the tips read 50%. After another 3 s the content is shown and the video
            // plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals("AI人工智能正在拼命剪辑中50%", tvLoadingTips.text.toString())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(View.VISIBLE, flContent.visibility)
            // The played url is files/opus-<id>.mp4, not the uploaded m1.mp4.
            assertEquals(BackendServer.url + "files/opus-$id.mp4", videoView.url)
            assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, videoView.currentState)

            // Changing the copy updates both the screen and the backend row.
            btnChange.performClick()
            assertEquals("好物推荐，欢迎光临", tvCopywriting.text.toString())
            assertEquals("好物推荐，欢迎光临", BackendServer.find("opus", id)!!["copywritingContent"].asText())

            assertEquals("前往抖音发布", btnPush.text.toString())
            // Publishing launches a share URI built from the work id and the org's open id, and
            // sets sendStatus to 1. The button then turns into a view action with its own URI.
            btnPush.performClick()
            assertEquals("snssdk1128://openplatform/share?share_type=h5&video_id=dy-$id&open_id=dy-open-2001", shadowOf(host).nextStartedActivity.dataString)
            assertEquals(1, BackendServer.find("opus", id)!!["sendStatus"].asInt())
            assertEquals("前往抖音查看", btnPush.text.toString())
            btnPush.performClick()
            assertEquals("snssdk1128://aweme/detail/dy-$id", shadowOf(host).nextStartedActivity.dataString)

            btnMore.performClick()
            // The shared intent is wrapped in the started intent's EXTRA_INTENT. Its text must
            // contain the video path.
            val shared = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("files/opus-$id.mp4"))

            ivMore.performClick()
            idle()
            menu("下载作品")
            // Downloading writes the served bytes to filesDir/video/opus_<id>.mp4.
            assertArrayEquals(byteArrayOf(1, 2, 3), File(host.filesDir, "video/opus_$id.mp4").readBytes())

            ivMore.performClick()
            idle()
            menu("删除")
            // Deletion is confirmed with the dialog's positive button. Afterwards the row is gone
            // and the host finishes with RESULT_OK, recordId and result true.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        assertNull(BackendServer.find("opus", id))
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        // The fallback of 0 never equals an inserted id, so a missing extra fails this check.
        assertEquals(id, shadowOf(host).resultIntent.getLongExtra("recordId", 0))
        assertTrue(shadowOf(host).resultIntent.getBooleanExtra("result", false))
    }

    @Test
    fun completingHandsBackTheWorkAndReEditingGoesThroughItsTemplate() {
        // A finished work (status 2) with createTime null, so the time line is empty.
        val id = work("syntheStatus" to 2, "resultVideoUrl" to "https://assets.example/opus/1.mp4", "createTime" to null)
        // With showEdit false, the back control hides and the title action reads "完成". Clicking it
        // returns RESULT_OK with ID 301 and the record id.
        val (done, doneFra) = open(id, showEdit = false)
        assertEquals("", doneFra.binding.tvTime.text.toString())
        assertEquals(View.GONE, doneFra.binding.llBack.visibility)
        assertEquals("完成", doneFra.binding.tvTitleRight.text.toString())
        doneFra.binding.tvTitleRight.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)
        assertEquals(301L, shadowOf(done).resultIntent.getLongExtra("ID", 0))
        assertEquals(id, shadowOf(done).resultIntent.getLongExtra("recordId", 0))

        // Opened again with showEdit true, the same action reads "查看模板" and starts TemplatePlayFra
        // with ID 301. A result of true from it finishes this screen and passes result true on.
        val (host, fra) = open(id)
        assertEquals("查看模板", fra.binding.tvTitleRight.text.toString())
        fra.binding.tvTitleRight.performClick()
        val play = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(TemplatePlayFra::class.java, play.getSerializableExtra("FRAGMENT_CLASS"))
        assertEquals(301L, play.getBundleExtra("FRAGMENT_BUNDLE")!!.getLong("ID"))
        shadowOf(host).receiveResult(play, Activity.RESULT_OK, Intent().putExtra("result", true))
        idle()
        assertTrue(host.isFinishing)
        assertTrue(shadowOf(host).resultIntent.getBooleanExtra("result", false))
    }

    @Test
    fun anExpiredStaffAccountCannotOpenAWork() {
        // Setting expireTime to 1 on the only staffExpirations row makes start() launch nothing
        // and show STAFF_EXPIRED as a toast.
        BackendServer.rows("staffExpirations").single().put("expireTime", 1L)
        main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        OpusPreviewFra.start(main, work("syntheStatus" to 2)).subscribe()
        assertNull(shadowOf(main).nextStartedActivityForResult)
        assertEquals(ShareMoreHelper.STAFF_EXPIRED, ShadowToast.getTextOfLatestToast())
    }
}
