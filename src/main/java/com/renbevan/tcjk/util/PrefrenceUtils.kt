/*
 * Keeps app-wide flags and strings (protocol read state and versions, protocol text, WeChat
 * profile fields, update and float-permission flags) as properties of one object, each delegated
 * to a Preferences built from BaseApplication.getApp(), a key and a value of the property's type.
 * Callers read and assign with plain property syntax and the delegate handles the access. The
 * delegates are created when the object is first touched, so the application must already be
 * available.
 */
package com.renbevan.tcjk.util

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.Preferences

object PrefrenceUtils {
    /**
     * isRead is a String, unlike the other is-prefixed flags, and passes an empty string where the
     * Boolean flags pass false.
     */
    var isRead: String by Preferences(BaseApplication.getApp(), "KEY_IS_ALREADY_READ_MEDICINE_USAGE_AGREE", "")

    var isLoginRead: Boolean by Preferences(BaseApplication.getApp(), "isLoginRead", false)


    var isUserProtocolRead: Boolean by Preferences(BaseApplication.getApp(), "isUserProtocolRead", false)


    var isPrivacyProtocolRead: Boolean by Preferences(BaseApplication.getApp(), "isPrivacyProtocolRead", false)

    var userProtocolVersion: String by Preferences(BaseApplication.getApp(), "user_protocol_version", "")

    /**
     * The key string, not the property name, picks the entry, and several differ:
     * privacyProtocolVersion uses user_privacy_version, serviceProtocolVersion uses
     * service_privacy_version. Renaming a property is harmless, but editing a key makes the
     * delegate read a different entry.
     */
    var privacyProtocolVersion: String by Preferences(BaseApplication.getApp(), "user_privacy_version", "")

    var serviceProtocolVersion: String by Preferences(BaseApplication.getApp(), "service_privacy_version", "")

    var userProtocolContent: String by Preferences(BaseApplication.getApp(), "user_protocol_content", "")

    var privacyProtocolContent: String by Preferences(BaseApplication.getApp(), "user_privacy_content", "")

    var serviceProtocolContent: String by Preferences(BaseApplication.getApp(), "service_privacy_content", "")

    var memberDay: Int by Preferences(BaseApplication.getApp(), "member_days", 0)

    /**
     * isFirst is the only Boolean here given true rather than false.
     */
    var isFirst: Boolean by Preferences(BaseApplication.getApp(), "isFirst", true)

    var agreeConsult: Boolean by Preferences(BaseApplication.getApp(), "agree_consult", false)

    var isOpenMsgDisturb: Boolean by Preferences(BaseApplication.getApp(), "is_open_mes_disturb", false)

    var newVersion: String by Preferences(BaseApplication.getApp(), "newVersion", "2.8.0")

    var weChatName: String by Preferences(BaseApplication.getApp(), "we_chat_name", "")

    var weChatHeadUrl: String by Preferences(BaseApplication.getApp(), "we_chat_head_url", "")

    /**
     * The key spells shan_pin_date while the property says Data; leave the key unchanged.
     */
    var shanPinData: String by Preferences(BaseApplication.getApp(), "shan_pin_date", "")


    var isCancelUpdateVersion: Boolean by Preferences(BaseApplication.getApp(), "is_cancel_version_update", false)

    var cancelUpdateVersion: String by Preferences(BaseApplication.getApp(), "is_cancel_version", "")


    var isMainShowFloatPermission: Boolean by Preferences(BaseApplication.getApp(), "is_main_show_float_permission", false)

    var isUseMedicineShowFloatPermission: Boolean by Preferences(BaseApplication.getApp(), "is_use_medicine_show_float_permission", false)

    var isVedioShowFloatPermission: Boolean by Preferences(BaseApplication.getApp(), "is_vedio_show_float_permission", false)


    var isNoTipPrescription: Boolean by Preferences(BaseApplication.getApp(), "is_no_tip_prescription", false)
}
