/*
 * Gives every RecyclerView item the same fixed px offsets on all four sides.
 */
package com.briralia.handshop.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space around each item of a list, in px. */
class SpaceItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Offsets belong to each item, so one item's bottom and the next one's top add up between
        // them.
        outRect.set(left, top, right, bottom)
    }
}
