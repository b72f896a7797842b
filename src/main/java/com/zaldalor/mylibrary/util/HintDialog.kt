/*
 * Builds its layout in code: a padded message above a right-aligned row holding the cancel button
 * and then the OK button. The texts are set on each show call, so one instance can be shown again
 * with other wording. The listener given at construction receives every click.
 */
package com.zaldalor.mylibrary.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message with an OK and a cancel button; either button closes the dialog, then tells the
 * listener.
 */
class HintDialog(context: Context, private val listener: HintListener) : Dialog(context) {

    private val tvContent: TextView
    private val btnOk: Button
    private val btnCancel: Button

    init {
        // 16 dp converted to pixels and truncated; at density 2.75 this is 44.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        tvContent = TextView(context).apply { setPadding(pad, pad, pad, pad) }
        btnCancel = Button(context).apply {
            setOnClickListener {
                // The dialog is already dismissed by the time the listener runs.
                dismiss()
                listener.onCancelClick()
            }
        }
        btnOk = Button(context).apply {
            setOnClickListener {
                dismiss()
                listener.onOkClick()
            }
        }
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.END
            addView(btnCancel)
            addView(btnOk)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tvContent)
            addView(buttons)
        }
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun show(content: String) {
        // Uses fixed Chinese labels for OK and cancel; the three-argument form takes other labels.
        show(content, "确定", "取消")
    }

    fun show(content: String, okText: String, cancelText: String) {
        tvContent.text = content
        btnOk.text = okText
        btnCancel.text = cancelText
        show()
    }

    interface HintListener {
        fun onOkClick()
        fun onCancelClick()
    }
}
