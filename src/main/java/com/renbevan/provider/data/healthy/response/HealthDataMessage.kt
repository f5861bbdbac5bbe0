/*
 * Describes one health measurement notification, such as a blood pressure or blood sugar reading
 * with its user, result status and read flag.
 */
package com.renbevan.provider.data.healthy.response

import android.annotation.SuppressLint
import com.renbevan.provider.jpush.JPBaseObj

/**
 * Android lint's CREATOR check is silenced, since this class declares no CREATOR of its own.
 */
@SuppressLint("ParcelCreator")
data class HealthDataMessage(
    var id: String? = null,
    var headUrl:String?=null,
    var title: String? = null,//标题
    var content:String?=null,
    var healthType: Int? = null,//1-血压；2-血糖
    var userId: Long? = null,//用户Id
    var userName: String? = null,//用户姓名
    var userAge: Int = 0,//用户年龄
    var ageRange: Int = 0,//年龄段
    var userSex: Int = 0,//用户性别
    var resultStatus: Int = 0,//检测结果状态：1-正常；2-高；3-低
    var createTime:String?=null,//检测时间
    var isRead:Int? = null,//是否已读
) : GlobalWindowRes(), JPBaseObj
