/*
 * Reads a URL list and a start index from its intent and builds its views in code. Each tap on the
 * image advances index and runs show() again for the new position.
 */
package com.briralia.handshop.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.utils.ImageProxy

/** Shows the pictures one at a time, from the one tapped: a tap shows the next, past the last it closes. */
class ImagePreviewActivity : FragmentActivity() {
    private lateinit var urls: List<String>
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list becomes empty, so the first show() closes the screen.
        urls = intent.getStringArrayListExtra(URLS).orEmpty()
        index = intent.getIntExtra(INDEX, 0)
        val image = ImageView(this).apply { setBackgroundColor(Color.BLACK) }
        val counter = TextView(this).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER_HORIZONTAL }
        setContentView(FrameLayout(this).apply {
            addView(image)
            addView(counter)
        })
        fun show() {
            // Any index out of range closes the screen: a tap past the last picture, or a start
            // index that is negative or too large, e.g. index 3 with 3 URLs.
            if (index !in urls.indices) return finish()
            ImageProxy.load(urls[index], image, 0)
            // Counts from one for the user: index 0 of 5 URLs shows "1/5".
            counter.text = "${index + 1}/${urls.size}"
        }
        image.setOnClickListener { index++; show() }
        show()
    }

    companion object {
        private const val URLS = "urls"
        private const val INDEX = "index"

        @JvmStatic
        fun start(activity: FragmentActivity?, urls: ArrayList<String>, index: Int, id: Long, fromStaff: Boolean, x: Any?) {
            // A null activity starts nothing.
            activity?.startActivity(
                android.content.Intent(activity, ImagePreviewActivity::class.java).putStringArrayListExtra(URLS, urls).putExtra(INDEX, index)
            )
        }
    }
}
