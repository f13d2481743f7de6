/*
 * Builds a popup whose content is a white vertical list, with one padded text row for each
 * SortItem labelled by its typeName. A tap on a row dismisses the popup first, then passes the
 * row's index and its SortItem to the listener set through setOnItemClick. If no listener is set,
 * a tap only closes the popup.
 */
package com.briralia.handshop.view.popwindow

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.briralia.handshop.modle.SortItem
import razerdp.basepopup.BasePopupWindow

/** A small menu popup, one row per item; a tap hands (position, item) to setOnItemClick and closes it. */
class ArrowPopup(context: Context, private val items: ArrayList<SortItem>) : BasePopupWindow(context) {
    private var onItemClick: ((Int, Any) -> Unit)? = null

    init {
        val density = context.resources.displayMetrics.density
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            items.forEachIndexed { i, item ->
                addView(TextView(context).apply {
                    text = item.typeName
                    textSize = 14f
                    setTextColor(Color.parseColor("#222222"))
                    // The padding is 20 by 12 dp converted to pixels; at density 2 that is 40 by
                    // 24 px.
                    setPadding((20 * density).toInt(), (12 * density).toInt(), (20 * density).toInt(), (12 * density).toInt())
                    setOnClickListener {
                        dismiss()
                        // Each row captures its own i and item, so the listener gets the tapped
                        // row's index in items.
                        onItemClick?.invoke(i, item)
                    }
                })
            }
        })
    }

    fun setOnItemClick(listener: (Int, Any) -> Unit) {
        onItemClick = listener
    }
}
