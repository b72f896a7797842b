package com.zaldalor.mylibrary.util.user

/**
 * The library's own session: set once ToolNetWorkApi.login has fetched the user's config.
 */
object LoginUtil {
    private const val KEY_LOGIN_NAME = "login_name"

    fun isLogin(): Boolean = SPUtil.getInstance().getString(KEY_LOGIN_NAME, "").isNotEmpty()

    fun setLoginName(name: String) {
        SPUtil.getInstance().putString(KEY_LOGIN_NAME, name)
    }
}
