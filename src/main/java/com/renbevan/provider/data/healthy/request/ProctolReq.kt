package com.renbevan.provider.data.healthy.request

// 用户协议
data class ProctolReq(val userId : String,   //微信生成的openid
                      val protocol: String      //是否同意协议
)
