/*
 * Shows the anchor's avatar, nickname, title and health number before a broadcast, and passes taps
 * on its buttons to an OnActionListener. newInstance packs a LiveStreamingEntity into the
 * arguments and sets the listener. onCreate reads the entity back so that initView can bind it.
 * Switching the camera and preparing the push are left to the listener, while closing simply
 * finishes the host activity.
 */
package com.renbevan.tcjk.ui.liveStreaming.fragment

import android.os.Bundle
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.liveStreaming.view.OnActionListener
import kotlinx.android.synthetic.main.fragment_live_anchor_pre.*

/**
 * @description: 直播准备页面，可切换摄像头，显示主播信息
 */
class LiveAnchorPreFragment : BaseFragment() {

    // Read from the arguments in onCreate; when it is null, initView leaves the info views as the
    // layout defines them.
    private var liveStreamingEntity: LiveStreamingEntity? = null

    // Set by newInstance; when it is null, the toggle and push buttons do nothing.
    var actionListener: OnActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveStreamingEntity = arguments?.getParcelable(KEY_LIVE_STREAM)
    }

    override fun initView() {
        liveStreamingEntity?.run {
            iv_avatar.loadHeadPortrait(userHeadImg)
            tv_nickname.text = username
            tv_title.text = title
            tv_health_num.text = healthNumber
        }
        btn_toggle.singleClick {
            actionListener?.switchCamera()
        }

        btn_close.singleClick {
            activity?.finish()
        }

        btn_push.singleClick {
            actionListener?.onPushPrepare()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_live_anchor_pre
    }

    companion object {
        private const val KEY_CHAT_ROOM_RES = "KEY_CHAT_ROOM_RES"
        private const val KEY_LIVE_STREAM = "KEY_LIVE_STREAM"

        fun newInstance(chatRoomRes: ChatRoomRes,
                        liveStreamingEntity: LiveStreamingEntity?,
                        actionListener: OnActionListener?
        ): LiveAnchorPreFragment {
            return LiveAnchorPreFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CHAT_ROOM_RES, chatRoomRes)
                    putParcelable(KEY_LIVE_STREAM, liveStreamingEntity)
                }
                this.actionListener = actionListener
            }
        }
    }
}
