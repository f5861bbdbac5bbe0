/*
 * Shows the screen after an order is submitted and asks the family's guardian to pay for it. On
 * open it reads the order from the intent and asks the presenter for the family members;
 * updateFamilyItemList then picks the guardian and sends them a chat text carrying the order as
 * JSON. The guardian id it builds there is reused as the target of the video call, and the order
 * is passed on to the pay screen.
 */
package com.renbevan.tcjk.ui.market.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FriendApplyAgreeEvent
import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity
import com.renbevan.tcjk.ui.circle.ease.EaseChatFragmentHelper
import com.renbevan.tcjk.ui.family.presenter.FamilyListPresenter
import com.renbevan.tcjk.ui.family.presenter.IFamilyListView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_order_submit_success.*
import org.greenrobot.eventbus.EventBus

class OrderSubmitSuccessActivity : BaseMvpActivity<FamilyListPresenter>(), IFamilyListView {

    /**
     * Set from the "order" extra in initData and shared by the help-pay message and the pay
     * screen.
     */
    var mCreateOrderRes: CreateOrderRes? = null
    /**
     * Empty until updateFamilyItemList runs, then the guardian's userId with "ca" appended; used
     * both as chat recipient and call callee.
     */
    var mGuardId: String = ""
    private var chatFragmentHelper: EaseChatFragmentHelper? = null

    override fun setContentLayoutId() = R.layout.activity_order_submit_success

    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {
        // If several members are guardians the last one wins; with no guardian or a null list,
        // mGuardId keeps its previous value and the message is still sent to it.
        list?.forEach {
            if (it.isGuardian){
                mGuardId = it.userId + "ca"
            }
        }
        // The order keeps its amounts in cents, as createOrder gave them; the integer division
        // drops the fraction, e.g. "1999" shows as 19元. A non-integer string makes toLong throw.
        val msg = EMMessage.createTxtSendMessage("为家人 ${(BaseApplication.context as HealthApplication).mUserInfoRes.nickName} 付款,金额为 ${(mCreateOrderRes?.totalAmount ?: "0").toLong() / 100}元", mGuardId)
        msg.setAttribute("msgType", "helpPay")
        // The whole order is serialized so it travels inside the message under the "message"
        // attribute.
        val str = Gson().toJson(mCreateOrderRes)
        msg.setAttribute("em_is_help_pay_money", "1")
        msg.setAttribute("em_is_help_pay_money_id", mGuardId)
        msg.setAttribute("message", str)

        sendMessage(msg)
        // Posted as soon as the send is handed to the chat client, before any delivery result.
        EventBus.getDefault().post(FriendApplyAgreeEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its view must be set before initData, which calls the presenter.
        mPresenter = FamilyListPresenter(this)
        mPresenter.mRootView = this
        initData()
        initView()
    }

    private fun initData() {
        // The starting intent must carry a CreateOrderRes under "order"; otherwise this cast
        // throws.
        mCreateOrderRes = intent.getSerializableExtra("order") as CreateOrderRes
        (application as HealthApplication).run {
            mPresenter.fetchAllFamilyMember(mUserInfoRes.familyId, mUserInfoRes.userId)
        }
    }

    private fun sendMessage(msg: EMMessage?) {
        if (msg == null) {
            return
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper!!.onSetMessageAttributes(msg)
        }

        msg.chatType = EMMessage.ChatType.Chat
        msg.setMessageStatusCallback(messageStatusCallback)
        EMClient.getInstance().chatManager().sendMessage(msg)
    }


    private val messageStatusCallback: EMCallBack = object : EMCallBack {

        override fun onSuccess() {
        }

        override fun onError(code: Int, error: String) {
        }

        override fun onProgress(progress: Int, status: String) {
        }
    }

    private fun initView() {
        // Any post on the pay-success key closes this screen, whatever the Boolean value.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
                .observe(this@OrderSubmitSuccessActivity, Observer { finish() })

        tv_back.singleClick {
            finish()
        }

        tv_pay.singleClick {
            val intent = Intent(this, MarketOrderPayActivity::class.java)
            // Forwards the two string extras this screen was started with, plus the order below.
            intent.putExtra("isUseMedicine", getIntent().getStringExtra("isUseMedicine"))
            intent.putExtra("orderNum", getIntent().getStringExtra("orderNum"))

            val bundle = Bundle()
            bundle.putSerializable("order", mCreateOrderRes)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        tv_contact.singleClick {
            startVideoOrPictureCall(true)
        }
    }

    fun startVideoOrPictureCall(isVideo: Boolean) {

        EMClient.getInstance().chatManager()
        // Storage is requested only from within the camera request's callback, so the call starts
        // last.
        requestPermission(arrayOf(Manifest.permission.CAMERA)) {
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                mGuardId?.let {
                    ConferenceActivity.startConferenceCall(this, mGuardId, isVideo)
                }
            }
        }
    }
}
