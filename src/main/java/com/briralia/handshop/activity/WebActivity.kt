package com.briralia.handshop.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.MApplication
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.view.TitleBar
import io.reactivex.Observable

/**
 * A web page in a WebView, under a title bar: the given title, or the page's own when none is given.
 * A page that picks something hands it back through the JavaScript object "handshop":
 * `handshop.setResult(text)` returns the text under [RESULT_DATA], `handshop.selectPoi(poi, shopName)` returns
 * the pair under "data"; either closes the screen with RESULT_OK.
 */
class WebActivity : FragmentActivity() {
    private lateinit var titleBar: TitleBar
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(TITLE)
        titleBar = TitleBar(this).apply {
            setTitle(title)
            setBackBtnClickListener { onBackPressedDispatcher.onBackPressed() }
            visibility = if (intent.getBooleanExtra(SHOW_TITLE, true)) View.VISIBLE else View.GONE
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                    if (title.isNullOrEmpty()) titleBar.setTitle(pageTitle)
                }
            }
            addJavascriptInterface(ResultBridge(), "handshop")
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        onBackPressedDispatcher.addCallback(this) {
            if (webView.canGoBack()) webView.goBack() else finish()
        }
        webView.loadUrl(intent.getStringExtra(URL).orEmpty())
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    /** Hands back [data] and closes. */
    fun finishWithResult(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private inner class ResultBridge {
        @JavascriptInterface
        fun setResult(text: String?) {
            runOnUiThread { finishWithResult(Intent().putExtra(RESULT_DATA, text)) }
        }

        @JavascriptInterface
        fun selectPoi(poi: String, shopName: String) {
            runOnUiThread { finishWithResult(Intent().putExtra("data", Pair(poi, shopName))) }
        }
    }

    companion object {
        const val RESULT_DATA = "RESULT_DATA"
        private const val URL = "url"
        private const val TITLE = "title"
        private const val SHOW_TITLE = "showTitle"

        private fun intent(activity: Activity?, url: String, showTitle: Boolean, title: String?): Intent =
            Intent(activity ?: MApplication.getInstance(), WebActivity::class.java)
                .putExtra(URL, url).putExtra(SHOW_TITLE, showTitle).putExtra(TITLE, title)

        /** Opens [url]; [showTitle] false leaves the title bar out (the page draws its own). */
        @JvmStatic
        fun start(activity: Activity?, url: String, showTitle: Boolean) {
            val intent = intent(activity, url, showTitle, null)
            ViewUtils.startActivity(intent, activity ?: MApplication.getInstance())
        }

        /** Opens [url] under [title] ("" for the page's own). */
        @JvmStatic
        fun start(activity: Activity?, url: String, title: String) {
            val intent = intent(activity, url, true, title)
            ViewUtils.startActivity(intent, activity ?: MApplication.getInstance())
        }

        /** Opens [url] under [title]; emits what the page hands back. */
        @JvmStatic
        fun start(fragment: Fragment, url: String, title: String): Observable<ActivityResultInfo> =
            ActivityResultUtil(fragment.requireActivity()).startForResult(intent(fragment.requireActivity(), url, true, title))

        /** Opens [url]; emits what the page hands back. */
        @JvmStatic
        @JvmOverloads
        fun startForResult(activity: FragmentActivity, url: String, showTitle: Boolean, title: String? = null): Observable<ActivityResultInfo> =
            ActivityResultUtil(activity).startForResult(intent(activity, url, showTitle, title))
    }
}
