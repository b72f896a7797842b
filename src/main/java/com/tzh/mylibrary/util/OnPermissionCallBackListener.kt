package com.tzh.mylibrary.util

/**
 * The outcome of a permission request: all granted, denied for good (only the settings screen
 * can grant them now), or denied for now (may be asked again).
 */
interface OnPermissionCallBackListener {
    fun granted(list: MutableList<String>)
    fun denyForever(list: MutableList<String>)
    fun undetermined(list: MutableList<String>)
}
