package com.renbevan.easemob.data

import com.renbevan.provider.data.healthy.response.GlobalWindowRes
import java.io.Serializable

/**
 * 呼叫的model参数
 * scene 默认为 common：普通呼叫
 */
data class ConferenceObj(
    var headPortrait: String,
    var imUserId: String,
    var conferenceId: String,
    var name: String,
    var isVideo: Boolean,
    var timeTemp: String,
    var messageFrom: String,
    var scene: String = "common",
    var isCustomer: Int,
    var levelImgUrl: String? = null,
    val levelName: String? = null,
    val level: String? = null,
    val orderNum: String? = null,
    val doctorDepartment: String? = null,
    val departmentId: Long? = null,
    val doctorTableId: String? = null,
    val duration: String? = null,
    val callType: String? = null,
    /***专家语音***/
    val isExpertVoice: String? = null,

    ):GlobalWindowRes(), Serializable
