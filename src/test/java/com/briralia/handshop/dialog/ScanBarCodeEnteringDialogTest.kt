/*
 * Builds the barcode-entry dialog over a main activity for one goods item and records each Boolean
 * the dialog hands its listener. The tests check the shown name and image, that OK reports true
 * and closes, that feedback only shows a toast, and that cancel reports false and closes.
 */
package com.briralia.handshop.dialog

import android.widget.TextView
import com.briralia.handshop.R
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.modle.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Uses Robolectric's runner directly rather than extending BackendTest.
 */
@RunWith(RobolectricTestRunner::class)
class ScanBarCodeEnteringDialogTest {
    /**
     * One entry per listener call, in call order, so a list equal to listOf(true) also proves the
     * listener ran exactly once.
     */
    private val results = mutableListOf<Boolean>()

    private fun show(): ScanBarCodeEnteringDialog {
        val host = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        val dialog = ScanBarCodeEnteringDialog.bulid(host, Goods("华为 Mate 60", "goods/mate60.jpg"))
        dialog.setOnDataChangeListener { results.add(it) }
        dialog.show()
        return dialog
    }

    @Test
    fun showsTheGoodsAndOkEntersIt() {
        val dialog = show()
        assertEquals("华为 Mate 60", dialog.findViewById<TextView>(R.id.tvGoodsName).text.toString())
        // A non-null drawable shows an image was set from the goods' picture path.
        assertNotNull(dialog.findViewById<android.widget.ImageView>(R.id.ivGoodsImage).drawable)
        dialog.findViewById<TextView>(R.id.tvOk).performClick()
        assertEquals(listOf(true), results)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun feedbackOnlyThanksAndCancelDeclines() {
        val dialog = show()
        dialog.findViewById<TextView>(R.id.tvFeedback).performClick()
        assertEquals("感谢您的报错，我们会持续跟进。", ShadowToast.getTextOfLatestToast())
        // Feedback leaves the dialog open and reports nothing to the listener.
        assertTrue(dialog.isShowing)
        assertTrue(results.isEmpty())
        dialog.findViewById<TextView>(R.id.tvCancel).performClick()
        assertEquals(listOf(false), results)
        assertFalse(dialog.isShowing)
    }
}
