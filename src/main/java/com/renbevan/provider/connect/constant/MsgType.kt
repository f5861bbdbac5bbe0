/*
 * Call command type codes: Int for sent messages, String for received ones.
 */
package com.renbevan.provider.connect.constant

object MsgType {
    //发送指令消息类型
    object SendCall {
        const val CUSTOM = 1        //一般排队
        const val DOCTOR = 2        //指定坐席排队
        const val ONEKEY = 3        //远程会诊排队
        const val TIMEOUT = 4       //无应答4次
        const val SUCCESS = 5       //对讲通

        const val CONFFAIL = 7      // 外部通话
    }

    /**
     * 接收指令消息类型
     */
    object ReceiveCall {
        /**
         * Received codes are strings, so compare them as text, not with SendCall's Int values.
         */
        const val LINEUP_FAIL = "1"
        const val CUSTOM_LINEUP_SUCCESS = "2"
        const val DOCTOR_LINEUP_SUCCESS = "3"
        const val ONKEY_RESULT = "4"
    }

}
