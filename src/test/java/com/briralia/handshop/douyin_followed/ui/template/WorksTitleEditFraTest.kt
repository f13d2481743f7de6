/*
 * Robolectric tests of the works title editor, opened with a VideoScriptInfo whose single title
 * style names a font. On opening, the font is fetched from the backend as a zip and its .ttf lands
 * under Constants.STORE_FONT_PATH; a font the backend does not hold gives a toast, and the old
 * title stays. Going back finishes the host with a result. The test hands that result to the main
 * activity by hand, so the subscriber of start collects it as an ActivityResultInfo holding the
 * edited VideoScriptInfo.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.Constants
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.briralia.handshop.modle.StyleInfo
import com.briralia.handshop.modle.VideoScriptInfo
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.view.StickerTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class WorksTitleEditFraTest : BackendTest() {

    @Test
    fun titlesGetTheirFontArePickedFromTheWebAndComeBackRenderedAndUploaded() {
        // The backend serves fonts/MyFont.zip as a zip with one 16-byte entry, MyFont.ttf.
        BackendServer.files["fonts/MyFont.zip"] = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("MyFont.ttf")); it.write(ByteArray(16)) }
        }.toByteArray()
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        val results = mutableListOf<ActivityResultInfo>()
        val info = VideoScriptInfo(titleStyle = listOf(StyleInfo(title = "老标题", font = "MyFont", textColor = "#FFFFFFFF", textSize = 50)))
        // Each result the main activity receives for this start is collected here.
        WorksTitleEditFra.start(main, info).subscribe { results.add(it) }
        val started = shadowOf(main).nextStartedActivityForResult
        val act = Robolectric.buildActivity(CommonAct::class.java, started.intent).setup().get()
        idle()
        // By the time the editor is idle, the font's archive has been unpacked to a .ttf file.
        assertTrue(File(Constants.STORE_FONT_PATH, "MyFont.ttf").isFile)
        val fra = act.supportFragmentManager.fragments.single() as WorksTitleEditFra
        val titles = fra.binding.titleView
        assertEquals("老标题", titles.getText())

        val listener = StickerTextView::class.java.getDeclaredField("mOnItemClickListener").apply { isAccessible = true }
        (listener.get(titles.getFirstView()) as StickerTextView.OnStickerEventListener).onClickEvent(titles.getFirstView(), StickerTextView.ACTION_SELECT)
        val web = shadowOf(act).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name, web.intent.component!!.className)
        // The web page's answer comes back under WebActivity.RESULT_DATA and replaces the title.
        shadowOf(act).receiveResult(web.intent, Activity.RESULT_OK, Intent().putExtra(WebActivity.RESULT_DATA, "网页里的标题"))
        idle()
        assertEquals("网页里的标题", titles.getText())

        // The titles are drawn once into a bitmap before going back.
        titles.draw(Canvas(Bitmap.createBitmap(titles.width, titles.height, Bitmap.Config.ARGB_8888)))
        act.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(act.isFinishing)
        // Robolectric does not pass results between activities, so the host's result code and
        // intent are handed to the main activity here.
        shadowOf(main).receiveResult(started.intent, shadowOf(act).resultCode, shadowOf(act).resultIntent)
        val style = results.single().data!!.getParcelableExtra<VideoScriptInfo>("data")!!.titleStyle!!.single()
        assertEquals("网页里的标题", style.title)
        assertEquals("MyFont", style.font)
        // The part of titlePicUrl after /files/ is a key in the backend's files, so the title
        // picture was uploaded.
        assertTrue(BackendServer.files.containsKey(style.titlePicUrl!!.substringAfter("/files/")))
    }

    @Test
    fun aFontTheBackEndDoesNotHoldIsToldAndTheTitleStaysAndComesBack() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        val results = mutableListOf<ActivityResultInfo>()
        val info = VideoScriptInfo(titleStyle = listOf(StyleInfo(title = "老标题", font = "NoSuchFont", textColor = "#FFFFFFFF", textSize = 50)))
        WorksTitleEditFra.start(main, info).subscribe { results.add(it) }
        val started = shadowOf(main).nextStartedActivityForResult
        // After this call, the test waits with idleUntil on a condition rather than with a single
        // idle().
        answerOffTheMainThread()
        val act = Robolectric.buildActivity(CommonAct::class.java, started.intent).setup().get()
        val titles = (act.supportFragmentManager.fragments.single() as WorksTitleEditFra).binding.titleView
        // idleUntil keeps idling until the old title is shown, and only then is the failure toast
        // checked.
        idleUntil { titles.getText() == "老标题" }
        assertEquals("字体下载失败", ShadowToast.getTextOfLatestToast())

        titles.draw(Canvas(Bitmap.createBitmap(titles.width, titles.height, Bitmap.Config.ARGB_8888)))
        act.onBackPressedDispatcher.onBackPressed()
        idleUntil { act.isFinishing }
        shadowOf(main).receiveResult(started.intent, shadowOf(act).resultCode, shadowOf(act).resultIntent)
        // The result still carries the old title.
        assertEquals("老标题", results.single().data!!.getParcelableExtra<VideoScriptInfo>("data")!!.titleStyle!!.single().title)
    }
}
