/*
 * Robolectric tests of three screens: the template player, whose Compose content is queried
 * through an empty compose rule; the paged list of other users' follow videos; and the player
 * those videos open in. Each test builds the main activity, calls a start method and replays the
 * recorded intent into a CommonAct. Screens reached from there are checked through the class and
 * bundle extras of the next recorded intent rather than by opening them, except for the last
 * player.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.modle.Res.DouyinVideoInfo
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test runs on a 400 by 900 dp screen.
 */
@Config(qualifiers = "w400dp-h900dp")
class TemplatePlayFraTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun host(intent: android.content.Intent): CommonAct =
        Robolectric.buildActivity(CommonAct::class.java, intent).setup().get().also { compose.waitForIdle() }

    private fun main() = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()

    private fun text(t: String) = compose.onNodeWithText(t)

    @Test
    fun theTemplatePlaysWithItsAuthorCopywritingCourseAndLeadsToTheEditorAndOthersVideos() {
        val main = main()
        TemplatePlayFra.start(main, id = 301).subscribe()
        val host = host(shadowOf(main).nextStartedActivityForResult.intent)
        text("先拍门头，再拍店内").assertExists()
        // The guide showing 先拍门头，再拍店内 is closed with 我知道了 before the rest is checked.
        text("我知道了").performClick()
        text("先拍门头，再拍店内").assertDoesNotExist()

        val player = (host.supportFragmentManager.fragments.single() as TemplatePlayFra).videoPlayer!!
        assertEquals("https://assets.example/demo/301.mp4", player.url)
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
        text("跟拍模板").assertExists()
        text("小明手机店").assertExists()
        // Either copywriting passes. onAllNodes is used so that a missing text yields an empty
        // list instead of failing.
        assertTrue(listOf("新店开业，进店有礼", "好物推荐，欢迎光临").any { compose.onAllNodes(androidx.compose.ui.test.hasText(it)).fetchSemanticsNodes().isNotEmpty() })
        text("已使用5次").assertExists()
        text("3").assertExists()

        text("上传视频素材").performClick()
        // The editor is started for a result with the fragment class and a bundle in which ID is
        // the template id 301 as a Long.
        val edit = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(TemplateEditFra::class.java, edit.getSerializableExtra("FRAGMENT_CLASS"))
        assertEquals(301L, edit.getBundleExtra("FRAGMENT_BUNDLE")!!.getLong("ID"))

        text("看他人跟拍").performClick()
        // The list of other follows is opened without a result, so it is read from
        // nextStartedActivity.
        val others = shadowOf(host).nextStartedActivity
        assertEquals(TemplateVideoFra::class.java, others.getSerializableExtra("FRAGMENT_CLASS"))
    }

    @Test
    fun aDouyinVideoImportedBySelfShowsItsStatsAndIsShotAfterAtOnce() {
        val main = main()
        val video = DouyinVideoInfo("v1", "我的探店视频", "https://assets.example/dy/c.jpg", "https://assets.example/dy/v.mp4", "小明", null, 66, 900)
        // The video is converted with covertToCaptureListResp and also passed whole, with
        // isImportBySelf set.
        TemplatePlayFra.start(main, video.covertToCaptureListResp(), isImportBySelf = true, douyinVideoInfo = video).subscribe()
        val host = host(shadowOf(main).nextStartedActivityForResult.intent)
        text("返回").assertExists()
        text("该视频模板仅本次跟拍使用，返回后不保存于模板广场内").assertExists()
        text("66").assertExists()
        text("900").assertExists()
        text("我的探店视频").assertExists()

        text("去跟拍").performClick()
        val edit = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(TemplateEditFra::class.java, edit.getSerializableExtra("FRAGMENT_CLASS"))
        val args = edit.getBundleExtra("FRAGMENT_BUNDLE")!!
        assertTrue(args.getBoolean("isImportBySelf"))
        // The parcelled copy taken from the bundle is compared with the original through equals.
        assertEquals(video, args.getParcelable<DouyinVideoInfo>("douyinVideoInfo"))
    }

    @Test
    fun othersVideosArePagedTwentyAtATimeInTwoColumnsAndOpenOnATap() {
        // 22 rows for template 301 are added, with playTimes 0 to 21 and names 店0 to 店21.
        repeat(22) { BackendServer.insert("otherFollows", BackendServer.obj("templateId" to 301, "dyAccountName" to "店$it", "playTimes" to it)) }
        val main = main()
        // This start is not subscribed and launches without a result, unlike the two above.
        TemplateVideoFra.start(main, 301)
        val host = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Idling the main looper lets the first page load before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = host.findViewById<RecyclerView>(R.id.recycleView)
        fun layout() {
            // The list is measured and laid out by hand at 800 by 1000 px so that view holders
            // exist to be read.
            rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 800, 1000)
        }
        layout()
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        // The first page holds 20 items.
        assertEquals(20, rv.adapter!!.itemCount)
        val cell = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("阿强的店", cell.findViewById<TextView>(R.id.tvUserName).text.toString())
        // The play count is shown with a leading space and a w suffix.
        assertEquals(" 3.5w", cell.findViewById<TextView>(R.id.tvPlayNum).text.toString())

        // Scrolling far past the end reaches the last item, and after idling, the next page has
        // raised the count from 20 to 25.
        rv.scrollBy(0, 100000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(25, rv.adapter!!.itemCount)

        // After scrolling back, the list is laid out again so that position 1 has a holder to tap.
        rv.scrollToPosition(0)
        layout()
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val video = shadowOf(host).nextStartedActivity
        assertEquals(TemplateSeeOtherVideoFra::class.java, video.getSerializableExtra("FRAGMENT_CLASS"))
        val player = Robolectric.buildActivity(CommonAct::class.java, video).setup().get()
            .supportFragmentManager.fragments.single() as TemplateSeeOtherVideoFra
        // The player opened for position 1 plays that item's video.
        assertEquals("https://assets.example/f/2.mp4", player.videoView.url)
    }
}
