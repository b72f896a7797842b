/*
 * Parses JSON into a class and serialises objects with one shared Gson, letting Gson's exceptions
 * propagate to the caller.
 */
package com.tzh.mylibrary.util

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun <T> GsonToBean(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    @JvmStatic
    fun GsonString(any: Any?): String = gson.toJson(any)
}
