package com.tzh.mylibrary.util

/**
 * The value itself, or def when it is null.
 */
fun <T> T?.toDefault(def: T): T = this ?: def
