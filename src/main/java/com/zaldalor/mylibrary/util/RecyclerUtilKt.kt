/*
 * Adds chainable RecyclerView extensions: linear and grid install a layout manager and initAdapter
 * sets the adapter, each returning the same view. verDivider instead returns the decoration it
 * added, so it ends a chain. The file name makes these callable from Java as static RecyclerUtilKt
 * methods that take the view as their first argument.
 */
@file:JvmName("RecyclerUtilKt")

package com.zaldalor.mylibrary.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tzh.mylibrary.divider.XRvVerticalDivider

/**
 * Each call replaces any layout manager set before it, so the last of linear or grid wins.
 */
fun RecyclerView.linear(orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false): RecyclerView {
    //设置线性管理器
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

fun RecyclerView.grid(spanCount:Int,orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) : RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

fun <T : RecyclerView.Adapter<*>> RecyclerView.initAdapter(ada:T): RecyclerView {
    //设置适配器
    adapter = ada
    return this
}

/**
 * color goes to setDividerColorRes, so it takes a resource id, not an ARGB value. Each call adds
 * another decoration, so calling it twice stacks two dividers.
 */
fun RecyclerView.verDivider(height:Float = 1f,color: Int = android.R.color.transparent): XRvVerticalDivider {
    val verDivider = XRvVerticalDivider(context)
    verDivider.setDividerHeight(height)
    verDivider.setDividerColorRes(color)
    addItemDecoration(verDivider)
    return verDivider
}
