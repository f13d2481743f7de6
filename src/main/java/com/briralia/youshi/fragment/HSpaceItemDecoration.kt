package com.briralia.youshi.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Horizontal gaps: [space] between items, [edge] before the first and after the last. */
class HSpaceItemDecoration(private val space: Int, private val edge: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edge else space
        outRect.right = if (position == state.itemCount - 1) edge else 0
    }
}
