/*
 * Robolectric tests that drive the template editor the way a user reaches it. open() builds the
 * main activity, calls TemplateEditFra.start, replays the intent that start launched for a result
 * into a CommonAct host, and takes the fragment from its container. media() fills a per-test
 * TemporaryFolder with files, registers a duration with the metadata retriever shadow for every
 * name ending in ".mp4", and points the picker's directory property at the folder; noMedia()
 * clears that property after each test. Assertions read the fragment's binding and its viewModel,
 * and dialogs are driven through the Dialog.click extension at the end of the file.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.app.Dialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.douyin_followed.entity.OpusResp
import com.briralia.handshop.douyin_followed.entity.VideoInfo
import com.briralia.handshop.idle
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import android.media.MediaMetadataRetriever
import com.luck.picture.lib.basic.PictureSelectionModel
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TemplateEditFraTest : BackendTest() {
    /**
     * The rule creates a fresh folder before each test and deletes it afterwards, so one test's
     * media() files are never seen by another.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /** The files the picker stand-in hands back; names ending in ".mp4" are videos of [videoMs]. */
    private fun media(vararg names: String, videoMs: Long = 9000) {
        // Every file gets these same twelve bytes whatever its extension; only the name decides
        // whether a duration is registered below.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0)
        names.forEach { name ->
            val file = tmp.newFile(name).apply { writeBytes(png) }
            // The duration is keyed by the file's absolute path through DataSource, so a lookup by
            // that path finds videoMs, which is 9000 by default.
            if (name.endsWith(".mp4")) ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(file.absolutePath), MediaMetadataRetriever.METADATA_KEY_DURATION, videoMs.toString()
            )
        }
        // The property is set only after all the files exist, so the folder is complete by the
        // time it is read.
        System.setProperty(PictureSelectionModel.MEDIA_DIR_PROPERTY, tmp.root.path)
    }

    @After
    fun noMedia() {
        // A system property outlives the test, so without this a later test that never calls
        // media() would still see this folder.
        System.clearProperty(PictureSelectionModel.MEDIA_DIR_PROPERTY)
    }

    /**
     * templateId is always 301, while orgId defaults to 1001 and record to null.
     */
    private fun open(record: OpusResp? = null, orgId: Long? = 1001L): TemplateEditFra {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        // The return value is subscribed with no handler, so the test ignores any result and only
        // reads the intent the call started.
        TemplateEditFra.start(main, recordData = record, templateId = 301, orgId = orgId).subscribe()
        // Robolectric only records started activities, so the recorded intent is handed to a new
        // CommonAct to carry the same extras.
        val act = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // Pending main-looper work runs here, before the fragment is looked up and asserted on.
        idle()
        return act.supportFragmentManager.findFragmentById(com.briralia.fmzj.R.id.layoutContainer) as TemplateEditFra
    }

    @Test
    fun openingATemplateLoadsItPreviewsItsMaterialAndShowsThreeTabs() {
        val video = VideoInfo("https://assets.example/c.jpg", "https://assets.example/v.mp4", 15000, 1)
        val fra = open(OpusResp(templateId = 301, videoList = listOf(video), videoTitle = "旧标题"))
        with(fra.binding) {
            assertEquals(View.VISIBLE, contentLayout.visibility)
            assertEquals(View.GONE, errorLayout.visibility)
            assertEquals(listOf("素材", "作品旁白", "音乐"), (0 until tbRelativeContent.childCount).map { (tbRelativeContent.getChildAt(it) as TextView).text })
            // Index 2 is the third label, 音乐, so opening with a record leaves the music tab
            // selected.
            assertEquals(2, tbRelativeContent.currentTab)
            // Either narration is accepted because the test does not fix which of the two the
            // editor shows.
            assertTrue(tvCopyWriting.text in listOf("新店开业，进店有礼", "好物推荐，欢迎光临"))
            assertEquals("旧标题", titleView.getText())
            assertTrue((layoutRelativeContent.getChildAt(0) as TextView).text.contains("夏日微风"))
            assertEquals("https://assets.example/v.mp4", videoView.url)
            assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, videoView.currentState)
            // While the video is playing, a tap on the mask brings the play button back.
            maskView.performClick()
            assertEquals(View.VISIBLE, imgPlay.visibility)
        }
    }

    @Test
    fun materialIsPickedWithinTheMusicLengthReorderedPlayedAndDeleted() {
        media("a.png", "b.png", "c.mp4", "d.png", "e.png")
        val fra = open()
        fra.binding.tvUpload.performClick()
        idle()
        // Worked total: each image counts 2000 ms, so a, b, c and d give 2000 + 2000 + 9000 + 2000
        // = 15000 ms. Adding e would make 17000, so e is dropped and this toast is shown.
        assertEquals("素材总长度已经超过15秒了", ShadowToast.getTextOfLatestToast())
        // list is the view model's own list, which is why the drag and the delete below show up in
        // it without reading it again.
        val list = fra.viewModel.req.value!!.videoList!!
        assertEquals(listOf("a.png", "b.png", "c.mp4", "d.png"), list.map { File(it.uploadVideoUrl!!).name })
        assertEquals(listOf(2000L, 2000L, 9000L, 2000L), list.map { it.duration })
        // After an upload the material tab, index 0, is the one selected.
        assertEquals(0, fra.binding.tbRelativeContent.currentTab)
        val tab = fra.childFragmentManager.fragments.filterIsInstance<VideoSettingFragment>().single()
        assertEquals("素材总时长不能超过15秒，图片为2秒镜头", tab.binding.tvVideoDurationDesc.text)
        val rv = tab.binding.recycleView
        // Robolectric does not lay views out on its own, so each lookup first measures and lays
        // out the list at 1000 by 300 px. Without that, findViewHolderForAdapterPosition returns
        // null and the !! fails.
        fun holder(i: Int): RecyclerView.ViewHolder {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1000, 300)
            return rv.findViewHolderForAdapterPosition(i)!!
        }
        // Tapping item 1, b.png, makes it the previewed material, and since it is an image the
        // image cover is shown.
        holder(1).itemView.findViewById<View>(R.id.ivVideoCover).performClick()
        assertEquals(list[1].uploadVideoUrl, fra.viewModel.uploadVideoUrl.value)
        assertEquals(View.VISIBLE, fra.binding.ivImageCover.visibility)

        // b is captured before the drag so that the swap can be checked against that same entry.
        val b = list[1]
        (rv.adapter as VideoSettingAdapter).mDraggableController!!.onItemDragMoving(holder(1), holder(0))
        assertEquals(b, list[0])

        // After the swap, position 0 holds b, so the delete below removes b and the preview falls
        // to the new first item, a.png.
        holder(0).itemView.findViewById<View>(R.id.ivVideoCover).performClick()
        // The delete button lives in the popup that the tap opened, found as the application's
        // latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(listOf("a.png", "c.mp4", "d.png"), list.map { File(it.uploadVideoUrl!!).name })
        assertEquals(list[0].uploadVideoUrl, fra.viewModel.uploadVideoUrl.value)
    }

    @Test
    fun narrationIsEditedInTheCopywritingDialog() {
        val fra = open()
        fra.binding.tvCopyWriting.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val first = dialog.findViewById<EditText>(android.R.id.edit).text.toString()
        // 换一换 must replace the text in the edit field, so the second read differs from the first.
        dialog.click("换一换")
        assertNotEquals(first, dialog.findViewById<EditText>(android.R.id.edit).text.toString())
        dialog.findViewById<EditText>(android.R.id.edit).setText("进店扫码领好礼")
        // Confirming writes the text to both the visible view and the request held by the view
        // model.
        dialog.click("确定")
        assertEquals("进店扫码领好礼", fra.binding.tvCopyWriting.text.toString())
        assertEquals("进店扫码领好礼", fra.viewModel.req.value!!.copywritingContent)
    }
}

/** Clicks the button showing [text] in this dialog. */
fun Dialog.click(text: String) {
    // Depth-first search from the decor view for the first TextView whose text equals text
    // exactly. A Button is a TextView, so buttons match, and a ViewGroup's children are tried in
    // index order.
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // If no view carries the text, the !! throws and the test fails at this call.
    find(window!!.decorView)!!.performClick()
    // The main looper is idled so that whatever the click posts, such as dismissing the dialog,
    // has run before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}
