package com.zaldalor.mylibrary.dto

/**
 * Reply of genorder: status 1 with the order, else msg. pay_type / pay_type_wx name the channel
 * the server chose ("alipay" or "fuiou", "weixin" or "fuiou").
 */
class BaseOrderDto(
    var status: Int = 0,
    var msg: String? = null,
    var datas: Datas? = null,
) {
    class Datas(
        var order_no: String? = null,
        var pay_type: String? = null,
        var pay_type_wx: String? = null,
    )
}
