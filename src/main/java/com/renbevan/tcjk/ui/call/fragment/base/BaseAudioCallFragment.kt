/*
 * Audio call base fragment that leaves view setup, call-over and friend-invite handling as empty
 * no-ops.
 */
package com.renbevan.tcjk.ui.call.fragment.base

import com.renbevan.provider.data.healthy.response.MyFriendItem

abstract class BaseAudioCallFragment : BaseCallFragment() {
    override fun initView() {
    }

    override fun onCallOver(time: Int) {
    }

    override fun onInviteFriend(friend: MyFriendItem) {
    }

}
