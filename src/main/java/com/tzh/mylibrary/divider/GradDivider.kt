package com.tzh.mylibrary.divider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of space dp between the cells of a grid of spanCount columns and around it.
 */
class GradDivider(context: Context, space: Float, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val spacePx = (space * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val column = position % spanCount
        // Each column gives up the same width, so the cells stay equal.
        outRect.left = spacePx - column * spacePx / spanCount
        outRect.right = (column + 1) * spacePx / spanCount
        if (position < spanCount) {
            outRect.top = spacePx
        }
        outRect.bottom = spacePx
    }
}
