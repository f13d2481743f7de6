/*
 * Opens the creative video detail screen through the nav host, passing one work as JSON under the
 * videoData key. It then uses Compose to check that the script preview shows the work's title.
 * After the other style tab is picked, it checks that the body, tag and music texts from the test
 * back end appear.
 */
package com.briralia.handshop.blast_store

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.briralia.handshop.BackendTest
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.utils.JacksonUtil
import org.junit.Rule
import org.junit.Test

class CreativePreviewTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theVideosScriptIsPreviewedWithItsTitleAndTheDouyinWay() {
        openNav(Screen.CreativeManageVideoDetailScreen) {
            it.putString("videoData", JacksonUtil.getJsonData(VideoData(id = 501, videoUrl = "works/501.mp4", sourceId = 301)))
        }
        compose.onNodeWithText("脚本预览").performClick()
        compose.onNodeWithText("新机到店 限时优惠").assertExists()
        // The assertions after this click check the texts of the style this tab switches to.
        compose.onNodeWithText("抖音样式").performClick()
        compose.onNodeWithText("到店即送好礼").assertExists()
        compose.onNodeWithText("#新机到店").assertExists()
        compose.onNodeWithText("到店歌").assertExists()
    }
}
