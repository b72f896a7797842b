package com.zaldalor.mylibrary.network

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.solreren.services.ApiConfig
import cn.solreren.services.CallApiService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tzh.mylibrary.util.GsonUtil
import com.zaldalor.mylibrary.dto.ConfigDto
import com.zaldalor.mylibrary.util.AdConfigUtil
import com.zaldalor.mylibrary.util.user.LoginUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * The library's calls on the app's server (ApiConfig.getLibUrl).
 */
object ToolNetWorkApi {

    private fun post(call: String, vararg params: String?): Observable<JsonObject> =
        Observable.fromCallable {
            val text = CallApiService.send(ApiConfig.getLibUrl(call), CallApiService.form(*params))
            if (text.isEmpty()) throw IOException("no reply from $call")
            JsonParser.parseString(text).asJsonObject
        }

    /**
     * Credentials for a call: status 1 with datas {appid, token, channel, uid, type}, else msg.
     * Fails with an error when the server can't be reached.
     */
    @JvmStatic
    fun getCallToken(context: Context, username: String?, callKey: String?): Observable<JsonObject> =
        post("calltoken", "username", username, "callkey", callKey)

    /**
     * Starts the library's session for the user: fetches the user's config and stores it
     * (AdConfigUtil). The reply touches no screen, so it is stored even when the owner (often the
     * login screen, which closes at once) is gone by then.
     */
    @JvmStatic
    fun login(owner: LifecycleOwner?, username: String?) {
        post("login", "username", username)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reply ->
                if (reply.has("status") && reply.get("status").asInt == 1 && reply.has("datas")) {
                    AdConfigUtil.configDto = GsonUtil.GsonToBean(reply.get("datas").toString(), ConfigDto::class.java)
                    LoginUtil.setLoginName(username.orEmpty())
                }
            }, { it.printStackTrace() })
    }
}
