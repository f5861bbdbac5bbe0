/*
 * Opens the screen that matches a tapped push notification. handleNotifyOpen switches on the
 * JPType and reads ids from the JSON text of a JPEmptyObj payload. It then either builds an Intent
 * with extras and starts it through toActivity, or calls a target activity's own navigation
 * helper. Health-data messages first query HealthyRepository on an IO thread, then open either the
 * app's launch screen or the abnormal-reading screen on the main thread. The Boolean result tells
 * the caller whether the type was recognised, and getNoNoticeChannelDeviceType separately reports
 * the device brand for Vivo or Oppo phones.
 */
package com.renbevan.tcjk.helper

import android.content.Context
import android.content.Intent
import com.renbevan.basemodule.OSUtils
import com.renbevan.provider.data.healthy.response.HealthDataMessage
import com.renbevan.provider.jpush.JPBaseObj
import com.renbevan.provider.jpush.JPEmptyObj
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.ChatRobotMessageActivity
import com.renbevan.tcjk.ui.circle.activity.CircleRenewActivity
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import com.renbevan.tcjk.ui.circle.activity.FriendApplyActivity
import com.renbevan.tcjk.ui.consult.activity.InquiryRecordDetailActivity
import com.renbevan.tcjk.ui.content.activity.ContentActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareHelpPayActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrderDetailActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertHelpPayActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderDetailActivity
import com.renbevan.tcjk.ui.family.activity.JoinFamilyActivity
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamingListActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.MyLiveStreamingActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineNoticeActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionHelpPayActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionOrderDetailActivity
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalRecordActivity
import com.renbevan.tcjk.ui.shop.activity.ShopHelpPayActivity
import com.renbevan.tcjk.ui.shop.activity.ShopOrderDetailActivity
import com.renbevan.tcjk.ui.healthfile.activity.AbnormalInterpretationActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object JPushNoticeHelper {

    var initTime: Long = 0

    // 获取手机品牌
    fun getNoNoticeChannelDeviceType(): String? {
        // Vivo is checked before Oppo, so that order decides the answer if both checks pass. Every
        // other brand returns null, so callers must handle a null result.
        return when {
            OSUtils.isVivo() -> {
                "VIVO"
            }
            OSUtils.isOppo() -> {
                "OPPO"
            }
            else -> null
        }
    }

    /**
     * Returns true when the type matches a branch, even if that branch opens its screen later or
     * not at all. It returns false for a null type or an unlisted type. The offline flag only
     * matters for branches that go through toActivity or toChatRobotMessageActivity.
     */
    fun handleNotifyOpen(context: Context, type: JPType?, obj: JPBaseObj, offline: Boolean): Boolean {
        // Starts false so a null type falls straight through to the return without starting
        // anything.
        var isHandle = false
        // Only JPEmptyObj carries the JSON text. For any other payload class the text is "", and
        // JSONObject("") throws JSONException, so every branch that parses content depends on the
        // payload being a JPEmptyObj.
        val content = if (obj is JPEmptyObj) obj.content else ""

        // The block runs only for a non-null type. It marks the notice as handled up front, and
        // only the else branch clears the mark again.
        type?.run {
            isHandle = true
            // This when is used as a statement, so its branches may return different types; the
            // Unit below is the value of the run block.
            when (type) {
                JPType.TYPE_CIRCLE_JOIN_APPLY, JPType.TYPE_CIRCLE_FRIEND_APPLY -> {
                    toActivity(context, Intent(context, FriendApplyActivity::class.java), offline)
                }

                JPType.TYPE_CIRCLE_CREATE_SUCCESS -> {
                    val json = JSONObject(content)
                    // optString gives "" when the key is missing, so the chat opens with an empty
                    // group id rather than throwing.
                    val groupId = json.optString("groupIdIm")

                    // Opens the group chat for the new circle: group chat type, not a family
                    // member, blank header title.
                    var intent = Intent(context, ChatMessageActivity::class.java)
                    intent.putExtra("toChatImUserId", groupId)
                    intent.putExtra("chatType", Constant.ChatType.CHATTYPE_GROUP)
                    intent.putExtra("isFamilyMember", false)
                    intent.putExtra("headerTitle", "")
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_CIRCLE_CREATE_FAIL, JPType.TYPE_CIRCLE_UPDATE_SUCCESS,
                JPType.TYPE_CIRCLE_UPDATE_FAIL, JPType.TYPE_CIRCLE_CHANGE_SUCCESS,
                JPType.TYPE_CIRCLE_CHANGE_FAIL, JPType.TYPE_CIRCLE_APPLY_SUCCESS,
                JPType.TYPE_CIRCLE_APPLY_FAIL, JPType.TYPE_CIRCLE_REMOVE,
                -> {
                    // All of these circle results land in the system-message robot chat instead of
                    // a dedicated page.
                    toChatRobotMessageActivity(context, offline)
                }

                JPType.TYPE_CIRCLE_EXPIRE_REMIND -> {
                    val json = JSONObject(content)
                    val groupIdIm = json.optString("groupIdIm")
                    val intent = Intent(context, CircleRenewActivity::class.java)
                    intent.putExtra("group_id", groupIdIm)
                    // Expire-remind opens the renew page, while the plain expire case below opens
                    // the summary page; both receive the same group IM id under "group_id".
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_CIRCLE_EXPIRE -> {
                    val json = JSONObject(content)
                    val groupIm = json.optString("groupIdIm")
                    val intent = Intent(context, CircleSummaryActivity::class.java)
                    intent.putExtra("group_id", groupIm)
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_LIVE_CANCEL -> {
                    toChatRobotMessageActivity(context, offline)
                }

                JPType.TYPE_LIVE_ANCHOR_SUCCESS,
                JPType.TYPE_LIVE_ANCHOR_FAIL -> {
                    toChatRobotMessageActivity(context, offline)
                }

                JPType.TYPE_LIVE_ANCHOR_UNLOCK -> {
                    toActivity(context, Intent(context, LiveStreamingListActivity::class.java), offline)
                }

                JPType.TYPE_LIVE_ANCHOR_LOCK,
                JPType.TYPE_LIVE_CREATE_FAIL -> {
                    toChatRobotMessageActivity(context, offline)
                }

                JPType.TYPE_LIVE_RESERVE_REMIND -> {
                    val json = JSONObject(content)
                    val liveId = json.optString("liveId")
                    val intent = Intent(context, LiveStreamDetailActivity::class.java)
                    // toLong throws NumberFormatException when liveId is missing ("") or not
                    // numeric, and nothing here catches it.
                    intent.putExtra("KEY_LIVE_ID", liveId.toLong())
                    intent.putExtra("KEY_ROLE", 1)
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_LIVE_CREATE_SUCCESS,
                JPType.TYPE_LIVE_REMIND,
                JPType.TYPE_LIVE_TIMEOUT,
                -> {
                    toActivity(context, Intent(context, MyLiveStreamingActivity::class.java), offline)
                }

                JPType.TYPE_MEDICINE_REMIND_FAMILY,
                JPType.TYPE_MEDICINE_REMIND,
                -> {
                    val json = JSONObject(content)
                    val userId = json.optString("userId")
                    val remindTime = json.optString("remindTime")

                    // The activity's navigation helper starts the screen itself, so the offline
                    // flag and the launch flags from toActivity are not applied here.
                    MedicineNoticeActivity.navigation(context, userId, remindTime)
                }

                JPType.TYPE_INCOME_CASH_SUCCESS,
                JPType.TYPE_INCOME_CASH_FAIL,
                -> {
                    toActivity(context, Intent(context, CashWithdrawalRecordActivity::class.java), offline)
                }

                JPType.TYPE_CONTENT_AUDIT_FAIL,
                JPType.TYPE_CONTENT_OFF,
                -> {
                    val intent = Intent(context, ContentActivity::class.java)
                    // The content page is opened with family_ID set to 0.
                    intent.putExtra("family_ID", 0)
                    toActivity(context, intent, offline)
                }
                JPType.TYPE_CALL_INQUIRY_RECORD -> {
                    val json = JSONObject(content)
                    val ringLetterId = json.optString("ringLetterId")
                    val doctorTableId = json.optString("doctorTableId")

                    val intent = Intent(context, InquiryRecordDetailActivity::class.java)
                    // Only doctorTableId is passed, and toLong throws NumberFormatException if it
                    // is absent or not numeric.
                    intent.putExtra("id", doctorTableId.toLong())
                    toActivity(context, intent, offline)
                }
                JPType.TYPE_FAMILY_INVITE -> {
                    val json = JSONObject(content)
                    val inviteId = json.optString("inviteId")
                    val intent = Intent(context, JoinFamilyActivity::class.java)
                    intent.putExtra("invite_id", inviteId)
                    toActivity(context, intent, offline)
                }
                JPType.TYPE_FAMILY_INVITE_REFUSE -> {
                    toActivity(context, Intent(context, MyFamilyActivity::class.java), offline)
                }
                JPType.TYPE_EXPERT_ORDER_TIMEOUT -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    val intent = Intent(context, ExpertOrderDetailActivity::class.java)
                    // The extra name "orderNum" must match the JSON key read above; a missing key
                    // passes "".
                    intent.putExtra("orderNum", ordersNum)
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_DOOR_ORDER_PAY_SUCCESS -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    val intent = Intent(context, DoorCareOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", ordersNum)
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_MALL_ORDER_SEND -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    val intent = Intent(context, ShopOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", ordersNum)
                    toActivity(context, intent, offline)
                }

                // The refuse variants of the help-pay helpers pass true as the third argument,
                // while the success variants rely on the helper's default.
                JPType.TYPE_EXPERT_ORDER_PAY_REFUSE,
                -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    ExpertHelpPayActivity.navigation(context, ordersNum, true)
                }

                JPType.TYPE_EXPERT_ORDER_PAY_SUCCESS,
                -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    ExpertHelpPayActivity.navigation(context, ordersNum)
                }

                JPType.TYPE_DOOR_ORDER_HELP_REFUSE -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    DoorCareHelpPayActivity.navigation(context, ordersNum, true)
                }

                JPType.TYPE_DOOR_ORDER_HELP_SUCCESS -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    DoorCareHelpPayActivity.navigation(context, ordersNum)
                }

                JPType.TYPE_MALL_ORDER_PAY_REFUSE -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    ShopHelpPayActivity.navigation(context, ordersNum, true)
                }

                JPType.TYPE_MALL_ORDER_PAY_SUCCESS -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    ShopHelpPayActivity.navigation(context, ordersNum)
                }

                // These four prescription order states all open the same order detail page with
                // the order number.
                JPType.TYPE_MEDICINE_ORDER_TIMEOUT,
                JPType.TYPE_MEDICINE_ORDER_OPERATION_CANCEL,
                JPType.TYPE_MEDICINE_ORDER_SEND_CANCEL,
                JPType.TYPE_MEDICINE_ORDER_SEND,
                -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    val intent = Intent(context, PrescriptionOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", ordersNum)
                    toActivity(context, intent, offline)
                }

                JPType.TYPE_MEDICINE_ORDER_PAY_REFUSE -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    PrescriptionHelpPayActivity.navigation(context, ordersNum, true)
                }

                JPType.TYPE_MEDICINE_ORDER_PAY_SUCCESS -> {
                    val json = JSONObject(content)
                    val ordersNum = json.optString("orderNum")

                    PrescriptionHelpPayActivity.navigation(context, ordersNum)
                }

                JPType.TYPE_HEALTH_DATA_MESSAGE -> {
                    // For any other payload class this branch starts nothing, yet the method still
                    // returns true.
                    if (obj is HealthDataMessage) {
                        // A null healthType defaults to 1 and a null userId to "". Age range, age
                        // and sex are sent as their toString forms, so a null becomes the text
                        // "null".
                        HealthyRepository().getHealthResultDetail(
                            (obj.healthType ?: 1).toString(),
                            (obj.userId?.toString() ?: ""),
                            obj.userAge.toString(),
                            obj.ageRange.toString(),
                            obj.userSex.toString()
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ resp ->
                                // "正常" means the measured value is normal: just open the app
                                if ("正常" == resp.data?.indexResult) {
                                    // getLaunchIntentForPackage gives this app's launcher entry,
                                    // so a normal reading just brings the app up.
                                    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                                    context.startActivity(intent)
                                } else {
                                    // Any other indexResult, including a null data field, opens
                                    // the abnormal-reading page for that user and health type.
                                    AbnormalInterpretationActivity.navigation(context, obj.userId?.toString() ?: "", obj.healthType ?: 1)
                                }
                            }, {
                                // On a failed request the fallback is the same as a normal
                                // reading: open the app's launch screen.
                                it.printStackTrace()
                                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                                context.startActivity(intent)
                            })
                    }
                }

                else -> {
                    // An unlisted type resets the flag. The following false is only the branch's
                    // value and is discarded.
                    isHandle = false
                    false
                }
            }
            // This gives the run lambda a fixed Unit result, independent of which branch ran.
            Unit
        }
        // This reflects only whether the type was recognised, not whether a screen actually
        // opened.
        return isHandle
    }

    /**
     * Shared by the circle and live-stream outcomes. It opens the robot chat with chat type 1 and
     * the title "系统消息" (system messages).
     */
    private fun toChatRobotMessageActivity(context: Context, offline: Boolean) {
        val intent = Intent(context, ChatRobotMessageActivity::class.java)
        intent.putExtra("key_chat_type", 1)
        intent.putExtra("key_chat_type_name", "系统消息")
        toActivity(context, intent, offline)
    }

    /**
     * Every Intent-based branch funnels through here so the launch flags are decided in one place.
     */
    private fun toActivity(context: Context, intent: Intent, offline: Boolean) {
        // When offline is false, FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
        // non-Activity context. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
        // instance of the target in its task. When offline is true the intent is started
        // unchanged, so it relies on the given context being able to start it.
        if (!offline) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
