/*
 * Base for video call fragments, where only friend invitation has behavior. On invite, the invite
 * button area is hidden and the third-party slot is shown with the friend's avatar and name. A
 * call push is then sent through the presenter, carrying both users' identities, the conference id
 * and a millisecond timestamp.
 */
package com.renbevan.tcjk.ui.call.fragment.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.layout_fragment_call_video.*

abstract class BaseVideoCallFragment : BaseCallFragment() {


    override fun initView() {
    }

    override fun onCallOver(time: Int) {
    }

    override fun onInviteFriend(friend: MyFriendItem) {
        invite_layout.visibility = View.INVISIBLE
        third_invite_layout.visibility = View.VISIBLE
        third_layout.visibility = View.VISIBLE

        val img = third_layout.findViewById<ImageView>(R.id.third_icon)
        val tv = third_layout.findViewById<TextView>(R.id.third_name)

        // Glide is bound to this fragment, so the avatar load follows the fragment's lifecycle.
        Glide.with(this).load(friend.headImgUrl).into(img)
        tv.text = friend.userName

        // The cast requires the running application to be a HealthApplication.
        val userInfo = (BaseApplication.getContext() as HealthApplication).mUserInfoRes
        val nowTime = System.currentTimeMillis()
        // Needs an attached activity, because activity!! throws otherwise. A friend with no IM id
        // is sent as an empty string.
        mPresenter.jpushCall(
            activity!!,
            JPushCallReq(
                userInfo.userId + "ca",
                friend.imUserId ?: "",
                userInfo.headImgUrl,
                userInfo.realName,
                friend.headImgUrl,
                friend.userName,
                getConfId(), "1", nowTime.toString(), "CALL_FRIEND_VIDEO",
                callType = "1"
            )
        )
    }

}
