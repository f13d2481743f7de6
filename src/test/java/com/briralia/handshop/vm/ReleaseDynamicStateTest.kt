/*
 * Checks how the release-post UI state is built from a ReleaseDynamicVM wrapping a DynamicInfo.
 * rememberUiState seeds the type list, type, price text, visibility, sync flag, staff and link
 * from the post, and it keeps title, content and cover as values shared by the article, file and
 * thirdD views. The second test checks which link rememberRelativeInfo picks and when
 * updateRelativeInfo also rewrites the post's button. The last test checks that
 * ReleaseDynamicComposeFra.start opens a CommonAct carrying the shop id.
 */
package com.briralia.handshop.vm

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.modle.dynamic.DynamicInfo
import com.briralia.handshop.release_moment.model.RelativeName
import com.briralia.handshop.release_moment.view.ReleaseDynamicComposeFra
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReleaseDynamicStateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A minimal RelativeName holding only the button name. Each link is its own object, so
     * assertSame can tell which one the state picked.
     */
    private class Live(override val relativeBtnName: String?) : RelativeName

    @Test
    fun uiStateIsSeededFromTheRequestedPost() {
        val brand = Live("去看看")
        val post = DynamicInfo(orgId = 1001, title = "新品", content = "到店有礼", coverImage = "c.png", price = 1250,
            momentType = DynamicType.ARTICLE.type, brandActivityDto = brand, diyPageInfo = Live("页面"))
        val ui = rememberUiState(ReleaseDynamicVM(post, isStaff = true)).value

        // With isStaff true the list is VIDEO, IMAGE, ARTICLE in that order. The non-staff VM
        // below gets every DynamicType value.
        assertEquals(listOf(DynamicType.VIDEO, DynamicType.IMAGE, DynamicType.ARTICLE), ui.typeList)
        assertEquals(DynamicType.ARTICLE.type, ui.momentType)
        // The price 1250 is shown as "12.50": divided by 100 and printed with two decimals.
        assertEquals("12.50", ui.price)
        // This post sets no fansVisibleType, and the state reads 1. The later post that passes 2
        // keeps 2.
        assertEquals(1, ui.fansVisibleType)
        assertEquals(1, ui.synchToStore)
        assertEquals(1001L, ui.staff.orgId)
        // brandActivityDto is chosen over diyPageInfo as the relative info.
        assertSame(brand, ui.relativeInfo)
        assertEquals("新品", ui.article.title)
        assertEquals("c.png", ui.file.coverImage)

        // title, content and cover are one state each, shared by the kinds of post
        ui.content = "改过的内容"
        ui.thirdD.title = "改过的标题"
        ui.article.coverImage = "d.png"
        // The writes go through content, thirdD and article, and the reads go through the other
        // views. Each of the three fields is therefore checked from a different side.
        assertEquals("改过的内容", ui.article.content)
        assertEquals("改过的内容", ui.file.content)
        assertEquals("改过的标题", ui.article.title)
        assertEquals("d.png", ui.thirdD.coverImage)
        assertEquals("d.png", ui.file.coverImage)

        val others = rememberUiState(ReleaseDynamicVM(DynamicInfo(fansVisibleType = 2), isStaff = false)).value
        assertEquals(DynamicType.values().toList(), others.typeList)
        assertEquals(2, others.fansVisibleType)
    }

    @Test
    fun relativeInfoIsTheFirstLinkOfThePostAndUpdatesItsButton() {
        val live = Live("看直播")
        // With both liveInfo and brandActivityDto set, the live link wins.
        assertSame(live, rememberRelativeInfo(DynamicInfo(liveInfo = live, brandActivityDto = Live("活动"))).value)

        val ui = rememberUiState(ReleaseDynamicVM(DynamicInfo(), isStaff = false)).value
        // With the default changeRelativeData, the update also sets linkDisplayStyle to 1 and
        // copies the button name into the post's buttonText.
        ui.updateRelativeInfo(Live("去报名"))
        assertEquals("去报名", (ui.relativeInfo as RelativeName).relativeBtnName)
        assertEquals(1, ui.dynamic.linkDisplayStyle)
        assertEquals("去报名", ui.dynamic.buttonText)

        // With changeRelativeData false, only relativeInfo changes and buttonText keeps "去报名".
        ui.updateRelativeInfo(live, changeRelativeData = false)
        assertSame(live, ui.relativeInfo)
        assertEquals("去报名", ui.dynamic.buttonText)
    }

    @Test
    fun startOpensTheReleaseScreenForTheShop() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        // start() is subscribed with no handler because only the launch is checked.
        ReleaseDynamicComposeFra.start(main, orgId = 1001).subscribe()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CommonAct::class.java.name, intent.component!!.className)
        val host = Robolectric.buildActivity(CommonAct::class.java, intent).setup().get()
        val screen = host.supportFragmentManager.findFragmentById(R.id.layoutContainer)
        assertTrue(screen is ReleaseDynamicComposeFra)
        // The shop id reaches the fragment as a Long argument under ORG_ID.
        assertEquals(1001L, screen!!.requireArguments().getLong(ReleaseDynamicComposeFra.ORG_ID))
        compose.onNodeWithText("发动态").assertExists()
    }
}
