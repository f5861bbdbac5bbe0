/*
 * Shows a list of push messages as chat bubbles in a RecyclerView, and gives each bubble a tap
 * action chosen by the message's business type. Binding fills in the title, the HTML body and a
 * formatted time, and hides a time equal to the one above it. It then compares the type against
 * JPType constants in a fixed order, and the first match sets the bubble's click action and
 * returns. Types that need extra data keep it as JSON text in the business content, which is
 * parsed only when the bubble is tapped. Two branches call back into ChatRobotMessageActivity
 * rather than opening a screen.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.JPushMessageRes
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.LotteryTaskHelper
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
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanDetailActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionHelpPayActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionOrderDetailActivity
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalRecordActivity
import com.renbevan.tcjk.ui.shop.activity.ShopHelpPayActivity
import com.renbevan.tcjk.ui.shop.activity.ShopOrderDetailActivity
import com.renbevan.tcjk.util.DateUtils

import java.util.ArrayList

import org.json.JSONObject

import org.jetbrains.anko.startActivity

/**
 * The adapter holds the caller's list by reference and never changes it, so the caller owns it and
 * must notify the adapter after changing it. The activity serves as the inflater context, as the
 * launcher for every screen opened below, and as the callback target when it is a
 * ChatRobotMessageActivity.
 */
