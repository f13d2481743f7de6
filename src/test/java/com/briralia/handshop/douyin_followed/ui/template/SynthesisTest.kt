/*
 * Makes a work in the template editor, reached from the main activity through the play screen, and
 * checks what reaches the back end. That covers the work row, the uploaded files, the title image
 * and the remaining quota. editorWithMaterial puts two picture files in a temporary folder and
 * points the picker at them through a system property. It then walks from the play screen to the
 * editor, uploads, and draws the title view. The property is cleared after each test so later
 * tests do not pick these files.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.briralia.backend.BackendServer
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.luck.picture.lib.basic.PictureSelectionModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w400dp-h900dp")
class SynthesisTest : BackendTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun noMedia() {
        System.clearProperty(PictureSelectionModel.MEDIA_DIR_PROPERTY)
    }

    /** The editor opened from plan 501's template 301 on the play screen, with two pictures picked and its title drawn. */
    private fun editorWithMaterial(): TemplateEditFra {
        // The same eight bytes become each picture's content; existing files are kept, so a second
        // call in one test reuses them.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a)
        listOf("a.png", "b.png").forEach { tmp.root.resolve(it).takeIf { f -> !f.exists() }?.writeBytes(png) }
        System.setProperty(PictureSelectionModel.MEDIA_DIR_PROPERTY, tmp.root.path)
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        TemplatePlayFra.start(main, planId = 501, id = 301).subscribe()
        val play = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // Closes the notice the play screen shows first.
        compose.onNodeWithText("我知道了").performClick()
        compose.onAllNodesWithText("上传视频素材").onLast().performClick() // the last play screen opened
        val act = Robolectric.buildActivity(CommonAct::class.java, shadowOf(play).nextStartedActivityForResult.intent).setup().get()
        idle()
        // The edit host must hold exactly one fragment, the editor; single fails otherwise.
        val fra = act.supportFragmentManager.fragments.single() as TemplateEditFra
        fra.binding.tvUpload.performClick()
        idle()
        // Draws the title view into a bitmap of its own size; Bitmap.createBitmap throws if the
        // view has zero width or height.
        fra.binding.titleView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        return fra
    }

    private fun works() = BackendServer.rows("opus")

    /**
     * Assumes one quota row; remain is the number of works still allowed.
     */
    private fun remain() = BackendServer.rows("worksMembers").single()["remain"].asInt()

    @Test
    fun aStaffMembersWorkIsMadeFromUploadedTitlesAndMaterialOnTheShopsQuotaOrSavedAsADraft() {
        val fra = editorWithMaterial()
        fra.binding.btnConfirm.performClick()
        // 4 s of pictures for 15 s of music: keep them
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("建议再上传11秒素材"))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        val work = works().single()
        // The confirmed work is stored with syntheStatus 1, while the draft below gets 0.
        assertEquals(1, work["syntheStatus"].asInt())
        assertEquals(301, work["templateId"].asInt())
        // Every material and the cover point into the test server's file store.
        assertTrue(work["videoList"].all { it["uploadVideoUrl"].asText().startsWith(BackendServer.url + "files/") })
        assertTrue(work["coverUrl"].asText().startsWith(BackendServer.url + "files/"))
        val title = work["titleStyle"].single()
        assertEquals(fra.viewModel.titleValue.value, title["title"].asText())
        // The part of the title image's URL after /files/ must be a key among the server's stored
        // files.
        assertTrue(BackendServer.files.containsKey(title["imageUrl"].asText().substringAfter("/files/")))
        // remain is 1 after one confirmed work and still 1 after the draft, so only confirming
        // uses quota.
        assertEquals(1, remain())
        assertTrue(fra.requireActivity().isFinishing)

        // A second editor in the same test; its work becomes the second row.
        val draft = editorWithMaterial()
        draft.binding.btnSaveChange.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("作品已保存至草稿箱", ShadowToast.getTextOfLatestToast())
        assertEquals(0, works()[1]["syntheStatus"].asInt())
        assertEquals(1, remain())
    }

    @Test
    fun outOfQuotaTheBuyOrUpgradeDialogOpensAndNothingIsMade() {
        // Role type 1 with no quota left brings up the upgrade dialog and makes no work.
        AccountHelper.getUser().roleType = 1
        BackendServer.rows("worksMembers").single().put("remain", 0)
        editorWithMaterial().binding.btnConfirm.performClick()
        idle()
        assertEquals("升级会员", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // Once the member is vip, the same empty quota offers a purchase instead.
        BackendServer.rows("worksMembers").single().put("vip", true)
        editorWithMaterial().binding.btnConfirm.performClick()
        idle()
        val buy = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(buy).message.contains("¥9.9可购买10个作品"))
        buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The purchase ends with the unfinished-payment toast, and neither attempt created a work.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertTrue(works().isEmpty())
    }
}
