package com.zaldalor.mylibrary.dto

class ConfigDto (
    var config: Int? =null,
    var is_show_ad:Int,
    var is_hide_vip_config:Int? =null,//是否隐藏微信,支付宝支付
    var wxpay_type:Int? =null,//微信支付方式  1官方支付  2富友支付
    var alipay_type:Int? =null,//支付宝支付方式 1官方支付  2富友支付
    var wx_appid:String? =null,//微信App_Id  非富友支付用
    var wxpay_appid:String? =null,//微信App_Id 富友支付专用
    var pay_type:Int? =null,////是否开启富友支付  1官方支付  2富友支付
    var ad_channel:Int,//广告渠道  1头条  2百度  3华为
    var AdAppId:String? =null,//广告appId
    var Adspread: String? =null,//开屏id
    var rewardId: String? =null,//激励视频id
    var InsertScreenId: String? =null,//插屏id
    var home_ad_num:Int =0,//首页广告次数
    var interstitial_ad_num:Int =0,//插屏广告次数
    var ad_time:Int =60,//插屏广告次数时间限制
    var is_show_wxpay_sms:Int =1,//是否显示微信支付短信 1显示 2隐藏
    var is_show_alipay_sms:Int =1,//是否显示支付宝支付短信 1显示 2隐藏
    var is_show_wxpay_tel:Int =1,//是否显示微信电话支付 1显示 2隐藏
    var is_show_alipay_tel:Int =1,//是否显示支付宝支付电话 1显示 2隐藏
) {

    fun isFuIou (): Boolean {
        // Only 2 selects Fuyou, so a null or unknown pay_type counts as official payment.
        return pay_type == 2
    }

    /**
     * 1审核模式 隐藏  0正式模式显示
     */
    fun isHideAd (): Boolean {
        // Only exactly 1 hides ads; 0 or any other value shows them.
        return is_show_ad == 1
    }


    fun isAliFuyouPay(): Boolean{
       // Null alipay_type, like 1, means official Alipay.
       return this.alipay_type == 2
    }

    fun isWxFuyouPay(): Boolean{
        return this.wxpay_type == 2
    }

}
