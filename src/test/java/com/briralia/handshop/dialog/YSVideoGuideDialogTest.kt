/*
 * Checks the guide-video dialog that showGuide requests from the back end and adds to the
 * activity's fragments. The tests cover the playback controls and the trip to the landscape player
 * and back, keeping the position. They also cover re-showing while the dialog is open, recreation,
 * a failed request, and an empty guide table. The static isRequesting flag outlives each test, so
 * it is reset after every one.
 */
package com.briralia.handshop.dialog

import android.app.Activity
import android.view.View
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.LandscapeVideoPlayerAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.tencent.rtmp.TXVodPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class YSVideoGuideDialogTest : BackendTest() {
    /**
     * Built anew for each test, since JUnit creates a fresh instance per test method.
     */
    private val host = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()

    @After
    fun clearFlag() {
        YSVideoGuideDialog.isRequesting = false
    }

    /**
     * singleOrNull also gives null when two dialogs are attached, so the re-show check proves no
     * second dialog was added.
     */
    private fun guide() = host.supportFragmentManager.fragments.filterIsInstance<YSVideoGuideDialog>().singleOrNull()

    /**
     * Reads the private txVodPlayer field by reflection, so renaming that field breaks these
     * tests.
     */
    private fun YSVideoGuideDialog.player() =
        YSVideoGuideDialog::class.java.getDeclaredField("txVodPlayer").apply { isAccessible = true }.get(this) as TXVodPlayer

    private fun YSVideoGuideDialog.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun showsTheGuideVideoLoopingWithPauseFullScreenAndClose() {
        YSVideoGuideDialog.showGuide(host)
        idle()
        val dialog = guide()!!
        assertEquals("guide/ys_video_guide.mp4", dialog.popupInfo.videoUrl)
        val player = dialog.player()
        assertTrue(player.isPlaying && player.isLoop)

        // Tapping the video pauses it and shows the pause icon; tapping the icon resumes playback.
        dialog.click(R.id.txVideo)
        assertFalse(player.isPlaying)
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.imgPause).visibility)
        dialog.click(R.id.imgPause)
        assertTrue(player.isPlaying)

        // The 7 s position is passed to the full-screen player, and its 42 s position comes back
        // through the result intent to the dialog's player.
        player.seek(7f)
        dialog.click(R.id.imgFullScreen)
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val full = Robolectric.buildActivity(LandscapeVideoPlayerAct::class.java, started).setup().get()
        assertEquals(7f, full.player.currentPlaybackTime)
        full.player.seek(42f)
        full.onBackPressedDispatcher.onBackPressed()
        assertTrue(full.isFinishing)
        // The finished activity's result intent is delivered to the host by hand through the
        // shadow.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(full).resultIntent)
        idle()
        assertEquals(42f, player.currentPlaybackTime)

        YSVideoGuideDialog.showGuide(host)
        idle()
        // A second showGuide while the dialog is open keeps the same dialog.
        assertEquals(dialog, guide())
        dialog.click(R.id.imgClose)
        assertEquals(null, guide())
        assertFalse(player.isPlaying)
        // Closing stops playback and clears isRequesting, so a later showGuide can ask again.
        assertFalse(YSVideoGuideDialog.isRequesting)
    }

    @Test
    fun theGuideIsMadeAgainWhenTheScreenIs() {
        val screen = Robolectric.buildActivity(YCMainActivity::class.java).setup()
        YSVideoGuideDialog.showGuide(screen.get())
        idle()
        screen.recreate()
        idle()
        val again = screen.get().supportFragmentManager.fragments.filterIsInstance<YSVideoGuideDialog>().single()
        assertEquals("guide/ys_video_guide.mp4", again.popupInfo.videoUrl)
    }

    @Test
    fun aFailedRequestLetsTheGuideBeAskedForAgain() {
        val url = BackendServer.url
        // Points the app at a port where nothing listens so the request fails; the finally block
        // restores the back end URL before the assertions.
        System.setProperty("handshop.baseUrl", "http://127.0.0.1:1/")
        try {
            YSVideoGuideDialog.showGuide(host)
            idle()
        } finally {
            System.setProperty("handshop.baseUrl", url)
        }
        assertEquals(null, guide())
        // The failure does not block the next request, so this time the guide appears.
        YSVideoGuideDialog.showGuide(host)
        idle()
        assertTrue(guide() != null)
    }

    @Test
    fun noGuideVideoShowsNothing() {
        // With the guide table empty, no dialog appears and the flag is cleared anyway.
        BackendServer.table("ysVideoGuides").removeAll()
        YSVideoGuideDialog.showGuide(host)
        idle()
        assertEquals(null, guide())
        assertFalse(YSVideoGuideDialog.isRequesting)
    }
}
