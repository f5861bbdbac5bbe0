/*
 * Maps integer push type codes to enum constants, and some constants also carry a Gson reflection
 * Type naming the class their payload can be parsed into. Codes are grouped by feature but not
 * contiguous, and some extend another code with an extra digit (23 and 231, 8 and 801, 60 and
 * 601). getJPushType scans every constant to turn an incoming code back into a constant, returning
 * null when nothing matches. The token is null for most constants; only the last ten carry one.
 */
package com.renbevan.provider.jpush

import com.google.gson.reflect.TypeToken
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.data.healthy.response.LuckyDrawCountRes
import java.lang.reflect.Type

/**
 * type is the code matched by getJPushType. token, when set, comes from an anonymous TypeToken
 * subclass, so the generic payload class survives erasure and can be handed to Gson's fromJson.
 * Codes must stay unique, because lookup returns the first match in declaration order.
 */
enum class JPType(val type: Int, val token: Type? = null) {
    // 圈子推送
    TYPE_CIRCLE_FRIEND_APPLY(11),                   //  好友申请
    TYPE_CIRCLE_JOIN_APPLY(12),                      //  入圈申请
    TYPE_CIRCLE_CREATE_SUCCESS(21),                  //  创建友圈成功
    TYPE_CIRCLE_CREATE_FAIL(22),                     // 创建友圈失败
    TYPE_CIRCLE_UPDATE_SUCCESS(23),                     // 修改友圈成功
    TYPE_CIRCLE_UPDATE_FAIL(24),                     // 修改友圈失败
    /**
     * 231 and 241 are codes of their own, separate from 23 and 24, since lookup compares whole
     * ints and not prefixes.
     */
    TYPE_CIRCLE_CHANGE_SUCCESS(231),                  // 更换圈主 成功
    TYPE_CIRCLE_CHANGE_FAIL(241),                     // 更换圈主 失败
    TYPE_CIRCLE_APPLY_SUCCESS(25),                   //     加入友圈成功
    TYPE_CIRCLE_APPLY_FAIL(26),                      //  加入友圈失败
    TYPE_CIRCLE_EXPIRE_REMIND(35),                   //  过期提醒
    TYPE_CIRCLE_EXPIRE(36),                         //  过期消息
    TYPE_CIRCLE_REMOVE(37),                                  //  移除圈子
    TYPE_CIRCLE_REMOVE_ADMIN(100),                                //  管理员删除圈子

