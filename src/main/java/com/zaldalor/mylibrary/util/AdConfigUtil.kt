/*
 * Stores the server config object as JSON in shared preferences under "ConfigDto" and reads it
 * back on each access. Every getter therefore re-parses the stored string before running one field
 * through toDefault with an empty string or zero. Writing the property also stores a separate
 * boolean flag.
 */
package com.zaldalor.mylibrary.util

import com.tzh.mylibrary.util.GsonUtil
import com.tzh.mylibrary.util.toDefault
import com.zaldalor.mylibrary.dto.ConfigDto
import com.zaldalor.mylibrary.util.user.SPUtil

object AdConfigUtil {

    /**
     * The getter parses "{}" when nothing is saved yet. The setter writes the JSON first and then
     * the derived flag.
     */
    var configDto: ConfigDto
        get() = GsonUtil.GsonToBean(SPUtil.getInstance()
            .getString("ConfigDto", "{}"), ConfigDto::class.java)
        set(dto) {
            SPUtil.getInstance()
                .putString("ConfigDto", GsonUtil.GsonString(dto))
            // The server's "config" 1 hides the message tab (TabHomeActivity reads the flag).
            SPUtil.getInstance().putBoolean("config", dto.config == 1)
        }

    fun getAdAppId() = configDto.AdAppId.toDefault("")

    fun getAdSpreadId() = configDto.Adspread.toDefault("")

    fun getRewardId() = configDto.rewardId.toDefault("")

    @JvmStatic
    fun getHomeAdNum() = configDto.home_ad_num.toDefault(0)

    @JvmStatic
    fun getInterstitialAdNum() = configDto.interstitial_ad_num.toDefault(0)

    @JvmStatic
    fun getAdTime() = configDto.ad_time.toDefault(0)

    @JvmStatic
    fun getInsertScreenId() = configDto.InsertScreenId.toDefault("")

}
