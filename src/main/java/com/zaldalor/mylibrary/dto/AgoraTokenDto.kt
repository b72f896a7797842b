package com.zaldalor.mylibrary.dto

/**
 * Call credentials from getCallToken. type 1 is an Agora network call, any other a callback.
 */
class AgoraTokenDto {
    var appid: String = ""
    var token: String = ""
    var channel: String = ""
    var uid: String = ""
    var type: Int = 1
}
