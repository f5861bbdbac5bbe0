package com.renbevan.mvplibrary.rx

/**
 * 服务端状态码
 */
object ServiceCodeEnum {

    //0 请求成功
    val CODE_SUCCESS = 0
    //-1 请求失败
    val CODE_FAILED = -1
    //400 请求无效或参数错误
    val CODE_INVALID = 400
    //401 未授权或未登录
    val CODE_UNAUTHORIZED = 401
    //403 禁止访问
    val CODE_FORBIDDEN = 403
    //404 无效的url地址
    val CODE_INVALID_URL = 404
    //406 参数超出限制
    val CODE_LIMIT = 406
    //411 通常表示 Server refuses to accept the request without a Content - Length.
    val CODE_LENGTH_REQUIRED = 411
    //412 参数错误
    val CODE_PARAM_ERROR = 412
    //414 Disable login from channel
    val CODE_NOT_SUPPORT_LOGIN_CHANNEL = 414
    //415 Unsupported Media Type
    val CODE_NOT_SUPPORTED = 415
    //416 数据格式错误
    val CODE_DATA_FORMAT_ERROR = 416

    //------------------------------------------
    //601 账号不存在
    val CODE_ACCOUNT_NOT_FOUND = 601
    //602 密码错误
    val CODE_PASSWORD_ERROR = 602
    //603 手机号不存在
    val CODE_PHONE_NOT_FOUND = 603
    //604 验证码错误
    val CODE_VERIFICATION_CODE_ERROR = 604
    //605 验证码已过期
    val CODE_VERIFICATION_CODE_OUT_OF_TIME = 605
    //606 loginType请求类型不支持
    val CODE_LOGIN_TYPE_ERROR = 606
    //607 fromType请求方式不支持
    val CODE_FROM_TYPE_ERROR = 607
    //608 账号已注册
    val CODE_ACCOUNT_REGISTERED = 608
    //609 重复操作
    val CODE_REPEAT_OPERATION = 609
    //------------------------------------------
    //700 guardian已移除这个老人
    val CODE_REMOVED_FAMILY = 700
    //------------------------------------------
    //900 oauth client不存在
    val CODE_AUTH_CLIENT_NOT_EXISTS = 900
    //901 oauth clien密码错误
    val CODE_AUTH_CLIENT_PASSWORD_ERROR = 901
    //902 不支持这个 登录渠道
    val CODE_AUTH_LOGIN_FROM_ERROR  = 902
    /**
     * This shares 902 with CODE_AUTH_LOGIN_FROM_ERROR, so a status of 902 cannot tell the two
     * apart.
     */
    val CODE_AUTH_LOGIN_TYPE_ERROR = 902
    //903 accesstoken过期
    val CODE_ACCESS_TOKEN_EXPIRED = 903
    //904 accesstoken在其他设备登陆
    val CODE_ACCESS_TOKEN_IN_OTHER_DEVICES = 904
    //905 accesstoken验证失败
    val CODE_ACCESS_TOKEN_VALIDATE_ERROR = 905
    //906 refresh_token验证失败
    val CODE_ACCESS_REFRESH_TOKEN_VALIDATE_ERROR = 906
    /**
     * This shares 906 with CODE_ACCESS_REFRESH_TOKEN_VALIDATE_ERROR, so either name matches the
     * same status.
     */
    val CODE_AUTH_FAIL = 906
    //------------------------------------------

    //1000 非法操作
    val CODE_ILLEGAL_OPERATION = 1000
}
