/*
 * Drives the background-music picker through Robolectric. choose() starts the picker from a main
 * activity with track 2 preselected and builds the started container activity from the recorded
 * intent. It then lets each test act on the screen through leave, tears the host down, and
 * delivers its result back to the main activity so that start() emits into chosen. The tests check
 * three hand-backs: a clicked track is previewed through NotifyRingtoneManager and returned on
 * submit, the header row returns a model with a null id, and backing out returns the preselected
 * track.
 */
package com.briralia.handshop.release_marketing

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.helper.NotifyRingtoneManager
import com.briralia.handshop.idle
import com.briralia.handshop.release_marketing.model.MusicModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class SelectMusicFragmentTest : BackendTest() {
    /**
     * Collects every MusicModel emitted by start(). Each test reads it with single(), so a missing
     * or duplicate emission fails the test.
     */
    private val chosen = mutableListOf<MusicModel>()

    /** The library opened by start() with track 2 as the current music; [leave] ends it, and what start() emits is kept. */
    private fun choose(leave: (SampleFragmentContainerActivity, RecyclerView) -> Unit) {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        SelectMusicFragment.start(main, 2, "城市节拍").subscribe { chosen.add(it) }
        // start() launches the picker for a result. Its intent is read from the shadow because it
        // is needed twice: to build the host and to match the result when it is delivered back.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val controller = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, started).setup()
        val host = controller.get()
        idle()
        leave(host, host.findViewById(R.id.recycleView))
        // The host goes through pause, stop and destroy before its result is handed back. The
        // first test then relies on nothing playing once choose() returns.
        controller.pause().stop().destroy()
        // receiveResult passes the result code and intent the host set to the main activity's
        // pending request for the started intent. This is what makes start() emit.
        shadowOf(main).receiveResult(started, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        idle()
    }

    /**
     * The !! requires the row to be laid out. A position with no view holder fails the test here.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /** The header "无背景音乐", in the adapter's header row. */
    private fun RecyclerView.header() = (row(0) as android.view.ViewGroup).getChildAt(0) as TextView

    @Test
    fun aTrackIsPreviewedAndHandedBack() {
        val link = Uri.parse(BackendServer.url + "files/music/1.mp3")
        // The shadow MediaPlayer plays only data sources registered with it. Registering track 1's
        // link with a 30000 ms duration lets the preview start when row 1 is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), link), ShadowMediaPlayer.MediaInfo(30000, 0))
        choose { host, list ->
            assertEquals("选择背景音乐", host.binding!!.titleBar.getTitle())
            assertEquals(1 + 3, list.adapter!!.itemCount) // "无背景音乐" and the library
            assertEquals("无背景音乐", list.header().text)
            assertEquals("城市节拍", list.row(2).findViewById<TextView>(R.id.btnMusicName).text)
            assertEquals("阿杰 00:45", list.row(2).findViewById<TextView>(R.id.btnMusicInfo).text)
            // Row 2 holds the preselected track 2, so its select mark is visible before any click.
            assertEquals(View.VISIBLE, list.row(2).findViewById<View>(R.id.ivSelect).visibility)

            // Row 1 is track 1. Clicking it starts the preview of its link and moves the select
            // mark off row 2.
            list.row(1).performClick()
            idle()
            assertEquals(link, NotifyRingtoneManager.INSTANCE.playing)
            assertEquals(View.VISIBLE, list.row(1).findViewById<View>(R.id.ivSelect).visibility)
            assertEquals(View.GONE, list.row(2).findViewById<View>(R.id.ivSelect).visibility)
            host.findViewById<View>(R.id.btnSubmit).performClick()
        }
        assertNull(NotifyRingtoneManager.INSTANCE.playing)
        // Submitting hands back track 1, with the id and title the backend library gives it,
        // rather than the preselected track.
        assertEquals(1 to "夏日海风", chosen.single().let { it.id to it.title })
        assertEquals(BackendServer.url + "files/music/1.mp3", chosen.single().link)
    }

    @Test
    fun noBackgroundMusicIsAChoiceToo() {
        choose { host, list ->
            list.header().performClick()
            host.findViewById<View>(R.id.btnSubmit).performClick()
        }
        // Clicking the header and submitting hands back a MusicModel whose id is null.
        assertNull(chosen.single().id)
    }

    @Test
    fun leavingKeepsTheCurrentMusic() {
        // Backing out without submitting still emits exactly once, with the preselected id 2 and
        // its title.
        choose { host, _ -> host.onBackPressed() }
        assertEquals(2 to "城市节拍", chosen.single().let { it.id to it.title })
    }
}
