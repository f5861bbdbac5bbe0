/*
 * Reacts to the two actions of the IM user hint dialog. Both read the activity's current
 * imUserOrGroupId: one splits it to open the friend detail page, and the other passes it whole to
 * the complaint page.
 */
package com.renbevan.tcjk.ui.expert.activity

import com.renbevan.tcjk.ui.circle.activity.ComplaintFriendActivity
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.dialog.ImUserHintDialog

/**
 * Description IM用户详情监听
 *
 */
internal class FriendHintListener(private val activity: ExpertChatActivity) : ImUserHintDialog.FriendHintClickListener {
    //进入个人界面
    override fun onPersonPage() {
        // The id is split at two characters from the end. For example, "abc12" gives user ID "abc"
        // and name "12". An id shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        var imUserID="${activity.imUserOrGroupId.substring(0,activity.imUserOrGroupId.length-2)}"
        var imUserName="${activity.imUserOrGroupId.substring(activity.imUserOrGroupId.length-2,activity.imUserOrGroupId.length)}"
        FriendDetailActivity.show(activity,imUserID,456,imUserName)}
    override fun onClickComplaint() {
        // The complaint page gets the unsplit id.
        ComplaintFriendActivity.show(activity,activity.imUserOrGroupId)}
}
