/*
 * Drives the video preview pager, opened through openNav with a list of works, a start index and
 * an org id, and checks each action on a video: paging, publishing, removing and sharing. Each
 * test picks works by id from the fixed three-item list and clicks buttons by their visible text.
 * It then checks the toast, the next intent the host started, or the back end's rows. The playing
 * video is found by walking the window's views for a player in playing state.
 */
package com.briralia.handshop.blast_store

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.utils.ImageProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class VideoPreviewTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Works 501 to 503, where only 502 has status 1, which the published-status test relies on.
     * Each URL is works/<id>.mp4, so expected play URLs can be built from the id.
     */
    private val works = (501L..503L).map { VideoData(id = it, videoUrl = "works/$it.mp4", status = if (it == 502L) 1 else 0) }

    /**
     * Builds the bundle the screen reads: the chosen works in the order given, the start index,
     * and org id 1001, which later appears in the shared link. first throws if an id is not among
     * works.
     */
    private fun preview(vararg ids: Long, index: Int = 0): CommonAct = openNav(Screen.VideoPreviewListScreen) {
        it.putParcelableArrayList("videoList", ArrayList(ids.map { id -> works.first { w -> w.id == id } }))
        it.putInt("index", index)
        it.putLong("bossOrgId", 1001)
    }.get()

    /**
     * The URL of the player now playing; the !! fails the test when no view is in playing state.
     */
    private fun CommonAct.playing() = playerIn(window.decorView)!!.url

    @Test
    fun pagesThroughTheVideosWithoutEnd() {
        // With works 501 and 503 and index 1, 503 plays first; one swipe up then plays 501, so
        // paging wraps from the last item back to the first.
        val host = preview(501, 503, index = 1)
        compose.waitForIdle()
        assertEquals(ImageProxy.makeHttpUrl("works/503.mp4"), host.playing())
        compose.onNode(hasScrollAction()).performTouchInput { swipeUp() }
        compose.waitForIdle()
        assertEquals(ImageProxy.makeHttpUrl("works/501.mp4"), host.playing())
    }

    @Test
    fun aPublishedVideoShowsItsStatus() {
        val host = preview(502)
        compose.onNodeWithText("发布到抖音").performClick()
        assertEquals("作品已发布到抖音", ShadowToast.getTextOfLatestToast())
        // Null means no activity was started, so the status toast took the place of publishing.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun publishingOpensTheDouyinAppWithTheLinkTheServerGives() {
        val host = preview(501)
        compose.onNodeWithText("发布到抖音").performClick()
        val douyin = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, douyin.action)
        assertEquals("snssdk1128://openplatform/share?share_type=h5&video_id=501&open_id=dy-open-2001", douyin.dataString)
        // Publishing marks the back end's row as used, which makes the second click below get
        // refused with a toast.
        assertEquals(1, BackendServer.find("shopCodeWorks", 501)!!["isUsed"].asInt())
        // the works is taken now
        compose.onNodeWithText("发布到抖音").performClick()
        assertEquals("作品已被使用，请换一个作品", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutWebAuthorizationPublishingOpensTheWebPage() {
        // Clearing isWebAuthorization on the only auth row sends publishing to the in-app web page
        // instead of the app link.
        BackendServer.rows("douyinAuths").single().put("isWebAuthorization", 0)
        val host = preview(503)
        compose.onNodeWithText("发布到抖音").performClick()
        val web = shadowOf(host).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        val url = web.getStringExtra("url")!!
        // Only the URL's ending is compared; the first argument prints the whole URL if the check
        // fails.
        assertTrue(url, url.endsWith("douyin/publish?videoId=503&unionId=dy-union-2001&sourceType=1"))
    }

    @Test
    fun removingTakesTheVideoOffTheServerAndTheList() {
        val host = preview(501)
        compose.onNodeWithText("删除").performClick()
        assertNull(BackendServer.find("shopCodeWorks", 501))
        compose.onNodeWithText("暂无视频").assertExists()
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }

    @Test
    fun promotingSharesTheVideoLink() {
        val host = preview(501)
        compose.onNodeWithText("全网推广").performClick()
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the full media URL with the bundle's org id appended as a query
        // parameter.
        assertEquals(ImageProxy.makeHttpUrl("works/501.mp4") + "?bossOrgId=1001", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
