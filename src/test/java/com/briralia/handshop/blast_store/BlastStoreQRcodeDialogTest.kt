/*
 * Opens BlastStoreQRcodeDialog from the main activity for shop 1001 and checks that it shows the
 * shop and that the backend made one QR code for the shop's home page, stored as a PNG; an expired
 * staff account gets only a toast and no dialog.
 */
package com.briralia.handshop.blast_store

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.view.staff_promote.BlastStoreQRcodeDialog
import com.briralia.handshop.helper.ShareMoreHelper
import com.briralia.handshop.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class BlastStoreQRcodeDialogTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun startFor(orgId: Long): YCMainActivity {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        BlastStoreQRcodeDialog.start(main, orgId)
        // Runs what start queued on the main looper, so the dialog or the toast is there before
        // the test looks.
        idle()
        return main
    }

    @Test
    fun showsTheShopAndTheQrCodeOfItsHomePage() {
        startFor(1001)
        compose.onNodeWithText("小明手机店").assertExists()
        compose.onNodeWithText("让客户打开抖音扫一扫").assertExists()
        val qr = BackendServer.rows("qrCodes").single()
        assertEquals("""{"targetType":"shopHome","orgId":1001}""", qr["content"].asText())
        // The image is stored under the QR row's own id.
        assertTrue(BackendServer.files.containsKey("qrcode/${qr["id"].asLong()}.png"))
    }

    @Test
    fun anExpiredStaffAccountGetsNoDialog() {
        // An expireTime of 1 puts the single staff expiration in the past.
        BackendServer.rows("staffExpirations").single().put("expireTime", 1L)
        val main = startFor(1001)
        assertEquals(ShareMoreHelper.STAFF_EXPIRED, ShadowToast.getTextOfLatestToast())
        assertTrue(main.supportFragmentManager.fragments.none { it is BlastStoreQRcodeDialog })
    }
}
