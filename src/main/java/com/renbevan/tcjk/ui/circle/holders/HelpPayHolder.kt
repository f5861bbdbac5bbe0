/*
 * Renders a chat message that carries an order for someone else to pay. initData reads the JSON
 * under the "message" extension key, decides whether it is a door-care, expert or shop order, and
 * shows its amount. For any viewer other than the order's creator, it also makes the row open the
 * matching help-pay screen. The parsed order is held only in a local and captured by the click
 * handler, so each bind rebuilds everything from the message. receviceData also acknowledges the
 * message as read to its sender.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareHelpPayActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertHelpPayActivity
import com.renbevan.tcjk.ui.shop.activity.ShopHelpPayActivity
import com.renbevan.tcjk.util.MoneyUtils
import org.json.JSONObject

class HelpPayHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    val tv_money: TextView = itemView.findViewById(R.id.tv_money)
    val ll_helpPay: LinearLayout = itemView.findViewById(R.id.ll_helpPay)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        // The amount and any click action are cleared first, so a bind whose message yields no
        // recognisable order does not keep the values from an earlier bind of this holder.
        tv_money.text = ""
        ll_helpPay.setOnClickListener(null)
        if (message.ext()["message"] != null) {
            var data: Any? = null
            val jsonObject = JSONObject(message.ext()["message"].toString())
            // The order kind is picked by the keys present in the message
            try {
                // org.json's getString throws when the key is missing rather than returning null,
                // so these null checks never take the else branches. A missing "projectName" jumps
                // to the catch below, and that is where expert and shop orders are actually
                // chosen. For example, a payload with "department" but no "projectName" throws
                // here and is parsed as ExpertOrderRes by the next try.
                if (jsonObject.getString("projectName") != null) {
                    data = Gson().fromJson<DoorCareCreateOrderRes>(
                        message.ext()["message"].toString(),
                        DoorCareCreateOrderRes::class.java
                    )
                } else if (jsonObject.getString("department") != null) {
                    data = Gson().fromJson<ExpertOrderRes>(
                        message.ext()["message"].toString(),
                        ExpertOrderRes::class.java
                    )
                } else {
                    data = Gson().fromJson<ShopCreateOrderRes>(
                        message.ext()["message"].toString(),
                        ShopCreateOrderRes::class.java
                    )
                }
            } catch (e: Exception) {

                // This second attempt is reached when "projectName" is absent or the door-care
                // parse failed. A "department" key selects an expert order; otherwise getString
                // throws again and the shop parse below runs. If every parse fails, data stays
                // null and the row shows no amount and has no click action.
                try {
                    if (jsonObject.getString("department") != null) {
                        data = Gson().fromJson<ExpertOrderRes>(
                            message.ext()["message"].toString(),
                            ExpertOrderRes::class.java
                        )
                    }
                } catch (e: Exception) {
                    try {
                        data = Gson().fromJson<ShopCreateOrderRes>(
                            message.ext()["message"].toString(),
                            ShopCreateOrderRes::class.java
                        )
                    } catch (e: Exception) {
                    }
                }

            }
            (data as? ShopCreateOrderRes)?.let { mShopCreateOrderRes ->
                tv_money.text = MoneyUtils.formatSymbolMoney(mShopCreateOrderRes.money)
                val userId =
                    (BaseApplication.context as HealthApplication).mUserInfoRes.userId
                // Only a user other than the order's creator gets a click action; the creator sees
                // the amount, but tapping the row does nothing.
                if (userId != mShopCreateOrderRes.createUid) {
                    ll_helpPay.singleClick {
                        Log.e("TAG", data.toString())
                        (BaseApplication.context as HealthApplication).mUserInfoRes.userId.let {
                            // The paying user's id is written onto the parsed order object just
                            // before navigating, while only the order number is handed to the next
                            // screen.
                            mShopCreateOrderRes.payUid = it
                        }
                        // A shop order can hold several order numbers. Only the first one is
                        // passed, and an empty string is passed when the list is null or empty.
                        ShopHelpPayActivity.navigation(
                            BaseApplication.context,
                            if (mShopCreateOrderRes.orderNums.isNullOrEmpty()) "" else mShopCreateOrderRes.orderNums!![0]
                        )
                    }
                }
            }
            (data as? DoorCareCreateOrderRes)?.let { mDoorCareCreateOrderRes ->
                tv_money.text = MoneyUtils.formatSymbolMoney(mDoorCareCreateOrderRes.money!!)
                val userId =
                    (BaseApplication.context as HealthApplication).mUserInfoRes.userId
                // This follows the same creator rule as the shop branch, but a door-care order
                // carries a single orderNum, which is passed on unchanged.
                if (userId != mDoorCareCreateOrderRes.createUid) {
                    ll_helpPay.singleClick {
                        Log.e("TAG", data.toString())
                        (BaseApplication.context as HealthApplication).mUserInfoRes.userId.let {
                            mDoorCareCreateOrderRes.payUid = it
                        }
                        DoorCareHelpPayActivity.navigation(
                            BaseApplication.context,
                            mDoorCareCreateOrderRes.orderNum
                        )
                    }
                }
            }
            (data as? ExpertOrderRes)?.let { mExpertOrderRes ->
                tv_money.text = MoneyUtils.formatSymbolMoney(mExpertOrderRes.money!!)
                val userId =
                    (BaseApplication.context as HealthApplication).mUserInfoRes.userId
                // This follows the same creator rule for expert orders, passing the order's single
                // orderNum to the expert help-pay screen.
                if (userId != mExpertOrderRes.createUid) {
                    ll_helpPay.singleClick {
                        Log.e("TAG", data.toString())
                        (BaseApplication.context as HealthApplication).mUserInfoRes.userId.let {
                            mExpertOrderRes.payUid = it
                        }
                        ExpertHelpPayActivity.navigation(
                            BaseApplication.context,
                            mExpertOrderRes.orderNum
                        )
                    }
                }
            }
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        // Sends a read acknowledgement for this message back to its sender, identified by the
        // message's from field and message id.
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}
