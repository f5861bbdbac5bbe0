/*
 * An RxJava Action that tells the user the circle's service period has ended. The dialog is built
 * only while activity.mExpireDialog is null and is then cached there, so later runs reuse the same
 * instance. One of its callbacks clears the group conversation's local messages and posts
 * NotifiQuitEvent for the group. The other opens CircleRenewActivity for the group.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import io.reactivex.functions.Action
import org.greenrobot.eventbus.EventBus

internal class ExpireCheckAction(private val activity: ChatMessageActivity) : Action {
    override fun run() {
        // Build the expiry dialog once, then show it whenever it is not already visible
        if (activity.mExpireDialog == null) {
            activity.mExpireDialog = HealthBaseDialog.newInstance("服务到期提示",
                "您购买的“${activity.getCircleDetailRes()?.groupName}”圈子已到服务期限，无法再次进入圈子，请立即续费",
                true,
                "立即续费",
                "取消",
                {
                    val conversation = EMClient.getInstance().chatManager()
                        .getConversation(activity.imUserOrGroupId, EMConversation.EMConversationType.GroupChat)
                    // The safe call skips clearing when the SDK returns no conversation for this
                    // id.
                    conversation?.clearAllMessages()
                    EventBus.getDefault().post(NotifiQuitEvent(activity.imUserOrGroupId))
                }, false, false,
                {
                    CircleRenewActivity.show(activity, activity.imUserOrGroupId ?: "")
                })
        }
        // The check is true only when the cached dialog exists and is hidden, so repeated runs do
        // not add a second copy under the "reNew" tag.
        if (activity.mExpireDialog?.isVisible == false) {
            activity.mExpireDialog?.show(activity.supportFragmentManager, "reNew")
        }
    }

}
