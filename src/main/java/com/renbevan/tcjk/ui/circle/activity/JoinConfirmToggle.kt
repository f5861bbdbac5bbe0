/*
 * Toggles whether joining this circle needs approval, using the activity's mIsJoinConfim flag as
 * the current state. Switching it off first asks for confirmation in a dialog; switching it on
 * happens at once. Each branch sets the flag, changes the switch icon and sends the group id
 * (empty if null) with "2" when off or "1" when on.
 */
package com.renbevan.tcjk.ui.circle.activity

import androidx.appcompat.widget.AppCompatImageView
import com.renbevan.provider.data.healthy.request.SetJoinConfimReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog

private class JoinConfirmToggle(private val activity: CircleDetailNewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.mIsJoinConfim) {
            HealthBaseDialog.newInstance(
                "",
                "关闭圈子加入确认后，新申请的圈子用户将不需经过你的同意", false, onClick = {
                    activity.mIsJoinConfim = false
                    activity.findViewById<AppCompatImageView>(R.id.ivIsConfirmJoin).setImageResource(R.mipmap.ic_switch_defaults)
                    activity.mPresenter.setJoinConfirm(
                        SetJoinConfimReq(
                            activity.groupId ?: "",
                            "2"
                        )
                    )
                }
            ).show(activity.supportFragmentManager, "medicine")
        } else {
            // The flag and icon change before the presenter request is sent, so the switch shows
            // the new state without waiting for a reply.
            activity.mIsJoinConfim = true
            activity.findViewById<AppCompatImageView>(R.id.ivIsConfirmJoin).setImageResource(R.mipmap.ic_switch_press)
            activity.mPresenter.setJoinConfirm(
                SetJoinConfimReq(
                    activity.groupId ?: "",
                    "1"
                )
            )
        }
    }
}
