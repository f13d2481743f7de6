/*
 * Robolectric tests of the live video picker. openPicker() reaches LiveSelectVideoAct through its
 * start method, with a bundle from LiveShopVideoFragment.obtainBundle that carries the submit
 * button text and the selection limit. A null text hides the submit bar and leaves the import
 * button as the way out. Taps go to view holders of the grid, whose last cell is a footer.
 * Submitting hands back the picked ImportInfo list under data, while importing writes the picked
 * videos into the live on the backend.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.LiveSelectVideoAct
import com.briralia.handshop.activity.NewReleaseDynamicActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.briralia.handshop.modle.live.ReqImportVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * tap() reads holders without scrolling, so it only finds cells that the 360 by 1600 dp screen has
 * laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
class LiveShopVideoFragmentTest : BackendTest() {

    /** The picker opened by its start(), as a user reaches it. */
    private fun openPicker(botDes: String? = "确定", maxSelect: Int = 10): LiveSelectVideoAct {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        // maxSelect defaults to 10 and botDes to 确定; the other arguments stay fixed.
        LiveSelectVideoAct.start(main, "选择视频", LiveShopVideoFragment.obtainBundle(null, botDes, maxSelect, null, true)).subscribe()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        // The picker's activity is built from the recorded intent, then idled so that the first
        // page is loaded.
        return Robolectric.buildActivity(LiveSelectVideoAct::class.java, intent).setup().get().also { idle() }
    }

    private fun LiveSelectVideoAct.list() = findViewById<RecyclerView>(R.id.recycleView)

    private fun LiveSelectVideoAct.tap(position: Int) {
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // A cell with no holder fails the !!, and idling lets the selection count update.
        idle()
    }

    @Test
    fun gridOfTheShopsVideosNotYetInTheLivePicksAndHandsBackTheSelection() {
        val act = openPicker()
        // shop 1001's videos, newest first, less video 4 already in live 501
        assertEquals(3, (act.list().layoutManager as GridLayoutManager).spanCount)
        // Worked example: three videos fill three cells, and the footer makes 4.
        assertEquals(3 + 1, act.list().adapter!!.itemCount) // and the footer
        act.tap(0)
        act.tap(2)
        // Positions 0 and 2 are picked, so the count reads 2.
        assertEquals("已选择 2 个视频", act.findViewById<TextView>(R.id.tvCount).text)
        assertTrue(act.list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgSel).isSelected)

        act.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        @Suppress("UNCHECKED_CAST")
        val picked = shadowOf(act).resultIntent.getSerializableExtra("data") as List<ReqImportVideo.ImportInfo>
        // In the newest-first grid, position 0 is video 3 and position 2 is video 1, so the result
        // lists them in that order.
        assertEquals(listOf("moments/3.mp4", "moments/1.mp4"), picked.map { it.videoUrl })
        // The first pick carries its cover image, and the second its duration of 15.
        assertEquals(listOf("moments/3.jpg", 15L), listOf(picked[0].img, picked[1].duration))
    }

    @Test
    fun noMoreThanTheCallersLimitArePicked() {
        // Eleven more shop videos, numbered 10 to 20, make 14 in the grid.
        for (i in 10..20) BackendServer.insert(
            "shopMoments", BackendServer.obj("orgId" to 1001, "momentType" to 6, "imgUrls" to listOf("m/$i.jpg", "m/$i.mp4"), "duration" to 5)
        )
        val act = openPicker()
        for (i in 0 until 12) act.tap(i)
        // Twelve taps on 14 videos stop at the default limit of 10.
        assertEquals("已选择 10 个视频", act.findViewById<TextView>(R.id.tvCount).text)
        val two = openPicker(maxSelect = 2)
        for (i in 0 until 3) two.tap(i)
        // With a limit of 2, the third tap adds nothing.
        assertEquals("已选择 2 个视频", two.findViewById<TextView>(R.id.tvCount).text)
    }

    @Test
    fun anEmptySubmitShowsItsHint() {
        val act = openPicker()
        act.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
        assertEquals("导入列表不能为空", ShadowToast.getTextOfLatestToast())
        // The picker stays open, so the selection can still be made.
        assertTrue(!act.isFinishing)
    }

    @Test
    fun importPutsThePickedVideosIntoTheLive() {
        val act = openPicker(botDes = null)
        // No submit text means no submit bar.
        assertEquals(View.GONE, act.findViewById<View>(R.id.layoutSubmit).visibility)
        act.tap(1)
        act.findViewById<View>(R.id.btnImport).performClick()
        idle()
        val inLive = BackendServer.rows("liveVideos").filter { it["liveId"].asLong() == 501L }.map { it["videoUrl"].asText() }
        // Position 1 is video 2, which joins video 4, already in live 501.
        assertEquals(listOf("moments/4.mp4", "moments/2.mp4"), inLive)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertTrue(act.isFinishing)
    }

    @Test
    fun importWithoutALiveInProgressIsRefused() {
        // Every live row is given status 2, so none counts as in progress and the import is
        // refused.
        BackendServer.rows("lives").forEach { it.put("status", 2) }
        val act = openPicker(botDes = null)
        act.tap(0)
        act.findViewById<View>(R.id.btnImport).performClick()
        idle()
        assertEquals("当前没有进行中的直播", ShadowToast.getTextOfLatestToast())
        assertTrue(!act.isFinishing)
    }

    @Test
    fun theFooterOpensTheVideoEditor() {
        val act = openPicker()
        (act.list().findViewHolderForAdapterPosition(3)!!.itemView as android.view.ViewGroup).getChildAt(0).performClick()
        val started = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(NewReleaseDynamicActivity::class.java.name, started.component!!.className)
        assertEquals(6, started.getIntExtra("type", 0))
    }
}
