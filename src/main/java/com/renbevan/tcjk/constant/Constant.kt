/*
 * Gathers app-wide keys, call and chat type codes, and a record-type dictionary. Only the channel
 * and the video-call flag change at runtime.
 */
package com.renbevan.tcjk.constant

import com.mcxiaoke.packer.helper.PackerNg
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.utils.Logger

object Constant {

    private var APP_CHANNEL = "official"

    /**
     * Reads the channel that PackerNg stored in the installed package, using
     * BaseApplication.context, and caches it. A null or empty result keeps the last cached value,
     * which starts as "official", so this never returns an empty channel.
     */
    fun getAPP_CHANNEL() :String {
        var channel = PackerNg.getChannel(BaseApplication.context)
        Logger.d("channel", "channel=$channel")
        APP_CHANNEL = if (channel.isNullOrEmpty()) APP_CHANNEL else channel
        Logger.d("channel", "field=$APP_CHANNEL")
        return APP_CHANNEL
    }

    const val CONTENT_DATA_KEY = "content_data"
    const val NOTICE_DATA_KEY = "notice_data"
    const val ASSETS_DEFAULT_AVATAR = "file:///android_asset/pic/default_avatar.png"
    var isVideoCalling = false

    /** IM单聊消息特殊属性 **/
    const val MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call"
    const val MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call"

    val WEIXIN_APPID = "YOUR_WEIXIN_APPID"//微信支付appid
    val PAY_TIMEOUT = 10//支付超时时间
   const val  EDIT_ID_KEY: String ="edit_id"

    object Event{
        const val PHONE_LOGIN = "PHONE_LOGIN"
        const val WECHAT_LOGIN = "WECHAT_LOGIN"
        const val START_LOGIN = "START_LOGIN"
    }

    object CallType{
        const val CUSTOM =0
        const val CONSULT_VIDEO = 1 //视频咨询(主动拨打)
        const val CONSULT_AUDIO = 2 //语音咨询(主动拨打)
        const val FRIEND_VIDEO = 3 // 视频聊天(好友视频聊天)
        const val FRIEND_AUDIO = 4 //语音聊天(好友语音聊天)
    }

    object ChatType{
        /**单聊*/
        const val CHATTYPE_SINGLE= 1
        /**群聊*/
        const val CHATTYPE_GROUP=2
        /**聊天室*/
        const val CHATTYPE_CHATROOM=3
    }

    /** 保存字典，根据type类型来 **/
    val typeData = HashMap<String,String>().apply {
        // The keys are the record type codes "1" to "4". Looking up any other code in this HashMap
        // returns null.
        this["1"] = "检验报告"
        this["2"] = "检查报告"
        this["3"] = "病历"
        this["4"] = "其他"
    }
}
