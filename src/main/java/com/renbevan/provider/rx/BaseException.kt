/*
 * Error type that carries a numeric status and msg; Throwable's own message stays unset.
 */
package com.renbevan.provider.rx

/**
 * RxJava 异常封装
 */
class BaseException : Throwable {
    var msg: String

    var status: Int

    constructor(status: Int,msg:String = ""):super(){
        this.status = status
        this.msg = msg
    }
}
