/*
 * Shows a list of Hyphenate chat messages in a RecyclerView and turns notices from senders whose
 * id starts with a fixed prefix into titled, tappable cards. The adapter picks a view type from
 * message kind and direction, but always inflates the received-text row and wraps it in a
 * TxtViewHolder. That holder reads the message's ext map, sets title, label and click action from
 * its numeric "type", and then fills in body text, avatar and time. Taps go through singleClick
 * and mostly open screens through RouterFragmentPath, some after storing a device item in
 * ModuleConfig.dataGlobal. A long press on a bubble goes to the optional onItemLongClickListener
 * along with the row's current position and message.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.chat.EMMessage
import com.hyphenate.util.DateUtils
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.basemodule.glide.Glide
import com.renbevan.easemob.emoji.EaseSmileUtils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.circle.activity.FriendApplyActivity as FriendActivity
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.holder.BaseViewHolder
import com.renbevan.tcjk.ui.medicine.activity.MedicineManageActivity as SelfMedicineActivity
import com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionsActivity as MyPrescriptionActivity
import com.renbevan.tcjk.ui.shop.activity.ShopMyOrdersActivity as MyOrderActivity

import java.util.Date

import org.json.JSONObject

/**
 * The hosting activity is used for emoji text and for finish() calls from taps, and the list
 * supplies every row.
 */
class ChatAdapter(activity: BaseActivity, datas: List<EMMessage>): RecyclerView.Adapter<BaseViewHolder>(){

    /**
     * View type for outgoing text messages; onCreateViewHolder has no case of its own for it, so
     * it takes the else case there.
     */
    private val MESSAGE_TYPE_SENT_TXT =  1
    /**
     * View type for incoming text messages; any other message kind maps to -1 in getItemViewType.
     */
    private var MESSAGE_TYPE_RECV_TXT = 0
    /**
     * Holds the caller's list itself rather than a copy, and the adapter only reads it, so the
     * caller's later changes appear once RecyclerView is notified.
     */
    private var messages = datas
    /**
     * Public and reassignable. Rows read it at bind time, and click lambdas read it when tapped,
     * so a new value applies to taps made after the change.
     */
    var activity = activity

    /**
     * Chooses by message kind first and then by direction. A received TXT message gives 0, a sent
     * one gives 1, and any non-text message gives -1. Example: an outgoing text at position 3
     * yields MESSAGE_TYPE_SENT_TXT, yet it still gets the received-text layout below.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        if (message != null) {
            return when (message.type) {
                EMMessage.Type.TXT -> {
                    // Identity comparison is enough here because Direct values are enum constants.
                    if (message.direct() === EMMessage.Direct.RECEIVE) {
                        MESSAGE_TYPE_RECV_TXT
                    } else {
                        MESSAGE_TYPE_SENT_TXT
                    }
                }
                else ->  {
                    -1
                }
            }
        }

        return -1
    }

    /**
     * Returns the list element directly, so the nullable return never yields null for an index
     * inside the list; an index outside it throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): EMMessage? {
        return messages[position]
    }


    /**
     * Builds the row view and its holder and wires up the long press. All per-message content is
     * set later in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var layoutId = 0
        // Every view type gets the received text layout, and every holder created is a
        // TxtViewHolder whatever the type.
        when(viewType){
            MESSAGE_TYPE_RECV_TXT -> {
                layoutId = R.layout.chat_row_receive_txt
            }
            else -> {
                layoutId = R.layout.chat_row_receive_txt
            }
        }
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the
        // parent, while the parent's layout params still apply.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        // The holder is created before the listener is set so that the lambda can ask it for its
        // position at press time.
        var holder = TxtViewHolder(view)
        // Long press is attached to the bubble child only, so pressing elsewhere in the row
        // reports nothing. The layout must contain a view with this id.
        view.findViewById<View>(R.id.bubble).setOnLongClickListener {
            // The position is read when the press happens, not when the holder is made, so the
            // listener gets the row's current index and matching message even after items are
            // inserted or moved. With no listener set, nothing is reported.
            onItemLongClickListener?.let { listener ->
                listener.onItemLongClick(it, holder.adapterPosition, messages[holder.adapterPosition])
            }
            // Returning true marks the long press as handled even when no listener exists, so
            // Android does not also deliver a click to the bubble afterwards.
            true
        }
        return holder
    }

    /**
     * Reads the size of the shared list on each call, so it follows the caller's changes once
     * RecyclerView is notified.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Hands the message to the holder's own bind method without checking the view type, since
     * every holder built here is a TxtViewHolder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBindViewHolder(messages[position])
    }


    /**
     * Callback for long presses on a message bubble. Its single method has an empty default body,
     * so an implementation that does not override it does nothing.
     */
    interface OnItemLongClickListener{
        fun onItemLongClick(view: View, position: Int, message: EMMessage){

        }
    }

