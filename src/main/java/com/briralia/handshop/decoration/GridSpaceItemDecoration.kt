package com.briralia.handshop.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of [space] px between the cells of a grid, and at its outer edges when [includeEdge].
 * setNoShowSpace(from, to) leaves positions from..to (from > 0) without spacing.
 */
class GridSpaceItemDecoration @JvmOverloads constructor(private val space: Int, private val includeEdge: Boolean = true) :
    RecyclerView.ItemDecoration() {
    private var noFrom = -1
    private var noTo = -1

    /** How many cells at the end get no bottom spacing (0: all get it). */
    var endFromSize: Int = 0

    fun setNoShowSpace(from: Int, to: Int): GridSpaceItemDecoration = apply {
        noFrom = from
        noTo = to
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0 || (noFrom in 1..position && position <= noTo)) return
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % span
        val count = parent.adapter?.itemCount ?: 0
        if (includeEdge) {
            outRect.left = space - column * space / span
            outRect.right = (column + 1) * space / span
            if (position < span) outRect.top = space
        } else {
            outRect.left = column * space / span
            outRect.right = space - (column + 1) * space / span
            if (position >= span) outRect.top = space
        }
        if (position < count - endFromSize || endFromSize == 0) outRect.bottom = if (includeEdge) space else 0
    }
}
