/*
 * Listens for Hyphenate group events while an ExpertChatActivity is open. Only onUserRemoved and
 * onGroupDestroyed act. Each waits two seconds and then switches to the main thread. If the
 * affected group is the one being chatted in, it shows a toast and closes the activity. The other
 * callbacks have empty bodies. Each delayed timer is bound to the activity lifecycle, so it is
 * dropped if the activity ends before it fires.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.widget.Toast

import com.hyphenate.EMGroupChangeListener
import com.hyphenate.chat.EMMucSharedFile
import com.renbevan.tcjk.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Description 群监听事件
 *
 */
internal class GroupChangeListener(private val activity: ExpertChatActivity) : EMGroupChangeListener {
    /**
     * The interface requires this and every following override, and an empty body means the event
     * is ignored.
     */
    override fun onInvitationReceived(
        groupId: String,
        groupName: String,
        inviter: String,
        reason: String
    ) {
    }

    override fun onUserRemoved(groupId: String, groupName: String) {
        // Delay, then main thread, then lifecycle binding. Toast and finish run on the UI thread,
        // and bindToLifecycle stops the timer from touching a destroyed activity.
        Observable.timer(2000,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose<Long>(activity.bindToLifecycle())
                .subscribe {
                    // 如果当前的群被踢出，则退出聊天页面
                    if(activity.imUserOrGroupId == groupId){
                        // The toast appears only when the removed group matches the open chat.
                        // Removal from any other group has no visible effect.
                        Toast.makeText(activity, R.string.you_are_group, Toast.LENGTH_LONG).show()
                        // This guards against finishing an activity that is already closing, for
                        // example when both removal and destruction arrive for the same group.
                        if (!activity.isFinishing) {
                            activity.finish()
                        }
                    }
                }
    }

    /**
     * This follows the same delayed, lifecycle-bound path as onUserRemoved and differs only in the
     * message shown.
     */
    override fun onGroupDestroyed(groupId: String, groupName: String) {
        // 群被解散，比如群主已经将群解散
        Observable.timer(2000,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose<Long>(activity.bindToLifecycle())
                .subscribe {
                    // 如果当前的群被解散，则退出聊天页面
                    if(activity.imUserOrGroupId == groupId){
                        Toast.makeText(activity, R.string.the_current_group_destroyed, Toast.LENGTH_LONG).show()
                        if (!activity.isFinishing) {
                            activity.finish()
                        }
                    }
                }
    }

    override fun onMemberJoined(groupId: String, member: String) {

    }

    override fun onMemberExited(groupId: String, member: String) {
    }

    override fun onMuteListAdded(groupId: String, mutes: MutableList<String>, muteExpire: Long) {
    }

    override fun onMuteListRemoved(groupId: String, mutes: MutableList<String>) {
    }

    override fun onAnnouncementChanged(groupId: String, announcement: String) {
    }

    override fun onSharedFileAdded(groupId: String, sharedFile: EMMucSharedFile) {
    }

    override fun onSharedFileDeleted(groupId: String, fileId: String) {
    }

    override fun onOwnerChanged(groupId: String, newOwner: String, oldOwner: String) {
    }

    override fun onAdminAdded(groupId: String, administrator: String) {
    }

    override fun onAdminRemoved(groupId: String, administrator: String) {
    }

    /**
     * Unlike most callbacks here, groupId is nullable in this one and in the two white-list
     * callbacks, but nothing reads it.
     */
    override fun onAllMemberMuteStateChanged(groupId: String?, isMuted: Boolean) {
    }

    override fun onInvitationAccepted(groupId: String, invitee: String, reason: String) {
    }

    override fun onInvitationDeclined(groupId: String, invitee: String, reason: String) {
    }

    override fun onAutoAcceptInvitationFromGroup(
        groupId: String,
        inviter: String,
        inviteMessage: String
    ) {
    }

    override fun onRequestToJoinReceived(
        groupId: String,
        groupName: String,
        applicant: String,
        reason: String
    ) {
    }

    override fun onRequestToJoinAccepted(
        groupId: String,
        groupName: String,
        accepter: String
    ) {
    }

    override fun onRequestToJoinDeclined(
        groupId: String,
        groupName: String,
        decliner: String,
        reason: String
    ) {
    }

    override fun onWhiteListAdded(groupId: String?, whitelist: MutableList<String>?) {
    }

    override fun onWhiteListRemoved(groupId: String?, whitelist: MutableList<String>?) {
    }
}
