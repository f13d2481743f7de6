/*
 * Tests the music library screen hosted in SampleFragmentContainerActivity. open() starts
 * AllMusicFra with 301 for a result, optionally with music already selected. It builds the host
 * from the started intent and returns the screen's AllMusicVM, so tests can assert on its data and
 * playback state. Interaction goes through the Compose rule: a category tab and the text field
 * filter the list, swipes page and refresh it, and a click on a title previews it through the VM's
 * MediaPlayer. Confirming either hands the chosen music back or, with nothing chosen, shows a
 * toast and stays open.
 */
package com.garbevik.composedemo.ui.follow.allmusic

import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

class AllMusicFraTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Results emitted by start(). One is added per result delivered to the main activity.
     */
    private val results = mutableListOf<ActivityResultInfo>()
    private lateinit var main: YCMainActivity
    private lateinit var host: SampleFragmentContainerActivity
    private lateinit var started: android.content.Intent

    private fun open(selected: TemplateMusic? = null): AllMusicVM {
        main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        AllMusicFra.start(main, 301, selected).subscribe { results.add(it) }
        started = shadowOf(main).nextStartedActivityForResult.intent
        host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, started).setup().get()
        // Lets the first load and composition finish before the VM is read.
        compose.waitForIdle()
        // single() requires the host to hold only this fragment.
        return (host.supportFragmentManager.fragments.single() as AllMusicFra).vm
    }

    @Test
    fun musicIsSearchedByCategoryAndKeywordPagedByPullingAndPreviewed() {
        val vm = open()
        // The first page holds 15 items.
        assertEquals(15, vm.data.value!!.size)
        compose.onNodeWithText("抒情").performClick()
        compose.waitForIdle()
        assertEquals(listOf("晚安小镇", "咖啡时光", "雨后彩虹", "慢慢生活", "海边散步"), vm.data.value!!.map { it.title })
        compose.onNodeWithText("全部").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("秒杀")
        compose.waitForIdle()
        compose.onNodeWithText("限时秒杀").assertExists()
        assertEquals(1, vm.data.value!!.size)

        // Clearing the keyword restores the unfiltered 15. Scrolling to index 14 and swiping up
        // loads the next page, adding one item for 16. Scrolling to the top and swiping down
        // refreshes back to the first 15.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(14)
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
        compose.waitForIdle()
        assertEquals(16, vm.data.value!!.size)
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        compose.waitForIdle()
        assertEquals(15, vm.data.value!!.size)

        // Registers the preview url with a 15000 ms duration so the shadow MediaPlayer can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://assets.example/music/405.mp3"), ShadowMediaPlayer.MediaInfo(15000, 0))
        compose.onNodeWithText("开业大吉").performClick()
        assertTrue(vm.viewStates.isPlaying && vm.mp!!.isPlaying)
        assertEquals("https://assets.example/music/405.mp3", vm.viewStates.path)
        // A second click on the playing title pauses it.
        compose.onNodeWithText("开业大吉").performClick()
        assertFalse(vm.mp!!.isPlaying)
        // played to its end, it is no longer playing
        compose.onNodeWithText("开业大吉").performClick()
        // 16 s is past the 15 s duration registered above, so the player reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertFalse(vm.viewStates.isPlaying)
    }

    @Test
    fun confirmHandsBackTheChosenMusicAddingOneWithoutAnId() {
        // The preselected music has no id. Confirming stores it as a new row in musics and hands
        // it back carrying that row's id.
        open(TemplateMusic(title = "抖音原声", link = "https://assets.example/music/dy.mp3", duration = 20))
        compose.onNodeWithText("确认").performClick()
        compose.waitForIdle()
        // Delivers the host's result to the main activity by hand so that the start() stream
        // receives it.
        shadowOf(main).receiveResult(started, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        val music = results.single().data!!.getSerializableExtra("data") as TemplateMusic
        assertEquals("抖音原声", music.title)
        assertEquals(music.id, BackendServer.rows("musics").last()["id"].asLong())
    }

    @Test
    fun confirmingWithNothingChosenAsksForMusic() {
        open()
        compose.onNodeWithText("确认").performClick()
        // The main looper runs its pending tasks before the toast is read. The host must not be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择音乐", ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)
    }
}