class ChatRobotAdapter(val activity: BaseActivity, private val message: ArrayList<JPushMessageRes>) : RecyclerView.Adapter<ChatRobotAdapter.ViewHolder>() {
    /**
     * Passes parent so layout params resolve, but with attachToRoot false because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_robot, parent, false))

    /**
     * Holders are recycled, so every bind first resets the link label and the click action, then
     * fills the text and runs the type dispatch, which decides both the tap action and whether the
     * link stays visible.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label is reset to visible on each bind because the dispatch below hides it for
        // unmatched types, and a recycled holder may still carry that hidden state.
        holder.ivLook.visibility = View.GONE
        holder.ivLook.text = "去查看 >>"
        holder.ivLook.visibility = View.VISIBLE
        // Sets an empty click action before dispatch. Each matching branch below sets its own
        // action afterwards.
        holder.bubbleLayout.singleClick {}

        val data = message[position]
        holder.tvName.text = data.title
        // The body is parsed as HTML, so markup in the content shows as styled text rather than
        // raw tags.
        holder.tvMessage.text = Html.fromHtml(data.content)
        // createTime is converted by the project's DateUtils and then formatted by the
        // com.hyphenate.util helper of the same name, which is why that one is written fully
        // qualified.
        holder.tvTime.text = com.hyphenate.util.DateUtils.getTimestampString(DateUtils.getTime(data.createTime))


        //同时间不显示
        if (position > 0 && data.createTime == message[position - 1].createTime) {
            // Compared only with the item directly above. Example: if positions 3 and 4 share a
            // createTime, row 4 hides its time while row 3 keeps it.
            holder.tvTime.visibility = View.GONE
        } else {
            holder.tvTime.visibility = View.VISIBLE
        }
        // Stays empty when business is null. When business exists but its content is null, the
        // string template produces the text "null".
        var jsonContent = ""
        if (data.business != null)
            jsonContent = "${data.business!!.content}"

        // Every matching branch returns right after setting its click action. This skips the final
        // line that hides the link, so only types matching no branch lose the "去查看 >>" label.
        try {
            // The safe call yields null when business is null. A null type then falls through to
            // the end unless some constant's type is also null.
            val type = data.business?.type

            if (type == JPType.TYPE_LIVE_ANCHOR_SUCCESS.type || type == JPType.TYPE_LIVE_CREATE_SUCCESS.type
                || type == JPType.TYPE_LIVE_CREATE_FAIL.type || type == JPType.TYPE_LIVE_REMIND.type) {
                holder.bubbleLayout.singleClick {
                    activity.startActivity(Intent(activity, MyLiveStreamingActivity::class.java))
                }
                return
            }
            // Tapping here asks the host activity to re-check anchor status. It does nothing when
            // the host is another BaseActivity.
            if (type == JPType.TYPE_LIVE_ANCHOR_FAIL.type) {
                holder.bubbleLayout.singleClick {
                    if (activity is ChatRobotMessageActivity) {
                        activity.requestAnchorStatus()
                    }
                }
                return
            }
            if (type == JPType.TYPE_LIVE_RESERVE_REMIND.type) {
                holder.bubbleLayout.singleClick {
                    // Parsed at tap time, not at bind time, so a bind never pays for JSON work.
                    // liveId is read as text and converted to Long, and 1 is passed as the third
                    // argument.
                    val jsonObject = JSONObject(jsonContent)
                    LiveStreamDetailActivity
                        .show(activity, jsonObject.optString("liveId").toLong(), 1)

                }
                return
            }
            if (type == JPType.TYPE_LIVE_ANCHOR_UNLOCK.type) {
                holder.bubbleLayout.singleClick {
                    activity.startActivity<LiveStreamingListActivity>()
                }
                return
            }
            if (type == JPType.TYPE_CIRCLE_FRIEND_APPLY.type || type == JPType.TYPE_CIRCLE_JOIN_APPLY.type) {
                holder.bubbleLayout.singleClick {
                    activity.startActivity(Intent(activity, FriendApplyActivity::class.java))
                }
                return
            }
            if (type == JPType.TYPE_CONTENT_AUDIT_FAIL.type || type == JPType.TYPE_CONTENT_OFF.type) {
                holder.bubbleLayout.singleClick {
                    ContentActivity.show(activity, 0)
                }
                return
            }
            // optLong returns 0 for a missing key, so {"id":42} passes "42" and an absent id
            // passes "0".
            if (type == JPType.TYPE_MEDICINE_PLAN_CREATE.type || type == JPType.TYPE_MEDICINE_PLAN_STOP.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    MedicineUsagePlanDetailActivity.show(activity, jsonObject.optLong("id").toString())
                }
                return
            }
            if (type == JPType.TYPE_GET_LUCKY_DRAW_COUNT.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    //获取抽奖次数
                    val count = jsonObject.optInt("count", 0)
                    if (count > 0) {
                        LotteryTaskHelper.handleReceiveLuckyDraw(activity, count)
                    }
                }
                return
            }
            if (type == JPType.TYPE_CALL_INQUIRY_RECORD.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    // Only doctorTableId is used. It is converted from text to Long before
                    // starting the record detail screen.
                    val ringLetterId = jsonObject.optString("ringLetterId")
                    val doctorTableId = jsonObject.optString("doctorTableId")
                    InquiryRecordDetailActivity.start(activity, doctorTableId.toLong())
                }
                return
            }
            // Both the success and failure results of a circle application defer to the host
            // activity, like the anchor-fail case above.
            if (type == JPType.TYPE_CIRCLE_APPLY_SUCCESS.type || type == JPType.TYPE_CIRCLE_APPLY_FAIL.type) {
                holder.bubbleLayout.singleClick {
                    if (activity is ChatRobotMessageActivity) {
                        activity.requestCircleStatus()
                    }
                }
                return
            }
            if (type == JPType.TYPE_CIRCLE_EXPIRE_REMIND.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    // The IM group id from groupIdIm goes into the renewal screen's intent under
                    // the extra key "group_id".
                    val imGroupId = jsonObject.optString("groupIdIm")
                    val intent = Intent(activity, CircleRenewActivity::class.java)
                    intent.putExtra("group_id", imGroupId)
                    activity.startActivity(intent)
                }
                return
            }
            if (type == JPType.TYPE_CIRCLE_EXPIRE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val imGroupId = jsonObject.optString("groupIdIm")
                    // The elvis fallback hands an empty id to the summary screen if the value is
                    // null.
                    CircleSummaryActivity.show(activity, imGroupId ?: "")
                }
                return
            }
            if (type == JPType.TYPE_FAMILY_INVITE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    // Unlike the optString reads elsewhere, getString throws JSONException when
                    // inviteId is absent.
                    val inviteId = jsonObject.getString("inviteId")
                    JoinFamilyActivity.show(activity, inviteId)
                }
                return
            }
            if (type == JPType.TYPE_FAMILY_INVITE_REFUSE.type) {
                holder.bubbleLayout.singleClick {
                    activity.startActivity<MyFamilyActivity>()
                }
                return
            }
            if (type == JPType.TYPE_INCOME_CASH_SUCCESS.type || type == JPType.TYPE_INCOME_CASH_FAIL.type) {
                holder.bubbleLayout.singleClick {
                    activity.startActivity<CashWithdrawalRecordActivity>()
                }
                return
            }
            // These five expert order states all open the same detail screen, which is keyed by
            // orderNum in the intent extras.
            if (type == JPType.TYPE_EXPERT_ORDER_CANCEL.type || type == JPType.TYPE_EXPERT_ORDER_TEXT.type
                || type == JPType.TYPE_EXPERT_ORDER_VOICE.type || type == JPType.TYPE_EXPERT_ORDER_TIMEOUT.type
                || type == JPType.TYPE_EXPERT_ORDER_COMPLETE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    val intent = Intent(activity, ExpertOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", orderNum)
                    activity.startActivity(intent)
                }
                return
            }
            // Refusal and success both open the expert help-pay screen with the flag true.
            if (type == JPType.TYPE_EXPERT_ORDER_PAY_REFUSE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    ExpertHelpPayActivity.navigation(activity, orderNum, true)
                }
                return
            }
            if (type == JPType.TYPE_EXPERT_ORDER_PAY_SUCCESS.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    ExpertHelpPayActivity.navigation(activity, orderNum, true)

                }
                return
            }
            // The six door-care states, including pay success, all open the order detail screen by
            // orderNum.
            if (type == JPType.TYPE_DOOR_ORDER_WAIT_TIMEOUT.type || type == JPType.TYPE_DOOR_ORDER_CANCEL.type
                || type == JPType.TYPE_DOOR_ORDER_TIMEOUT.type || type == JPType.TYPE_DOOR_ORDER_SUCCESS.type
                || type == JPType.TYPE_DOOR_ORDER_COMPLETE.type || type == JPType.TYPE_DOOR_ORDER_PAY_SUCCESS.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    val intent = Intent(activity, DoorCareOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", orderNum)
                    activity.startActivity(intent)
                }
                return
            }
            // Both door-care help-pay results open the help-pay screen with the flag true, as in
            // the expert case.
            if (type == JPType.TYPE_DOOR_ORDER_HELP_REFUSE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    DoorCareHelpPayActivity.navigation(activity, orderNum, true)
                }
                return
            }
            if (type == JPType.TYPE_DOOR_ORDER_HELP_SUCCESS.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    DoorCareHelpPayActivity.navigation(activity, orderNum, true)

                }
                return
            }
            // These mall states, including the scan-pay notice, open the shop order detail screen
            // by orderNum.
            if (type == JPType.TYPE_MALL_ORDER_TIMEOUT.type || type == JPType.TYPE_MALL_ORDER_CANCEL.type
                || type == JPType.TYPE_MALL_ORDER_SEND.type || type == JPType.TYPE_MALL_ORDER_COMPLETE.type
                || type == JPType.TYPE_MALL_ORDER_PAY_SCAN.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    val intent = Intent(activity, ShopOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", orderNum)
                    activity.startActivity(intent)
                }
                return
            }
            if (type == JPType.TYPE_MALL_ORDER_PAY_REFUSE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    ShopHelpPayActivity.navigation(activity, orderNum, true)

                }
                return
            }
            // Unlike the refusal branch above, which passes true, this success branch calls the
            // two-argument form.
            if (type == JPType.TYPE_MALL_ORDER_PAY_SUCCESS.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    ShopHelpPayActivity.navigation(activity, orderNum)

                }
                return
            }
            // Seven prescription states open the order detail screen through its navigation
            // helper, not through an intent built here.
            if (type == JPType.TYPE_MEDICINE_ORDER_TIMEOUT.type || type == JPType.TYPE_MEDICINE_ORDER_CANCEL.type
                || type == JPType.TYPE_MEDICINE_ORDER_OPERATION_CANCEL.type
                || type == JPType.TYPE_MEDICINE_ORDER_SEND_CANCEL.type || type == JPType.TYPE_MEDICINE_ORDER_SEND.type
                || type == JPType.TYPE_MEDICINE_ORDER_PAY_COMPLETE.type
                || type == JPType.TYPE_MEDICINE_ORDER_COMPLETE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    PrescriptionOrderDetailActivity.navigation(activity, orderNum)

                }
                return
            }
            if (type == JPType.TYPE_MEDICINE_ORDER_PAY_REFUSE.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    PrescriptionHelpPayActivity.navigation(activity, orderNum, true)

                }
                return
            }
            // As with the mall branches, prescription success uses the two-argument form, while
            // refusal passes true.
            if (type == JPType.TYPE_MEDICINE_ORDER_PAY_SUCCESS.type) {
                holder.bubbleLayout.singleClick {
                    val jsonObject = JSONObject(jsonContent)
                    val orderNum = jsonObject.optString("orderNum")
                    PrescriptionHelpPayActivity.navigation(activity, orderNum)

                }
                return
            }
            // Reached only when no branch matched. The bubble keeps the empty click action from
            // the start of the bind, and the link is hidden.
            holder.ivLook.visibility = View.GONE
        } catch (e: Exception) {
            // Binding failures are printed and logged under the adapter's tag instead of being
            // rethrown. The row keeps whatever state was set before the failure.
            e.printStackTrace()
            Log.e("ChatRobotAdapter", e.message)
        }
    }

    /**
     * One row per message, with no header or footer rows.
     */
    override fun getItemCount() = message.size

    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvMessage: TextView = itemView.findViewById(R.id.tv_content)
        /**
         * Bound to the look_more view. Its text and visibility are rewritten on every bind.
         */
        val ivLook: TextView = itemView.findViewById(R.id.look_more)
        /**
         * The bubble container receives the click action chosen by the dispatch in
         * onBindViewHolder.
         */
        val bubbleLayout: ViewGroup = itemView.findViewById(R.id.bubble)
    }
}
