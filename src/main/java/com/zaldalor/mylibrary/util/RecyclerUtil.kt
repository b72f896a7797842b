/*
 * Sets up a RecyclerView in one call as a grid or a vertical list, attaches the adapter and adds a
 * spacing decoration, built from the chainable extensions in RecyclerUtilKt.
 */
package com.zaldalor.mylibrary.util

import androidx.recyclerview.widget.RecyclerView
import com.tzh.mylibrary.divider.GradDivider

object RecyclerUtil {

    /**
     * GradDivider gets the same spanCount as the GridLayoutManager, so its spacing follows the
     * grid's columns.
     */
    @JvmStatic
    fun <T : RecyclerView.Adapter<*>> initAdapterGrid(recyclerView: RecyclerView, spanCount: Int, ada: T, space: Float) {
        recyclerView.grid(spanCount).initAdapter(ada)
            .addItemDecoration(GradDivider(recyclerView.context, space, spanCount))
    }

    @JvmStatic
    fun <T : RecyclerView.Adapter<*>> initAdapterLinear(recyclerView: RecyclerView, ada: T, height: Float, color: Int = android.R.color.transparent) {
        recyclerView.linear().initAdapter(ada).verDivider(height, color)
    }

}
