/*
 * Shows the web-collection dialog on a main activity with a given title and URL, then presses OK.
 * It checks the stored row, the id handed to the listener, the toast, and whether the dialog is
 * still attached. The main looper is idled after showing and after each click, so posted work has
 * run before any assertion.
 */
package com.briralia.handshop.dialog

import android.os.Looper
import android.widget.EditText
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.YCMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CollectionWebDialogTest : BackendTest() {
    /**
     * Written by the data-change listener; it stays null when nothing was saved.
     */
    private var result: Int? = null

    private fun show(title: String, url: String): CollectionWebDialog {
        val host = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        val dialog = CollectionWebDialog(title, url)
        dialog.setOnDataChangeListener { result = it }
        dialog.show(host.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun CollectionWebDialog.ok() {
        requireView().findViewById<android.view.View>(R.id.btnOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savesThePageAndHandsItsIdToTheCaller() {
        val dialog = show("百度一下", "https://www.baidu.com")
        // With isCancelable false, back presses and outside taps do not dismiss the dialog.
        assertFalse(dialog.isCancelable)
        dialog.ok()
        val saved = BackendServer.rows("webCollections").single()
        assertEquals("百度一下", saved["title"].asText())
        assertEquals("https://www.baidu.com", saved["url"].asText())
        // The listener receives the id the back end gave the new row.
        assertEquals(saved["id"].asInt(), result)
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theDialogIsMadeAgainWithItsPageWhenTheScreenIs() {
        val screen = Robolectric.buildActivity(YCMainActivity::class.java).setup()
        CollectionWebDialog("百度一下", "https://www.baidu.com").show(screen.get().supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity; the fragment manager brings the dialog
        // back, and its title field must still hold the page's title.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = screen.get().supportFragmentManager.fragments.filterIsInstance<CollectionWebDialog>().single()
        assertEquals("百度一下", again.requireView().findViewById<EditText>(R.id.etWebTitle).text.toString())
    }

    @Test
    fun anEmptyTitleOrABadUrlIsRefusedAndNothingIsSaved() {
        val dialog = show("", "https://www.baidu.com")
        dialog.ok()
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast())
        dialog.requireView().findViewById<EditText>(R.id.etWebTitle).setText("百度")
        // A URL without a scheme is refused with its own toast, even once the title is filled.
        dialog.requireView().findViewById<EditText>(R.id.etWebUrl).setText("www.baidu.com")
        dialog.ok()
        assertEquals("请输入正确的网页地址", ShadowToast.getTextOfLatestToast())
        assertTrue(BackendServer.rows("webCollections").isEmpty())
        // After both refusals the dialog stays attached and the listener has not been called.
        assertTrue(dialog.isAdded)
        assertEquals(null, result)
    }
}
