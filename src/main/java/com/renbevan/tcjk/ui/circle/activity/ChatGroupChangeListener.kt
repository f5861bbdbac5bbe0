/*
 * Closes an open ChatMessageActivity when the chat SDK reports that the user was removed from the
 * group on screen, or that the group was destroyed. Both handlers wait two seconds on an RxJava
 * timer, which runs on RxJava's computation scheduler. They then move to the main thread and bind
 * to the activity's lifecycle, so the subscription is disposed along with the activity. Each
 * handler checks the event's group id against activity.imUserOrGroupId before acting. Every other
 * callback is empty, so those events leave this screen unchanged.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.chat.EMMucSharedFile
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

internal class ChatGroupChangeListener(private val activity: ChatMessageActivity) :
    EMGroupChangeListener {
    override fun onInvitationReceived(groupId: String, groupName: String, inviter: String, reason: String) {

    }

    override fun onRequestToJoinReceived(groupId: String, groupName: String, applicant: String, reason: String) {

    }

    override fun onRequestToJoinAccepted(groupId: String, groupName: String, accepter: String) {

    }

    override fun onRequestToJoinDeclined(groupId: String, groupName: String, decliner: String, reason: String) {

    }

    override fun onInvitationAccepted(groupId: String, invitee: String, reason: String) {

    }

    override fun onInvitationDeclined(groupId: String, invitee: String, reason: String) {

    }

    override fun onUserRemoved(groupId: String, groupName: String) {
        // The subscription is stored in activity.mRemoveObservable, so the activity can reach it
        // after this handler returns.
        activity.mRemoveObservable = Observable.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe {
                // Events for any other group are ignored. For example, a removal from group B
                // while this screen shows group A keeps the screen open.
                if (activity.imUserOrGroupId == groupId) {
                    // Reset the stored notice-read flag for this user and group
                    SPUtils.getInstance().put("is_read_notice_" + (BaseApplication.getContext() as HealthApplication).mUserInfoRes.userId + "_" + activity.imUserOrGroupId, "")
                    // The activity may already be finishing when the two-second delay ends, for
                    // example if the user left in the meantime, so finish is only called when it
                    // is not.
                    if (!activity.isFinishing)
                        activity.finish()
                }
            }
    }

    override fun onGroupDestroyed(groupId: String, groupName: String) {
        // Unlike onUserRemoved, this subscription is not kept on the activity. This handler also
        // shows a long toast instead of resetting the stored notice flag.
        Observable.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe {
                // As in onUserRemoved, only the group this screen shows gets the toast and the
                // close.
                if (activity.imUserOrGroupId == groupId) {
                    Toast.makeText(activity, R.string.the_current_group_destroyed, Toast.LENGTH_LONG).show()
                    if (!activity.isFinishing)
                        activity.finish()
                }
            }
    }

    override fun onAutoAcceptInvitationFromGroup(groupId: String, inviter: String, inviteMessage: String) {

    }

    override fun onMuteListAdded(groupId: String, mutes: MutableList<String>, muteExpire: Long) {

    }

    override fun onMuteListRemoved(groupId: String, mutes: MutableList<String>) {

    }

    override fun onWhiteListAdded(groupId: String?, whitelist: MutableList<String>?) {

    }

    override fun onWhiteListRemoved(groupId: String?, whitelist: MutableList<String>?) {

    }

    override fun onAllMemberMuteStateChanged(groupId: String?, isMuted: Boolean) {

    }

    override fun onAdminAdded(groupId: String, administrator: String) {

    }

    override fun onAdminRemoved(groupId: String, administrator: String) {

    }

    override fun onOwnerChanged(groupId: String, newOwner: String, oldOwner: String) {

    }

    override fun onMemberJoined(groupId: String, member: String) {

    }

    override fun onMemberExited(groupId: String, member: String) {

    }

    override fun onAnnouncementChanged(groupId: String, announcement: String) {

    }

    override fun onSharedFileAdded(groupId: String, sharedFile: EMMucSharedFile) {

    }

    override fun onSharedFileDeleted(groupId: String, fileId: String) {

    }
}
