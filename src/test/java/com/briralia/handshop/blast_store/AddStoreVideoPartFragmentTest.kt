/*
 * Exercises the album screen, AddStoreVideoPartFragment, hosted in
 * SampleFragmentContainerActivity, against BackendServer data. The top-level helpers are shared
 * with other tests in the package: openAlbum starts the album from a new main activity and builds
 * its host from the intent started for result, asShopOwner must run before openAlbum to take
 * effect, and confirmDialog presses the positive button of the latest dialog. The tests check tab
 * counts and a grid loaded in pages of 50, loading that depends on the user's role, the result
 * handed back on back, move mode, deletion, playback and preview, and link import.
 */
package com.briralia.handshop.blast_store

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.briralia.backend.BackendServer
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.ImagePreviewActivity
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.view.AddStoreVideoPartFragment
import com.briralia.handshop.idle
import com.briralia.handshop.utils.ImageProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Opens the album from the main screen as its callers do, through AddStoreVideoPartFragment.start. */
fun openAlbum(
    photoId: Long, tabType: Int = AddStoreVideoPartFragment.TAB_TYPE_ALL, topOrgId: Long? = null, resume: Boolean = true
): SampleFragmentContainerActivity {
    val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
    // Subscribed with no consumer, so whatever result the album hands back is dropped.
    AddStoreVideoPartFragment.start(main, photoId, topOrgId = topOrgId, tabType = tabType, title = "").subscribe()
    val controller = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
    // Without resume the host only goes through create and start, so a test reads the state those
    // steps left.
    return (if (resume) controller.setup() else controller.create().start()).get()
}

/**
 * Sets roleType to 1 on the cached user;
 * onlyAShopOwnerHasTheHeadquartersCheckedOnOpeningWhichLoadsTheCounts shows the screen reads it
 * when opening.
 */
fun asShopOwner() = AccountHelper.updateUserCache(AccountHelper.getUser().apply { roleType = 1 })

/**
 * Throws ClassCastException if the container holds any other fragment.
 */
fun SampleFragmentContainerActivity.album() =
    supportFragmentManager.findFragmentById(com.briralia.fmzj.R.id.layoutContainer) as AddStoreVideoPartFragment

