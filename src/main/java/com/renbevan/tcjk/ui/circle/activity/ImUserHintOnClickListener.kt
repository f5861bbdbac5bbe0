/*
 * Opens a hint dialog on click and routes its two choices, viewing the other user's page or filing
 * a complaint, both keyed by the activity's imUserOrGroupId.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.view.View
import com.renbevan.tcjk.ui.dialog.ImUserHintDialog

class ImUserHintOnClickListener(private val activity: ChatMessageActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        ImUserHintDialog.newInstance(object : ImUserHintDialog.FriendHintClickListener {
            override fun onPersonPage() {
                // The last two characters become the user type and the rest the user id. For
                // example, "abc12" gives id "abc" and type "12". An id shorter than two characters
                // makes substring throw.
                val userId =
                    activity.imUserOrGroupId.substring(0, activity.imUserOrGroupId.length - 2)
                val userType =
                    activity.imUserOrGroupId.substring(activity.imUserOrGroupId.length - 2)
                FriendDetailActivity.show(activity, userId, 456, userType)
            }

            override fun onClickComplaint() {
                ComplaintFriendActivity.show(activity, activity.imUserOrGroupId)
            }
        }).show(activity.supportFragmentManager, "permissonHint")
    }
}