    /**
     * Optional, and read on every press, so it may be set or replaced at any time. While it is
     * null, long presses are consumed but not reported.
     */
    var onItemLongClickListener: OnItemLongClickListener? = null


    /**
     * An inner class, so its click lambdas can reach the adapter's activity. It fills views only
     * for messages whose sender id starts with the fixed prefix; for any other sender, binding
     * changes none of the row's views.
     */
    inner class TxtViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Lets code that holds only the holder reach the enclosing adapter.
         */
        val adapter get() = this@ChatAdapter

        /**
         * Applies shared defaults first, then overrides the title, label, label visibility and
         * click action for each ext type, and only after that writes body text, avatar and time.
         * Holders are reused, so each branch counts on the defaults to reset what an earlier
         * message changed.
         */
        override fun onBindViewHolder(message: EMMessage) {
            // Sender id as stored on the message. Only ids that start with the prefix below are
            // treated as system notices here.
            var userId = message.from
            if(userId.startsWith("12345678")){
                // The net effect of the next steps is a visible label reading "去查看 >>", the title
                // "系统消息" and an empty click action on the bubble, all set before any per-type
                // change.
                ivLook?.let {
                    it.visibility = View.GONE
                }
                ivLook?.let {
                    it.text = "去查看 >>"
                }
                tvName?.let {
                    it.text = "系统消息"
                }
                ivLook?.let {
                    it.visibility = View.VISIBLE
                }
                bubbleLayout?.let {
                    // Installs an empty click action as the default. Branches that navigate call
                    // singleClick again afterwards with their own action.
                    singleClick(it) { }
                }
                // ext() is the message's attribute map. The "type", "title", "data" and "url"
                // values and the per-type ids are all read from it.
                var ext = message.ext()
                // The value is turned into text and then parsed, so it may arrive as a number or
                // as a numeric string. A missing key becomes the text "null", toInt then throws
                // NumberFormatException, and this method does not catch it.
                var type = ext.get("type").toString().toInt()
                // A missing title becomes the text "null" rather than null, so the let below
                // always runs. Every branch below writes its own title, so this one stays on
                // screen only for unlisted types. Example: type 999 shows this title with the
                // default label and an empty tap.
                var title = ext.get("title").toString()
                title?.let {
                    tvName?.setText(it)
                }

                // Dispatches on the numeric type. A branch that does not touch ivLook keeps the
                // default visible "去查看 >>" label. Example: type 3 shows "待支付订单" with that label,
                // and tapping it opens the orders screen with 3.
                when(type){
                    1 -> {
                        //首配药单
                        tvName?.let {
                            it.text = "首配药单"
                        }

                        bubbleLayout?.let {
                            singleClick(it) {
                                // This when compares a route constant with route strings, so the
                                // branch taken depends only on those constant values, never on the
                                // message. When neither string matches, MyPrescriptionActivity
                                // opens with 1.
                                when (RouterFragmentPath.Mine.PAGER_GOODS_ALLDRUG) {
                                    "${RouterFragmentPath.Mine.PAGER_GOODS_ALLDRUG}" -> {
                                        // Opens the prescription screen with tabPosition 1.
                                        RouterFragmentPath.Mine.PagerMyPrescriptionActivity
                                            .withInt("tabPosition", 1)
                                            .navigation()
                                    }
                                    "${RouterFragmentPath.Main.PAGER_MAIN}" -> {
                                        RouterFragmentPath.Main.PagerMainActivity
                                            .withInt("MainTag", 3)
                                            .navigation()
                                        // Finishes the chat host right after starting main with
                                        // MainTag 3, so the chat is closed behind it; the other
                                        // two outcomes leave the chat open.
                                        activity.finish()
                                    }
                                    else -> MyPrescriptionActivity.startActivity(1)
                                }
                            }
                        }
                    }

                    // Info-only type: the label is hidden and the bubble keeps the empty default
                    // click.
                    80 -> {
                        //抽奖活动
                        tvName?.let {
                            it.text = "抽奖活动"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    // Keeps the default visible label but changes its text. The tap opens the main
                    // screen with FinalUtils.MainTag set to 0.
                    801 -> {
                        //收益结算单
                        tvName?.let {
                            it.text = "收益结算单"
                        }
                        ivLook?.let {
                            it.text = "去核对 >>"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Main.PagerMainActivity.withInt(FinalUtils.MainTag, 0)
                                    .navigation()
                            }
                        }
                    }
                    // The label stays visible from the defaults, and the tap opens MyOrderActivity
                    // with 3.
                    3 -> {
                        //待支付订单
                        tvName?.let {
                            it.text = "待支付订单"
                        }
                        bubbleLayout?.let {
                            singleClick(it) { MyOrderActivity.startActivity(3) }
                        }
                    }
                    // The label is hidden, but the bubble is still tappable. Its routing matches
                    // type 4, except that the first route case passes no tabPosition.
                    5 -> {
                        //药品已过期
                        tvName?.let {
                            it.text = "药品已过期"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                when (RouterFragmentPath.Mine.PAGER_GOODS_ALLDRUG) {
                                    "${RouterFragmentPath.Mine.PAGER_GOODS_ALLDRUG}" -> {
                                        RouterFragmentPath.Mine.PagerMyPrescriptionActivity
                                            .navigation()
                                    }
                                    "${RouterFragmentPath.Main.PAGER_MAIN}" -> {
                                        RouterFragmentPath.Main.PagerMainActivity
                                            .withInt("MainTag", 3)
                                            .navigation()
                                    }
                                    else -> MyPrescriptionActivity.startActivity(3)
                                }
                            }
                        }
                    }

                    // Routes like type 5, except that the prescription screen gets tabPosition 3
                    // in the first route case.
                    4 -> {
                        //药品即将过期
                        tvName?.let {
                            it.text = "药品即将过期"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                when (RouterFragmentPath.Mine.PAGER_GOODS_ALLDRUG) {
                                    "${RouterFragmentPath.Mine.PAGER_GOODS_ALLDRUG}" -> {
                                        RouterFragmentPath.Mine.PagerMyPrescriptionActivity
                                            .withInt("tabPosition", 3)
                                            .navigation()
                                    }
                                    "${RouterFragmentPath.Main.PAGER_MAIN}" -> {
                                        RouterFragmentPath.Main.PagerMainActivity
                                            .withInt("MainTag", 3)
                                            .navigation()
                                    }
                                    else -> MyPrescriptionActivity.startActivity(3)
                                }
                            }
                        }

                    }

                    // Sets the label visible explicitly before setting the title and the
                    // friend-screen routing.
                    2 -> {
                        //好友申请
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        tvName?.let {
                            it.text = "好友申请"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                // This when has no else, so if the route constant matches none of
                                // the listed strings, the tap does nothing.
                                when (RouterFragmentPath.Mine.PAGER_FRIEND) {
                                    "${RouterFragmentPath.Mine.PAGER_FRIEND}" -> {
                                        // When the activity reported by ActivityManager is already
                                        // FriendActivity, the host activity is finished instead of
                                        // opening another friend screen.
                                        if (ActivityManager.currentActivity() is FriendActivity)
                                            activity.finish()
                                        else
                                            FriendActivity.startActivity(1)
                                    }
                                }
                            }
                        }
                    }

                    // Device alert: the label is hidden, and the tap needs the current user's
                    // medicine box id.
                    6 -> {
                        //药箱断电提醒
                        tvName?.let {
                            it.text = "药箱断电提醒"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                // A null box id becomes an empty string, and an empty id makes the
                                // whole tap do nothing.
                                var keyId = GlobalHelper.userInfo.medicineBoxId ?: ""
                                if (keyId.isNotEmpty()) {
                                    // The new item carries only keyId and is stored in the shared
                                    // ModuleConfig.dataGlobal before navigation starts, replacing
                                    // whatever that field held.
                                    var item = MhsItem()
                                    item.keyId = keyId
                                    ModuleConfig.dataGlobal = item
                                    // Picks the device screen by matching a route constant against
                                    // device route strings. This type lists three targets, and any
                                    // other value falls back to PagerDeviceActivity.
                                    when (RouterFragmentPath.Main.PAGER_DNPHYSETDEVICEACTIVITY) {
                                        "${RouterFragmentPath.Main.PAGER_DEVICE}" -> {
                                            RouterFragmentPath.Device.PagerDeviceActivity
                                                .navigation()
                                        }
                                        "${RouterFragmentPath.Main.PAGER_DEVICE_IOT}" -> {
                                            RouterFragmentPath.Main.PagerDnPhysetDeviceActivity
                                                .navigation()
                                        }

                                        "${RouterFragmentPath.Main.PAGER_DEVICE_MHS}" -> {
                                            RouterFragmentPath.Device.PagerDeviceMhsActivity
                                                .navigation()
                                        }
                                        else -> {
                                            RouterFragmentPath.Device.PagerDeviceActivity
                                                .navigation()
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Same flow as type 6, but without an MHS case, so a constant equal to
                    // PAGER_DEVICE_MHS falls to else and opens PagerDeviceActivity.
                    7 -> {
                        //温度过高提醒
                        tvName?.let {
                            it.text = "温度过高提醒"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                var keyId = GlobalHelper.userInfo.medicineBoxId ?: ""
                                if (keyId.isNotEmpty()) {
                                    var item = MhsItem()
                                    item.keyId = keyId
                                    ModuleConfig.dataGlobal = item
                                    when (RouterFragmentPath.Main.PAGER_DNPHYSETDEVICEACTIVITY) {
                                        "${RouterFragmentPath.Main.PAGER_DEVICE}" -> {
                                            RouterFragmentPath.Device.PagerDeviceActivity
                                                .navigation()
                                        }
                                        "${RouterFragmentPath.Main.PAGER_DEVICE_IOT}" -> {
                                            RouterFragmentPath.Main.PagerDnPhysetDeviceActivity
                                                .navigation()
                                        }
                                        else -> {
                                            RouterFragmentPath.Device.PagerDeviceActivity
                                                .navigation()
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Needs no box id; the tap opens the self-medicine screen through the router
                    // with activityTag set to SelfMedicineActivity.TAG_SELF.
                    8 -> {
                        //自储药清理提醒
                        tvName?.let {
                            it.text = "自储药清理提醒"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Mine
                                    .PagerSelfMedicineActivity
                                    .withString("activityTag", SelfMedicineActivity.TAG_SELF)
                                    .navigation()
                            }
                        }
                    }

                    // Uses the same box-id guard as type 6. PAGER_DEVICE has no case here, but it
                    // still reaches PagerDeviceActivity through else.
                    9 -> {
                        //维护提醒
                        tvName?.let {
                            it.text = "维护提醒"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                var keyId = GlobalHelper.userInfo.medicineBoxId ?: ""
                                if (keyId.isNotEmpty()) {
                                    var item = MhsItem()
                                    item.keyId = keyId
                                    ModuleConfig.dataGlobal = item
                                    when (RouterFragmentPath.Main.PAGER_DNPHYSETDEVICEACTIVITY) {
                                        "${RouterFragmentPath.Main.PAGER_DEVICE_IOT}" -> {
                                            RouterFragmentPath.Main.PagerDnPhysetDeviceActivity
                                                .navigation()
                                        }
                                        "${RouterFragmentPath.Main.PAGER_DEVICE_MHS}" -> {
                                            RouterFragmentPath.Device.PagerDeviceMhsActivity
                                                .navigation()
                                        }
                                        else -> {
                                            RouterFragmentPath.Device.PagerDeviceActivity
                                                .navigation()
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Opens SelfMedicineActivity directly, without the router and without
                    // arguments.
                    10 -> {
                        //合伙人取药提醒
                        tvName?.let {
                            it.text = "合伙人取药"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                SelfMedicineActivity.startActivity()
                            }
                        }
                    }

                    // After-sale notice. Empty data hides the label and keeps the default empty
                    // click; otherwise the label stays visible and the tap opens order detail.
                    38 -> {
                        //订单售后
                        tvName?.let {
                            it.text = "订单售后"
                        }
                        // toString never returns null, so only the empty-string test can match. A
                        // missing "data" key yields the text "null", which counts as present and
                        // takes the else branch.
                        if((message.ext().get("data").toString() == null || message.ext().get("data").toString() == "")){
                            ivLook?.let {
                                it.visibility = View.GONE
                            }
                        }else{
                            bubbleLayout?.let {
                                singleClick(it) {
                                    // Reads data as a JSON object first and uses its orderId when
                                    // that is non-empty. Example: data {"orderId":"A1"} opens
                                    // order A1 with block set to false. A missing or empty orderId
                                    // falls back to the raw data text.
                                    var orderId = message.ext().get("data").toJSONObject().optString("orderId") ?: ""
                                    if (orderId.isNotEmpty()) {
                                        RouterFragmentPath.Mine
                                            .PagerOrderDetailActivity
                                            .withString("orderId", orderId)
                                            .withBoolean("block", false)
                                            .navigation()
                                    } else {
                                        // apply keeps the data string as its receiver, so inside
                                        // the block this is the whole data text, which is passed
                                        // as the order id.
                                        message.ext().get("data").toString().apply {
                                            RouterFragmentPath.Mine.PagerOrderDetailActivity
                                                .withString("orderId", this)
                                                .withBoolean("block", false)
                                                .navigation()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Same order-id lookup as type 38, but without the empty-data check, so the
                    // label stays visible and the tap action is always installed.
                    39 -> {
                        //订单代付申请被拒绝
                        tvName?.let {
                            it.text = "订单代付申请被拒绝"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                var orderId = message.ext().get("data").toJSONObject().optString("orderId") ?: ""
                                if (orderId.isNotEmpty()) {
                                    RouterFragmentPath.Mine
                                        .PagerOrderDetailActivity
                                        .withString("orderId", orderId)
                                        .withBoolean("block", false)
                                        .navigation()
                                } else {
                                    message.ext().get("data").toString().apply {
                                        RouterFragmentPath.Mine
                                            .PagerOrderDetailActivity
                                            .withString("orderId", this)
                                            .withBoolean("block", false)
                                            .navigation()
                                    }
                                }
                            }
                        }
                    }

                    // Info-only: the title is set to the same text as the default, the label is
                    // hidden, and the tap does nothing.
                    40 -> {
                        //系统消息
                        tvName?.let {
                            it.text = "系统消息"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    // The label stays visible. The tap opens the circle publish screen with both
                    // the past tab position and the publish type set to 1.
                    41 -> {
                        //内容审核失败
                        tvName?.let {
                            it.text = "内容审核失败"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Circle.PagerCirclePublishActivity
                                    .withInt(FinalUtils.PastTabPosition, 1)
                                    .withInt(FinalUtils.PastPublishType, 1)
                                    .navigation()
                            }
                        }
                    }

                    42 -> {
                        //内容已下架
                        tvName?.let {
                            it.text = "内容已下架"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    // The tap opens the circle screen on tab 1.
                    43 -> {
                        //加入圈子申请
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        tvName?.let {
                            it.text = "加入圈子申请"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Circle
                                    .PagerCircleActivity
                                    .withInt("tabPosition", 1)
                                    .navigation()
                            }
                        }
                    }

                    // The parsing is inside try, so bad data skips only the click action. Views
                    // set before the failure keep their values, the bubble keeps the empty
                    // default, and binding then continues with the body text.
                    44 -> {
                        //咨询详情结果
                        try {
                            ivLook?.let {
                                it.visibility = View.VISIBLE
                            }
                            tvName?.let {
                                it.text = "咨询详情结果"
                            }
                            // data is parsed as a JSON object. A missing key, non-JSON text or a
                            // doctorTableId that is not a whole number throws here at bind time
                            // rather than on tap.
                            var data = ext.get("data").toString()
                            var data_ext = JSONObject(data)
                            // doctorId is captured now and reused by the click lambda, so the tap
                            // itself does no parsing.
                            var doctorId = data_ext.getString("doctorTableId").toLong()
                            bubbleLayout?.let {
                                singleClick(it) {
                                    RouterFragmentPath.Doctor.PagerDocotorPasssiveActivity
                                        .withLong("docotorId", doctorId)
                                        .navigation()
                                }
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }

                    // The label is shown. The tap opens the order detail screen with an orderId
                    // taken from the data value at tap time.
                    45 -> {
                        //订单超时取消
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        tvName?.let {
                            it.text = "订单超时取消"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Mine.PagerOrderDetailActivity
                                    .withString("orderId", message.ext().get("data").toString().apply {
                                        JSONObject(message.ext().get("data").toString()).getString("orderId")
                                    }).navigation()
                            }
                        }
                    }

                    // Same tap behaviour as type 45, with the label left visible from the
                    // defaults.
                    46 -> {
                        //订单代付成功
                        tvName?.let {
                            it.text = "订单代付成功"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Mine.PagerOrderDetailActivity
                                    .withString("orderId", message.ext().get("data").toString().apply {
                                        JSONObject(message.ext().get("data").toString()).getString("orderId")
                                    }).navigation()
                            }
                        }
                    }

                    // Same tap behaviour as types 45 and 46, with the default label left visible.
                    47 -> {
                        //订单支付成功
                        tvName?.let {
                            it.text = "订单支付成功"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Mine.PagerOrderDetailActivity
                                    .withString("orderId", message.ext().get("data").toString().apply {
                                        JSONObject(message.ext().get("data").toString()).getString("orderId")
                                    }).navigation()
                            }
                        }
                    }

                    // Both plan types share one branch. Type 90 forwards doctorTableId from ext,
                    // and type 91 passes an empty string.
                    90, 91 -> {
                        //用药计划
                        tvName?.let {
                            it.text = "用药计划"
                        }
                        ivLook?.let {
                            it.text = "去看看 >>"
                        }
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                // The type is read from ext again at tap time. Example: type 90
                                // with doctorTableId 7 opens the plan screen with "7"; type 91
                                // with the same ext gets "".
                                RouterFragmentPath.Mine
                                    .PagerHealthPlanActivity
                                    .withString("doctorTableId", if (ext.get("type").toString().toInt() == 90) ext.get("doctorTableId").toString() else "")
                                    .navigation()
                            }
                        }
                    }

                    // Types 40, 42, 80, 100 to 103, 105, 110 to 114 and 1161 are info-only. Each
                    // sets a title, hides the label and installs no click, so the bubble keeps the
                    // empty default.
                    101 -> {
                        //审核失败
                        tvName?.let {
                            it.text = "审核失败"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    100 -> {
                        //审核通过
                        tvName?.let {
                            it.text = "审核通过"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    // Types 117, 118, 207, 208, 211 and 212 only set a title, so the default
                    // visible "去查看 >>" label remains while tapping does nothing.
                    207 -> {
                        //审核成功
                        tvName?.let {
                            it.text = "审核成功"
                        }
                    }

                    208 -> {
                        //审核失败
                        tvName?.let {
                            it.text = "审核失败"
                        }
                    }

                    211 -> {
                        //审核成功
                        tvName?.let {
                            it.text = "审核成功"
                        }
                    }

                    212 -> {
                        //审核失败
                        tvName?.let {
                            it.text = "审核失败"
                        }
                    }

                    102 -> {
                        //直播冻结
                        tvName?.let {
                            it.text = "直播冻结"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    1161 -> {
                        //家庭邀请被回绝
                        tvName?.let {
                            it.text = "家庭邀请已经被对方回绝"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    103 -> {
                        //直播解冻
                        tvName?.let {
                            it.text = "直播解冻"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    // Unlike type 100, which shows the same title, this type shows an "邀请好友 >>"
                    // label and opens the circle centre on its invite-friends page.
                    104 -> {
                        //审核通过
                        tvName?.let {
                            it.text = "审核通过"
                        }
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        ivLook?.let {
                            it.text = "邀请好友 >>"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                if (type == 104) {
                                    RouterFragmentPath.Circle
                                        .PagerCircleCenterActivity
                                        .withString("circle_page", "inviteFriends")
                                        .navigation()
                                }
                            }
                        }
                    }

                    105 -> {
                        //审核失败
                        tvName?.let {
                            it.text = "审核失败"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    110 -> {
                        //上门医护订单代付拒绝
                        tvName?.let {
                            it.text = "上门医护订单代付拒绝"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    111 -> {
                        //订单代付支付失败
                        tvName?.let {
                            it.text = "订单代付支付失败"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    112 -> {
                        //订单代付成功
                        tvName?.let {
                            it.text = "订单代付成功"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    113 -> {
                        //专家问诊订单代付拒绝
                        tvName?.let {
                            it.text = "专家问诊订单代付拒绝"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    114 -> {
                        //订单代付支付失败
                        tvName?.let {
                            it.text = "订单代付支付失败"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                    }

                    // The tap opens the circle centre order list with invitations hidden and an
                    // empty settlementTypeRef2.
                    116 -> {
                        //家庭邀请
                        tvName?.let {
                            it.text = "家庭邀请"
                        }
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }

                        ivLook?.let {
                            it.text = "去查看 >>"
                        }

                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Circle
                                    .PagerCircleCenterActivity
                                    .withString("circle_page", "orderList")
                                    .withBoolean("showInvitation", false)
                                    .withString("settlementTypeRef2", "")
                                    .navigation()
                            }
                        }
                    }

                    117 -> {
                        //审核成功
                        tvName?.let {
                            it.text = "审核成功"
                        }
                    }

                    118 -> {
                        //审核失败
                        tvName?.let {
                            it.text = "审核失败"
                        }
                    }

                    // doctorId is parsed at tap time, not bind time. A missing or non-numeric
                    // value throws NumberFormatException when the bubble is tapped.
                    119 -> {
                        //提现成功通知
                        tvName?.let {
                            it.text = "提现成功通知"
                        }
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        ivLook?.let {
                            it.text = "去看看 >>"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                val doctorId: Long = ext.get("doctorId").toString().toLong()
                                RouterFragmentPath.Circle.PagerCircleIncomeActivity.withLong("doctorId", doctorId).navigation()
                            }
                        }
                    }

                    // Same as type 119: both open the income screen for the doctorId in ext.
                    120 -> {
                        //提现失败通知
                        tvName?.let {
                            it.text = "提现失败通知"
                        }
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        ivLook?.let {
                            it.text = "去看看 >>"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                val doctorId: Long = ext.get("doctorId").toString().toLong()
                                RouterFragmentPath.Circle.PagerCircleIncomeActivity.withLong("doctorId", doctorId).navigation()
                            }
                        }
                    }

                    // The label is hidden, but the tap still opens the text consultation list.
                    601 -> {
                        //图文问诊购买成功
                        tvName?.let {
                            it.text = "图文问诊购买成功"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Mine.
                                PagerMyZiXunActivity.navigation()
                            }
                        }
                    }

                    // The label is hidden, but the tap still opens the voice consultation list.
                    602 -> {
                        //语音问诊购买成功
                        tvName?.let {
                            it.text = "语音问诊购买成功"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                RouterFragmentPath.Mine.
                                PagerMySoundActivity.navigation()
                            }
                        }
                    }

                    // Shows a "继续咨询" label. On tap, the type is read from ext again and a screen
                    // is chosen by consultationType.
                    603 -> {
                        //订单已取消
                        tvName?.let {
                            it.text = "订单已取消"
                        }
                        ivLook?.let {
                            it.visibility = View.VISIBLE
                        }
                        ivLook?.let {
                            it.text = "继续咨询"
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                when(ext.get("type").toString().toInt()){
                                    603 -> {
                                        // A missing or non-numeric consultationType throws on tap.
                                        // A value that matches none of the four ConsultConstants
                                        // leaves the tap with no effect.
                                        var consultationType = ext.get("consultationType").toString().toInt()
                                        when(consultationType){
                                            ConsultConstants.PHONE_DOCTOR     -> {
                                                RouterFragmentPath.Ser.PagerVideoIndexActivity.navigation()
                                            }
                                            ConsultConstants.VIDEO_DOCTOR -> {
                                                RouterFragmentPath.Ser.PagerDoctorListActivity.withString("doctorType", "2").navigation()
                                            }
                                            ConsultConstants.IMG_DOCTOR -> {
                                                RouterFragmentPath.Ser.PagerTxquestionActivity.navigation()
                                            }
                                            ConsultConstants.VOICE_DOCTOR -> {
                                                RouterFragmentPath.Ser.PagerDoctorSoundListActivity.navigation()
                                            }
                                        }


                                    }
                                }
                            }
                        }
                    }

                    // The tap opens the circle centre order list with settlementTypeRef2 set to
                    // "consult", where type 116 passes "".
                    606 -> {
                        //订单已完成
                        tvName?.let {
                            it.text = "订单已完成"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) {
                                when(ext.get("type").toString().toInt()){
                                    606 -> {
                                        //跳转到订单列表页面
                                        RouterFragmentPath.Circle
                                            .PagerCircleCenterActivity
                                            .withString("circle_page", "orderList")
                                            .withBoolean("showInvitation", false)
                                            .withString("settlementTypeRef2", "consult")
                                            .navigation()
                                    }
                                }
                            }
                        }
                    }

                    // Types 607, 608 and 609 set a title, hide the label and explicitly install an
                    // empty click action.
                    607 -> {
                        //订单已取消
                        tvName?.let {
                            it.text = "订单已取消"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) { }
                        }
                    }

                    608 -> {
                        //订单已完成
                        tvName?.let {
                            it.text = "订单已完成"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) { }
                        }
                    }

                    609 -> {
                        //购买成功
                        tvName?.let {
                            it.text = "购买成功"
                        }
                        ivLook?.let {
                            it.visibility = View.GONE
                        }
                        bubbleLayout?.let {
                            singleClick(it) { }
                        }
                    }

                }

                // The body text goes through three steps. Hyphenate's digest turns the message
                // into text, EaseSmileUtils replaces emoji codes, and the flattened result is
                // parsed as HTML. This runs for every type after the switch, including a type 44
                // branch that failed inside its try.
                tvMessage.text = Html.fromHtml(EaseSmileUtils.getSmiledText(activity, EaseCommonUtils.getMessageDigest(message, itemView.context)).toString())
                // The avatar URL comes from the ext "url" value; when it is absent, Glide is given
                // the text "null". ivHead must exist in the layout, because !! throws otherwise.
                Glide.with(itemView.context).load(message.ext().get("url").toString()).into(ivHead!!)
                // Shows the message's msgTime, a millisecond timestamp, formatted by Hyphenate's
                // DateUtils.
                tvTime?.text = DateUtils.getTimestampString(Date(message.msgTime))
            }
        }
    }


}
