/*
 * Maps each place an ad can appear to a string type code from "1" to "13". The codes are strings,
 * so compare them as strings, not as numbers.
 */
package com.renbevan.tcjk.constant

object ADConstent {
    //-- 欢迎页
    const val AD_TYPE_WELCOME = "1"
    //-- 闪屏页
    const val AD_TYPE_SHANPING = "2"
    //-- 首页
    const val AD_TYPE_HOME_PAGE = "3"
    //-- 健康减重
    const val AD_TYPE_HELTHY_WEIGHT = "4"
    //-- 健康减压
    const val AD_TYPE_HELTHY_BLOOD_WEIGHT = "5"
    //-- 健康调糖
    const val AD_TYPE_HELTHY_BLOOD_SUGER = "6"
    //-- 健康步数
    const val AD_TYPE_HELTHY_STEP = "7"
    //-- 健康精气
    const val AD_TYPE_HELTHY_JINGQI = "8"
    //-- 视频咨询
    const val AD_TYPE_VIDEO_CALL= "9"
    //-- 天晨健康药城
    const val AD_TYPE_TIANCHEN_MEDICINE = "10"
    //-- 天晨疾病百科
    const val AD_TYPE_TIANCHEN_JIBING = "11"
    //--环境安全
    const val AD_TYPE_ENVIRMENT_PROTECT = "12"
    //-- 活动进行中
    const val AD_TYPE_ACTIVITY_IN = "13"
}
