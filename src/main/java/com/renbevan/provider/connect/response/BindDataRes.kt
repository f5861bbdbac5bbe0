/*
 * Holds a bind result plus the IM account and password sent with it.
 */
package com.renbevan.provider.connect.response

data class BindDataRes(
    var id: String,
    /** IM登录密码 */
    var imPassword: String,
    /** IM登录账号 */
    var imUserId: String,
    /** 绑定结果 */
    var result: Boolean
)
