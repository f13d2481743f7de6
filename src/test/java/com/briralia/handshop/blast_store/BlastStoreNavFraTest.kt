/*
 * Opens BlastStoreNavFra's routes in CommonAct through openNav and checks that each shows its
 * destination built from the Bundle arguments it was given. Three flows follow: the red-bag
 * setting list reloading after a new setting is saved, the release screen finishing its host once
 * payment succeeds, and the add-works screen handing back chosen categories through startResult's
 * stream. Data comes from BackendServer, and whether a payment goes through depends on
 * PayStandIn.paid, which the test resets in a finally block.
 */
package com.briralia.handshop.blast_store

import android.app.Activity
import android.os.Bundle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.model.Category
import com.briralia.handshop.blast_store.model.RedBagData
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.blast_store.view.BlastStoreNavFra
import com.briralia.handshop.blast_store.view.store_setting.StoreSettingUiState
import com.briralia.handshop.helper.PayStandIn
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.JacksonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class BlastStoreNavFraTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches the field by its label and a set-text action, so text goes into the input rather
     * than a plain label.
     */
    private fun type(label: String, text: String) = compose.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)

    @Test
    fun eachRouteShowsItsDestinationWithItsArguments() {
        // An amount of 1250 shows as 12.5 on the pay screen, one hundredth.
        val redBag = RedBagData(amount = 1250, num = 5)
        val video = VideoData(id = 501, videoUrl = "works/501.mp4", sourceId = 301)
        // Each entry holds the route, what it puts in the arguments, and a text the destination
        // must show.
        val texts = listOf<Triple<Screen, (Bundle) -> Unit, String>>(
            Triple(Screen.BlastStoreCodeSettingScreen, {}, "推广二维码"),
            Triple(Screen.StoreReleaseScreen, {}, "发布爆店码"),
            Triple(Screen.RedBagSettingListScreen, {}, "¥100，共50个，已领1个"),
            Triple(Screen.RedBagSettingScreen, {}, "新增红包"),
            Triple(Screen.RedBagRecRecordListScreen, { it.putLong("redBagSettingId", 1) }, "抖音用户小王  ¥2"),
            Triple(Screen.RedBagPayScreen, { it.putParcelable("redBagData", redBag) }, "红包总额：¥12.5"),
            Triple(Screen.RedBagPaySuccessScreen, { it.putParcelable("redBagData", redBag) }, "红包个数：5"),
            Triple(Screen.CreativeManageVideoDetailScreen, { it.putString("videoData", JacksonUtil.getJsonData(video)) }, "脚本预览"),
            Triple(Screen.AddWorksScreen, {}, "以旧换新（可用1）"),
        )
        texts.forEach { (screen, fill, text) ->
            val host = openNav(screen, fill)
            compose.onNodeWithText(text, substring = true).assertExists()
            // Each host is closed before the next opens, so only one destination is on screen.
            host.close()
        }
        // the videos: one, or a list from its index
        val one = openNav(Screen.VideoPreviewScreen) { it.putParcelable("data", video) }
        compose.waitForIdle()
        assertEquals(ImageProxy.makeHttpUrl("works/501.mp4"), playerIn(one.get().window.decorView)!!.url)
        one.close()
        val list = openNav(Screen.VideoPreviewListScreen) {
            it.putParcelableArrayList("videoList", arrayListOf(video, VideoData(id = 503, videoUrl = "works/503.mp4")))
            // Index 1 picks the second video, 503, to play first.
            it.putInt("index", 1)
        }
        compose.waitForIdle()
        assertEquals(ImageProxy.makeHttpUrl("works/503.mp4"), playerIn(list.get().window.decorView)!!.url)
    }

    @Test
    fun settingListReloadsWhenTheNewSettingHandsBackNeedRefresh() {
        openNav(Screen.RedBagSettingListScreen)
        compose.onNodeWithText("新增红包").performClick()
        type("红包总额（元）", "20")
        type("红包个数", "4")
        compose.onNodeWithText("保存").performClick()
        compose.onNodeWithText("¥20，共4个，已领0个").assertExists()
        // The saved 20-by-4 setting shows next to the seeded one, and the table now has both.
        compose.onNodeWithText("¥100，共50个，已领1个").assertExists()
        assertEquals(2, BackendServer.rows("redBagSettings").size)
    }

    @Test
    fun storeReleaseFinishesItsActivityOnNeedFinishAfterThePayment() {
        val host = openNav(Screen.StoreReleaseScreen).get()
        type("红包总额（元）", "12.5")
        type("红包个数", "5")
        compose.onNodeWithText("去支付").performClick()
        compose.onNodeWithText("红包总额：¥12.5").assertExists()
        compose.onNodeWithText("支付").performClick()
        // With paid false the payment fails and the pay screen stays.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        try {
            PayStandIn.paid = true
            compose.onNodeWithText("支付").performClick()
        } finally {
            // Resets the shared flag even if the click throws, so no later test pays by accident.
            PayStandIn.paid = false
        }
        compose.onNodeWithText("完成").performClick()
        compose.waitForIdle()
        // back on the release screen, which closes the host instead of showing itself
        compose.onNodeWithText("支付成功").assertDoesNotExist()
        compose.onNodeWithText("发布爆店码").assertDoesNotExist()
        assertTrue(host.isFinishing)
    }

    @Test
    fun addWorksHandsBackTheChosenCategories() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        val results = mutableListOf<ActivityResultInfo>()
        // Each call starts a new request for a result, so each pair needs its own receiveResult.
        fun choose(): Pair<android.content.Intent, ActivityController<CommonAct>> {
            BlastStoreNavFra.startResult(main, Screen.AddWorksScreen) {
                it.putSerializable("mode", StoreSettingUiState.CategoryMode.PROXY_PLAN)
                it.putParcelableArrayList("array", arrayListOf(Category(id = 1, category = "新机到店")))
            }.subscribe { results.add(it) }
            val started = shadowOf(main).nextStartedActivityForResult.intent
            return started to Robolectric.buildActivity(CommonAct::class.java, started).setup()
        }
        // leaving without choosing hands back nothing
        val (left, leftHost) = choose()
        leftHost.close()
        // A cancelled result with no data makes the stream emit nothing.
        shadowOf(main).receiveResult(left, Activity.RESULT_CANCELED, null)
        assertTrue(results.isEmpty())

        val (started, controller) = choose()
        val host = controller.get()
        compose.onNodeWithText("以旧换新（可用1）").performClick()
        compose.onNodeWithText("确定").performClick()
        assertTrue(host.isFinishing)
        shadowOf(main).receiveResult(started, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        val chosen = results.single().data.getParcelableArrayListExtra<Category>("data")!!
        // The category passed in comes first, then the one tapped on the screen.
        assertEquals(listOf(1L to "新机到店", 2L to "以旧换新"), chosen.map { it.id to it.category })
    }
}
