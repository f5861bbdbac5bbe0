/*
 * Shows a paged list of pushed messages of one type, with the type and title passed in as intent
 * extras by start. initViews wires pull-to-refresh and load-more to loadData, which asks the
 * presenter for page pageNum; the presenter's answer comes back through getJPushMessage. That
 * callback appends to robotMessages, the list the adapter also holds, and then advances pageNum.
 * requestAnchorStatus and requestCircleStatus also go through the presenter, and their callbacks
 * pick a screen or dialog from the returned state code.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.JPushMessageReq
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.JPushMessageRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.circle.adapter.ChatRobotAdapter
import com.renbevan.tcjk.ui.circle.presenter.ChatRobotMessagePresenter
import com.renbevan.tcjk.ui.circle.presenter.ChatRobotMessageView
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.AnchorApplyForActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.AnchorUnderReviewActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.MyLiveStreamingActivity
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_chat_robot.*
import org.jetbrains.anko.startActivity

@InitPresenter(ChatRobotMessagePresenter::class)
class ChatRobotMessageActivity : BaseMvpActivity<ChatRobotMessagePresenter>(), ChatRobotMessageView {
    /**
     * Total count reported by the server; load-more compares it with robotMessages.size to decide
     * whether more pages exist.
     */
    private var totalNum = 0
    /**
     * Next page to request: reset to 1 on refresh, and raised only after a non-empty page arrives.
     */
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Defaults for type and title, kept when the intent carries no extras.
     */
    private var messageType = 1
    private var messageTypeName = "系统消息"
    private lateinit var chatAdapter: ChatRobotAdapter
    /**
     * The adapter is built on this same instance, so changes here show up after
     * notifyDataSetChanged.
     */
    private var robotMessages = ArrayList<JPushMessageRes>()

    companion object {
        private const val KEY_CHAT_TYPE = "key_chat_type"
        private const val KEY_CHAT_TYPE_NAME = "key_chat_type_name"

        /**
         * 此页面跳转
         */
        fun start(context: Context, type: Int, typeName: String) {
            val intent = Intent(context, ChatRobotMessageActivity::class.java)
            intent.putExtra(KEY_CHAT_TYPE, type)
            intent.putExtra(KEY_CHAT_TYPE_NAME, typeName)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_chat_robot
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With extras present but no type key, Bundle.getInt gives 0, not null, so messageType
        // becomes 0; only null extras keep the default 1.
        val type = intent.extras?.getInt(KEY_CHAT_TYPE)
        val typeName = intent.extras?.getString(KEY_CHAT_TYPE_NAME)
        type?.let {
            this.messageType = it
        }

        typeName?.let {
            this.messageTypeName = it
        }

        // Runs after the extras are read, because initViews puts messageTypeName into the header.
        initViews()
    }

    /**
     * 初始化views
     */
    private fun initViews() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        chatAdapter = ChatRobotAdapter(this, robotMessages)

        header_title.text = messageTypeName
        recyclerView.adapter = chatAdapter

        // Setting pageNum to 1 makes getJPushMessage clear the old list before adding the fresh
        // first page.
        smartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            // Example: totalNum 45 with 40 items loaded requests page 3; once 45 are loaded,
            // further pulls end with no more data.
            if (robotMessages.size >= totalNum) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                loadData()
            }
        }

        loadData()
    }

    override fun getJPushMessage(data: DataListRes<JPushMessageRes>) {
        totalNum = data.totalNum

        val jPushMessageRes = data.list

        // A null or empty page leaves the list, pageNum and read state unchanged, while the
        // refresh and load-more indicators are still closed below.
        if (!jPushMessageRes.isNullOrEmpty()) {
            // Only a first-page result replaces the list and asks the presenter to mark this
            // message type as read.
            if (pageNum == 1) {
                robotMessages.clear()

                mPresenter.updateJPushMessageRead(
                    type = messageType
                )
            }
            robotMessages.addAll(jPushMessageRes)
            chatAdapter.notifyDataSetChanged()

            // Example: after page 1 of 20 items, the next load-more asks for page 2.
            pageNum++

            val ids = arrayListOf<String>()
            data.list?.forEach {
                if (it.isRead == 0) {
                    ids.add(it.id)
                }
            }
        }

        // Both indicators are closed with a 2000 ms delay on every response, whichever of them
        // started the request.
        smartRefreshLayout.finishRefresh(2000)
        smartRefreshLayout.finishLoadMore(2000)
    }

    /**
     * 请求数据
     */
    private fun loadData() {
        // The user id comes from the application's stored user info and is sent in the request
        // target together with the channel.
        var userId = (application as HealthApplication).mUserInfoRes.userId
        mPresenter.getJPushMessage(
            JPushMessageReq(
                type = messageType,
                pageNum = pageNum,
                pageSize = pageSize,
                target = JPushMessageReq.Target(channel = "CUSTOMER_APP", userId = userId)
            )
        )
    }

    /**
     * 点击去直播
     */
    fun requestAnchorStatus() {
        mPresenter.getAnchorByUserId()
    }

    /**
     * 点击去专家入驻
     */
    fun requestCircleStatus() {
        mPresenter.checkBeforeSpecialCircle()
    }

    override fun getAnchorByUserId(data: AnchorStateRes) {
        // Anchor states: 4 opens a blank application, 2 the under-review screen, 3 the application
        // prefilled with anchorDTO, 1 the live-streaming screen, and 5 a real-name prompt; any
        // other value does nothing.
        when (data.type) {
            4 -> {
                AnchorApplyForActivity.show(this)
            }

            2 -> {
                startActivity<AnchorUnderReviewActivity>()
            }

            3 -> {
                //跳转到主播申请页并带上主播信息
                AnchorApplyForActivity.show(this, data.anchorDTO)
            }

            1 -> {
                startActivity<MyLiveStreamingActivity>()
            }

            5 -> {
                //未实名认证
                CommonStringDialog.newInstance(
                    hintContent = "当前账号未实名认证，请前往认证",
                    onClickListener = object : CommonStringDialog.OnClickListener {
                        override fun onConfirmClickListener() {
                            startActivity<RealNameAuthenticationActivity>()
                        }

                        // Cancelling only closes the dialog.
                        override fun onCancelClickListener() {}
                    },
                    title = "实名认证",
                    confirmStr = "去认证"
                )
                    .show(supportFragmentManager, "CommonStringDialog")
            }
        }
    }

    override fun checkBeforeSpecialCircle(stateCode: Int?) {
        // Codes 706 to 710 each get their own branch; null or any other code falls to the else
        // branch and opens the expert-circle application.
        when (stateCode) {

            //如果未实名认证
            706 -> {
                CommonStringDialog.newInstance(
                    hintContent = "当前账号未实名认证，请前往认证",
                    onClickListener = object : CommonStringDialog.OnClickListener {
                        override fun onConfirmClickListener() {
                            startActivity<RealNameAuthenticationActivity>()
                        }

                        override fun onCancelClickListener() {}
                    },
                    title = "实名认证",
                    confirmStr = "去认证"
                )
                    .show(supportFragmentManager, "CommonStringDialog")
            }

            //去申请圈主
            708 -> {
                this.startActivity<ApplyForCircleOwnerActivity>()
            }

            707 -> {
                //跳转到审核中页面
                CircleOwnerUnderReviewActivity.show(
                    this,
                    reviewType = 1
                )
            }

            709 -> {
                //跳转到审核中页面
                CircleOwnerUnderReviewActivity.show(
                    this,
                    reviewType = 2
                )
            }

            //专家圈子数量已达上限
            710 -> {
                // At the limit only a toast is shown and no screen opens.
                ToastUtils.show("您已达到专家圈子数量上限，无法继续创建")
            }

            else -> {
                //其余情况去申请专家页
                this.startActivity<ApplyForSpecialCircleActivity>()
            }
        }
    }
}
