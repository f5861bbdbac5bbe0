/*
 * Shows a waiting screen for a friend call whose only action is cancel. Tapping it posts
 * EventCall("cancle", 0) on the default EventBus, and the subscriber to that event handles the
 * call teardown.
 */
package com.renbevan.tcjk.ui.call.fragment.friend

import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.fragment.BaseLazyFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.event.EventCall
import kotlinx.android.synthetic.main.layout_fragment_friend_connect.view.*
import org.greenrobot.eventbus.EventBus

class FriendConnectFragment : BaseLazyFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.btn_cancle.singleClick {
            // Subscribers must compare against this exact spelling, "cancle", to act on the
            // cancel.
            EventBus.getDefault().post(EventCall("cancle",0))
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_friend_connect
    }
}
