/*
 * getItemOffsets reserves space below each item except the last, and onDraw paints a filled
 * rectangle into that space. Both read the adapter's item count, so the last item and any view
 * without an adapter position get neither gap nor line. The setters take effect on the next layout
 * and draw. Until setDividerHeight is called the height is 0, so nothing shows.
 */
package com.tzh.mylibrary.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given height (dp) and colour under each item of a vertical list but the last.
 */
class XRvVerticalDivider(private val context: Context) : RecyclerView.ItemDecoration() {

    private var heightPx = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDividerHeight(height: Float) {
        heightPx = (height * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun setDividerColorRes(colorRes: Int) {
        paint.color = ContextCompat.getColor(context, colorRes)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With count 5, positions 0 to 3 get a gap and position 4 does not; an empty or missing
        // adapter gives count 0, so no position qualifies.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = heightPx
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue
            }
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint)
        }
    }
}
