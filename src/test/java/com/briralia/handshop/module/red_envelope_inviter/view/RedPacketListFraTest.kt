/*
 * Opens the red packet list from the main activity in a SampleFragmentContainerActivity and checks
 * its Compose content through an empty compose rule. The ongoing tab shows the seeded ongoing
 * packet with its count and amount, and the ended tab shows the ended one. The create button
 * starts a CommonAct for result. A packet inserted into the back end meanwhile appears once
 * RESULT_OK is delivered to the host, so the list reloads on that return.
 */
package com.briralia.handshop.module.red_envelope_inviter.view

import android.app.Activity
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RedPacketListFraTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun goingAndEndedTabsAndCreatingOneRefreshes() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        RedPacketListFra.start(main)
        val host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("红包列表", host.binding!!.titleBar.getTitle())
        compose.onNodeWithText("新品短视频引流红包").assertExists()
        compose.onNodeWithText("共100个 · 已领36个").assertExists()
        compose.onNodeWithText("¥200.00").assertExists()
        compose.onNodeWithText("春节红包").assertDoesNotExist()

        compose.onNodeWithText("已结束").performClick()
        compose.onNodeWithText("春节红包").assertExists()

        // The create button is matched by its exact content description rather than by any text.
        compose.onNode(hasContentDescriptionExactly("")).performClick()
        val started = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CommonAct::class.java.name, started.component!!.className)
        BackendServer.insert("redPackets", BackendServer.obj(
            "orgId" to 1001, "title" to "开业红包", "amount" to 1000, "count" to 10, "receivedCount" to 0,
            "startTime" to System.currentTimeMillis(), "endTime" to 4102444800000
        ))
        // This OK result, delivered after the insert, is what makes the newly inserted packet show
        // up in the list.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null)
        compose.onNodeWithText("开业红包").assertExists()
    }
}