fun confirmDialog() {
    // Idles first so the dialog is showing, then again so work started by the click runs.
    idle()
    (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

/** The grid of the album's page, in the pager that holds the pages. */
val grid = hasScrollToIndexAction() and hasAnyAncestor(hasScrollToIndexAction())

class AddStoreVideoPartFragmentTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun videos(scriptId: Long) = BackendServer.rows("shopVideos").filter { it["scriptId"].asLong() == scriptId }

    @Test
    fun opensWithTheCountsPerTabAndAGridPagedBy50() {
        asShopOwner()
        (1..55).forEach {
            BackendServer.insert("shopVideos", BackendServer.obj(
                "scriptId" to 302L, "materialType" to 1, "orgId" to 2001L, "staffInfo" to "批量$it", "isUsed" to 0, "videoUrl" to "material/b$it.mp4"))
        }
        val host = openAlbum(302)
        compose.onNodeWithText("视频(56)").assertExists()
        compose.onNodeWithText("图片(0)").assertExists()
        compose.onNodeWithText("批量55").assertExists()
        // Index 49 is the last of the first 50; reaching it lets the second page load, and only
        // then does index 55, the 56th cell, exist.
        compose.onNode(grid).performScrollToIndex(49)
        compose.onNode(grid).performScrollToIndex(55) // only there once the second page came
        compose.onNodeWithText("王小明").assertExists()
        assertTrue(host.binding!!.titleBar.visibility != android.view.View.VISIBLE)
    }

    @Test
    fun onlyAShopOwnerHasTheHeadquartersCheckedOnOpeningWhichLoadsTheCounts() {
        // Without the owner role the counts stay at 0; as owner they are already 2 after create
        // and start alone.
        assertEquals(0, openAlbum(301, resume = false).album().actVM.uiState.value.statisticsData.totalVideoNum)
        asShopOwner()
        assertEquals(2, openAlbum(301, resume = false).album().actVM.uiState.value.statisticsData.totalVideoNum)
    }

    @Test
    fun backHandsBackOkWithTheResultData() {
        val host = openAlbum(301)
        compose.onNodeWithContentDescription("返回").performClick()
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        // The result intent carries a "RESULT_DATA" extra alongside RESULT_OK.
        assertTrue(shadowOf(host).resultIntent.hasExtra("RESULT_DATA"))
    }

    @Test
    fun moveModeSelectsAndMovesImagesToAnotherAlbumThenEnds() {
        asShopOwner()
        val host = openAlbum(301, AddStoreVideoPartFragment.TAB_TYPE_PIC)
        compose.onNodeWithText("图片(2)").assertExists()
        compose.onNodeWithText("移动").performClick()
        // Select all picks both images; pressing it again clears them, so the single tap below
        // leaves exactly one selected.
        compose.onNodeWithText("全选").performClick()
        compose.onNodeWithText("已选2个").assertExists()
        compose.onNodeWithText("全选").performClick()
        compose.onAllNodesWithContentDescription("图片")[0].performClick() // a tap on a cell ticks it
        compose.onNodeWithText("已选1个").assertExists()
        compose.onNodeWithText("移动到").performClick()
        val picker = shadowOf(host).nextStartedActivityForResult.intent
        val pickerHost = Robolectric.buildActivity(CommonAct::class.java, picker).setup().get()
        compose.onNodeWithText("门店实拍").assertDoesNotExist()
        compose.onNodeWithText("新品上市").performClick()
        assertTrue(pickerHost.isFinishing)
        // Null data is passed, so the move completes from the result code alone.
        shadowOf(host).receiveResult(picker, shadowOf(pickerHost).resultCode, null)
        compose.waitForIdle()
        // The moved image, 5004, is now the only image in album 302.
        assertEquals(listOf(5004L), videos(302).filter { it["materialType"].asInt() == 2 }.map { it["id"].asLong() })
        compose.onNodeWithText("图片(1)").assertExists()
        compose.onNodeWithText("移动").assertExists() // move mode is off again
        compose.onNodeWithText("已选1个").assertDoesNotExist()
    }

    @Test
    fun deletingAMaterialAsksFirstThenReloadsTheAlbum() {
        asShopOwner()
        openAlbum(301)
        // A delete mark is matched as any clickable node with neither text nor a content
        // description.
        val delete = SemanticsMatcher("a delete mark") {
            it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
                !it.config.contains(SemanticsProperties.ContentDescription)
        }
        compose.onAllNodes(delete)[0].performClick()
        confirmDialog()
        compose.waitForIdle()
        // Deleting the first video leaves 5001 as the album's only video.
        assertEquals(listOf(5001L), videos(301).filter { it["materialType"].asInt() == 1 }.map { it["id"].asLong() })
        compose.onNodeWithText("视频(1)").assertExists()
        compose.onNodeWithText("李店长").assertDoesNotExist()
    }

    @Test
    fun aVideoPlaysInTheNavHostAndAnImageOpensInImagePreview() {
        asShopOwner()
        val host = openAlbum(301)
        // The second video cell holds 5001, whose stored path is checked below.
        compose.onAllNodesWithContentDescription("视频")[1].performClick()
        val nav = Robolectric.buildActivity(CommonAct::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        compose.waitForIdle()
        // The player's url is the stored path made absolute by ImageProxy.makeHttpUrl.
        assertEquals(ImageProxy.makeHttpUrl("material/5001.mp4"), playerIn(nav.get().window.decorView)!!.url)
        nav.close()

        val images = openAlbum(301, AddStoreVideoPartFragment.TAB_TYPE_PIC)
        compose.onAllNodesWithContentDescription("图片")[1].performClick()
        val started = shadowOf(images).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, started.component!!.className)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, started).setup().get()
        // The counter is the second child of the first view under the content root; tapping the
        // second of two images shows "2/2".
        val counter = (preview.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(1) as TextView
        assertEquals("2/2", counter.text.toString())
    }

    @Test
    fun aDouyinLinkIsImportedAndABadOneShowsTheBackEndsMessage() {
        asShopOwner()
        openAlbum(301)
        fun import(link: String) {
            compose.onNodeWithText("上传视频").performClick()
            compose.onNodeWithText("导入抖音视频").performClick()
            compose.onNode(hasSetTextAction()).performTextInput(link)
            // Set before tapping import, so the backend's answer arrives off the main thread and
            // the test must poll for it.
            answerOffTheMainThread()
            compose.onNodeWithText("导入").performClick()
        }
        import("not a link")
        idleUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的抖音分享链接" }
        // A bad link adds nothing, so album 301 still holds its 2 videos.
        assertEquals(2, videos(301).count { it["materialType"].asInt() == 1 })

        import("https://v.douyin.com/abc123/")
        idleUntil { ShadowToast.getTextOfLatestToast() == "导入成功" }
        assertEquals("https://v.douyin.com/abc123/", videos(301).last()["videoUrl"].asText())
        // Polls because the counts reload after the toast, not at the same time.
        idleUntil { compose.onAllNodesWithText("视频(3)").fetchSemanticsNodes().isNotEmpty() } // the counts reload
    }
}
