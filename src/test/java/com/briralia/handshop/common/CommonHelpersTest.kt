package com.briralia.handshop.common

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.webkit.WebView
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.helper.TextSpanHelper
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.JacksonUtil
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.judge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonHelpersTest {
    private fun main() = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()

    private fun answer(ok: Boolean): List<Boolean> {
        val answers = mutableListOf<Boolean>()
        var done = false
        SimpleDialog.buildConfirmDialog("标题", "确认删除？", "确认", "取消", null).rxShow(main())
            .subscribe({ answers.add(it) }, { throw it }, { done = true })
        ShadowLooper.idleMainLooper()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(if (ok) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(done)
        return answers
    }

    @Test
    fun confirmDialogEmitsTheAnswer() {
        assertEquals(listOf(true), answer(ok = true))
        assertEquals(listOf(false), answer(ok = false))
    }

    @Test
    fun webPageHandsBackItsResult() {
        val main = main()
        val results = mutableListOf<ActivityResultInfo>()
        WebActivity.startForResult(main, WebUrlHelper.getWordageLibsUrl(), true, "文案库").subscribe { results.add(it) }
        val started = shadowOf(main).nextStartedActivityForResult
        val web = Robolectric.buildActivity(WebActivity::class.java, started.intent).setup().get()
        val webView = ((web.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup).getChildAt(1) as WebView
        assertEquals("http://127.0.0.1/wordage/libs", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("handshop")
        bridge.javaClass.getDeclaredMethod("setResult", String::class.java).apply { isAccessible = true }.invoke(bridge, "好文案")
        assertTrue(web.isFinishing)
        shadowOf(main).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertEquals(Activity.RESULT_OK, results.single().resultCode)
        assertEquals("好文案", results.single().data!!.getStringExtra(WebActivity.RESULT_DATA))
    }

    @Test
    fun urlsAndFormats() {
        assertEquals("http://localhost/files/app/a.png", ImageProxy.makeHttpUrl("app/a.png"))
        assertEquals("https://x/a.png", ImageProxy.makeHttpUrl(ImageProxy.makeHttpUrl("https://x/a.png")))
        assertEquals("", ImageProxy.makeHttpUrl(null))
        assertEquals("http://127.0.0.1/douyin/auth?planId=7", WebUrlHelper.getDouyinAuth(7))
        assertEquals("http://a/b?x=1&sourceType=2", WebUrlHelper.obtainNewUrl("http://a/b?x=1", hashMapOf("sourceType" to "2")))
        assertEquals("12.5", 1250L.formatPrice())
        assertEquals("0", null.formatPrice())
        assertTrue(2.isTrue())
        assertFalse(null.isTrue())
        assertEquals("a", true.judge("a", "b"))
        assertEquals("01:05", TimeUtil.getVideoTime(65))
    }

    @Test
    fun jsonIgnoresUnknownPropertiesAndGivesNullOnBadText() {
        val page = JacksonUtil.readValue("""{"data":"x","resultCount":3,"other":1}""", PageInfo::class.java)
        assertEquals(3, page.resultCount)
        val list = JacksonUtil.readCollectionValue<ArrayList<String>>("""["a","b"]""", ArrayList::class.java, String::class.java)
        assertEquals(listOf("a", "b"), list)
        assertNull(JacksonUtil.readValue("not json", PageInfo::class.java))
    }

    @Test
    fun spannedTextCarriesItsSpans() {
        val text = TextSpanHelper.newInstance().append("已阅读").append(null)
            .append("协议", TextSpanHelper.createForegroundColorSpan("#5b698a")).build() as Spanned
        assertEquals("已阅读协议", text.toString())
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(3, text.getSpanStart(span))
    }
}
