/*
 * Holds app-wide settings as properties persisted through Preferences in its default file, each
 * stored type fixed by its default value (false, 787, 0).
 */
package com.renbevan.basemodule.ext

import com.renbevan.basemodule.common.BaseApplication

object Settings {

    //是否是WiFi模式
    var only_wifi by Preferences(
        BaseApplication.getApp(),
        "is_only_wifi",
        false
    )

    //键盘高度
    var mKeyboardHeight by Preferences(BaseApplication.getApp(), "key_board_height", 787)

    //未读消息数
    var mUnReadMsgCount by Preferences(BaseApplication.getApp(), "unread_msg_count", 0)
}
