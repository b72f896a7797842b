/*
 * Wraps one private SharedPreferences file behind a single instance that init builds from the
 * application context, so no activity is held by it. getInstance throws IllegalStateException
 * until init has run. Writes use apply, so they are stored in the background while a read right
 * after sees the new value from memory.
 */
package com.zaldalor.mylibrary.util.user

import android.content.Context
import android.content.SharedPreferences

/**
 * The library's own key-value store; init(context) is called once by the application.
 */
class SPUtil private constructor(context: Context) {

    private val sp: SharedPreferences =
        context.getSharedPreferences("mylibrary_sp", Context.MODE_PRIVATE)

    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    companion object {
        private var instance: SPUtil? = null

        @JvmStatic
        fun init(context: Context) {
            instance = SPUtil(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): SPUtil =
            instance ?: throw IllegalStateException("SPUtil.init(context) was not called")
    }
}
