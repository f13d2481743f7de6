/*
 * Opens the template plaza through startCommon into a CommonAct and checks the fragment's title
 * bar, its Compose tabs and content, and an auto refresh that ends in state None with the list
 * still shown.
 */
package com.briralia.handshop.template_plaza

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.utils.startCommon
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplatePlazaFraTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun plazaShowsItsTitleTabsAndContentAndRefreshes() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        TemplatePlazaFra::class.java.startCommon(main, title = "模板广场")
        val host = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val plaza = host.supportFragmentManager.findFragmentById(R.id.layoutContainer) as TemplatePlazaFra

        assertEquals("模板广场", plaza.binding.titleBar.getTitle())
        compose.onNodeWithText("test").assertExists()
        // Clicking this tab replaces the list with the import hint checked on the next line.
        compose.onNodeWithText("自己导入").performClick()
        compose.onNodeWithText("粘贴抖音视频链接，导入为自己的模板").assertExists()

        // autoRefresh() returns true when it starts a refresh. The next assertion expects that
        // refresh to have finished already, leaving state None.
        assertTrue(plaza.binding.refreshLayout.autoRefresh())
        assertEquals(RefreshState.None, plaza.binding.refreshLayout.state)
        // Clicking the first tab brings back the same item after the refresh.
        compose.onNodeWithText("模板广场").performClick()
        compose.onNodeWithText("test").assertExists()
    }
}