    /** 提现 **/
    TYPE_INCOME_CASH_SUCCESS(53),                      // 提现成功
    TYPE_INCOME_CASH_FAIL(54),                      // 提现失败
    /** 用药提醒 */
    TYPE_MEDICINE_REMIND(55),
    /**家人开启药品提醒**/
    TYPE_MEDICINE_REMIND_FAMILY(56),
    /**修改药品提醒**/
    TYPE_MEDICINE_REMIND_UPDATE(551),
    /**
     * 创建用药计划
     */
    TYPE_MEDICINE_PLAN_CREATE(16),
    /**
     * 停止用药计划
     */
    TYPE_MEDICINE_PLAN_STOP(17),
    // 直播
    TYPE_LIVE_ANCHOR_SUCCESS(1),                   //             =  1
    TYPE_LIVE_ANCHOR_FAIL(2),                      //  			=  2
    TYPE_LIVE_CREATE_SUCCESS(3),                   //      		=  3
    TYPE_LIVE_CREATE_FAIL(4),                      //          	=  4
    TYPE_LIVE_CANCEL(5),                           //            =  5
    TYPE_LIVE_RESERVE_REMIND(6),                    //  =  6
    TYPE_LIVE_REMIND(7),                           //    		=  7
    TYPE_LIVE_ANCHOR_LOCK(8),                      //  			=  8
    TYPE_LIVE_ANCHOR_UNLOCK(801),                   //  			=  801
    TYPE_LIVE_TIMEOUT(9),                          //    		=  9
    TYPE_CONTENT_AUDIT_FAIL(13),                   //   = 13 审核失败
    TYPE_CONTENT_OFF(14),                         //        = 14
    /** 家人邀请 **/
    TYPE_FAMILY_INVITE(40),                        //      =  40
    TYPE_FAMILY_INVITE_REFUSE(41),                 //        =  41
    /** 专家订单 **/
    TYPE_EXPERT_ORDER_PAY_REFUSE(671),                // 用户支付拒绝
    TYPE_EXPERT_ORDER_PAY_SUCCESS(66),                // 用户支付成功
    TYPE_EXPERT_ORDER_CANCEL(42),           //  = 42
    TYPE_EXPERT_ORDER_TEXT(43),             //       = 43
    TYPE_EXPERT_ORDER_VOICE(44),                     //     = 44
    TYPE_EXPERT_ORDER_TIMEOUT(45),                    //    = 45
    TYPE_EXPERT_ORDER_COMPLETE(46),                    //   = 46
    TYPE_DOOR_ORDER_WAIT_TIMEOUT(47),                   //=47
    TYPE_DOOR_ORDER_CANCEL(48),                            //                = 48
    TYPE_DOOR_ORDER_TIMEOUT(49),                           //            = 49
    TYPE_DOOR_ORDER_SUCCESS(50),                           //              = 50
    TYPE_DOOR_ORDER_COMPLETE(51),                           //             = 51
    TYPE_DOOR_ORDER_PAY_SUCCESS(65),                              // 支付成功
    TYPE_DOOR_ORDER_HELP_REFUSE(670),
    TYPE_DOOR_ORDER_HELP_SUCCESS(67),
    TYPE_MALL_ORDER_CANCEL(19),
    TYPE_MALL_ORDER_PAY_REFUSE(68),                               // 支付拒绝
    TYPE_MALL_ORDER_PAY_SUCCESS(69),                              // 支付成功
    TYPE_MALL_ORDER_PAY_SCAN(70),
    TYPE_MALL_ORDER_SEND(71),                                     // 订单已经发货
    TYPE_MALL_ORDER_COMPLETE(72),
    /**
     * Code 10 is listed with the mall orders although its value falls between the live codes 9 and
     * 13.
     */
    TYPE_MALL_ORDER_TIMEOUT(10),                            // 商城订单超时
    TYPE_MEDICINE_ORDER_PAY_REFUSE(91),                   // 支付拒绝
    TYPE_MEDICINE_ORDER_PAY_SUCCESS(92),                   // 医药库支付成功
    TYPE_MEDICINE_ORDER_TIMEOUT(93),                   // 医药订单超时
    TYPE_MEDICINE_ORDER_CANCEL(94),                    //  医药订单取消
    TYPE_MEDICINE_ORDER_OPERATION_CANCEL(95),          //   运营取消订单
    TYPE_MEDICINE_ORDER_SEND_CANCEL(96),               //  取消发货
    TYPE_MEDICINE_ORDER_SEND(97),
    TYPE_MEDICINE_ORDER_COMPLETE(98),
    TYPE_MEDICINE_ORDER_PAY_COMPLETE(99), // 支付完成
    TYPE_CALL_INQUIRY_RECORD(20),
    /**
     * From here down every constant carries a token. Each TypeToken subclass is created once, when
     * the enum class initialises.
     */
    TYPE_GET_LUCKY_DRAW_COUNT(18, object : TypeToken<LuckyDrawCountRes>() {}.type),
    /**
     * Four call codes (57 to 60) share JPushCallReq, so only the int code tells those calls apart.
     */
    TYPE_DOCTOR_AUDIO_CALL(57, object : TypeToken<JPushCallReq>() {}.type),
    TYPE_FRIEND_AUDIO_CALL(58, object : TypeToken<JPushCallReq>() {}.type),
    TYPE_FRIEND_VIDEO_CALL(59, object : TypeToken<JPushCallReq>() {}.type),
    TYPE_EXPERT_AUDIO_CALL(60, object : TypeToken<JPushCallReq>() {}.type),
    /**
     * The 601 to 604 replies share JPushCallbackReq and do not collide with 60.
     */
    TYPE_CALL_ANSWER(601, object : TypeToken<JPushCallbackReq>() {}.type),                       // 接听
    TYPE_CALL_BUSY(602, object : TypeToken<JPushCallbackReq>() {}.type),                       // 繁忙
    TYPE_CALL_REFUSE(603, object : TypeToken<JPushCallbackReq>() {}.type),                       // 拒绝
    TYPE_CALL_OFF(604, object : TypeToken<JPushCallbackReq>() {}.type),
    /**
     * health
     */
    TYPE_HEALTH_DATA_MESSAGE(400, object : TypeToken<HealthDataMessage>() {}.type);           // 健康数据消息


    companion object {
        /**
         * values() builds a fresh array on each call, and the scan checks each constant in turn.
         * For example, 231 yields TYPE_CIRCLE_CHANGE_SUCCESS, not TYPE_CIRCLE_UPDATE_SUCCESS (23).
         */
        fun getJPushType(type: Int): JPType? {
            values().forEach {
                if (type == it.type) {
                    // This is a non-local return from the inline forEach lambda, so it leaves
                    // getJPushType at once with the first match.
                    return it
                }
            }
            // Reached for any code no constant declares, such as 0 or 15, so callers get null
            // rather than an exception.
            return null
        }

    }

}
