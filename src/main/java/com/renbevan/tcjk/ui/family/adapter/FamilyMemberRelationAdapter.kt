/*
 * Shows family members in a RecyclerView, each row with an avatar, display name, profile
 * completeness, a guardian badge and an optional remind button. Guardian status comes from
 * scanning the whole list for the first member flagged isGuardian and comparing its userId with
 * the logged-in user held by the application object. Tapping a row opens the member's detail
 * screen with that guardian check, and the remind button opens the reminder screen.
 */
package com.renbevan.tcjk.ui.family.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.family.activity.RemindFamilyMemberActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent

class FamilyMemberRelationAdapter(
    private val familyId: String,
    private val activity: Activity,
    private val familyMemberLists: ArrayList<FamilyMemberShipItem>,
    private var isMedicineBoxExisted: Boolean
) :
    RecyclerView.Adapter<FamilyMemberRelationAdapter.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        // Reset first because rows are recycled; the button is only shown again below when the
        // member is remindable and the current user is the guardian.
        holder.remindAccount.visibility = View.GONE
        val familyMemberShipItem = familyMemberLists[position]
        if (familyMemberShipItem.isGuardian) {
            holder.tvGuard.visibility = View.VISIBLE
        } else {
            holder.tvGuard.visibility = View.GONE
        }
        // Falls back to a bundled asset avatar when the URL is null or empty.
        if (familyMemberShipItem.avatar.isNullOrEmpty()) {
            holder.userProfile.loadImageUrl("file:///android_asset/pic/default_avatar.png")
        } else {
            holder.userProfile.loadAliHeadPortrait(familyMemberShipItem.avatar)
        }

        // Uses the relationship label when the member has no name.
        holder.nickName.text = familyMemberShipItem.name ?: familyMemberShipItem.familyRelationship
        // A percent sign is appended after the string resource is formatted with the completion
        // value.
        holder.fileIntegrity.text =
            activity.getString(R.string.file_integrity, familyMemberShipItem.informationCompleteStatus) + "%"

        if (familyMemberShipItem.isRemind) {
            if (familyMemberLists.any { it.isGuardian }) {
                // Only the first guardian in list order is compared.
                val userId = familyMemberLists.filter { it.isGuardian }[0].userId
                if (userId == (activity.application as HealthApplication).mUserInfoRes?.userId) {
                    holder.remindAccount.visibility = View.VISIBLE
                } else {
                    holder.remindAccount.visibility = View.GONE
                }
            }

            // The listener is attached only for remindable members; a recycled row keeps its
            // earlier listener, but the button stays hidden for non-remindable members because of
            // the reset above.
            holder.remindAccount.setOnClickListener {
                MobclickAgent.onEvent(activity, "family_notice_open_count")
                ZGEvent.track(activity, ZGEvent.family_bind_click_event)
                RemindFamilyMemberActivity.show(
                    activity,
                    familyMemberShipItem.familyRelationship ?: "",
                    familyMemberShipItem.id,
                    familyMemberShipItem.tel?:""
                )
            }
        }

        holder.itemView.setOnClickListener {
            ZGEvent.track(activity, ZGEvent.family_number_click_event)

            // Members with neither an avatar nor a name count as incomplete, and the tap ends with
            // a toast.
            if (familyMemberShipItem.avatar.isNullOrEmpty() && familyMemberShipItem.name.isNullOrEmpty()) {
                ToastUtils.show("该成员未完善资料")
                return@setOnClickListener
            }

            // With no guardian in the list, the current user is treated as guardian and the detail
            // screen receives true.
            val sIsCurrentGuardian = if (familyMemberLists.any { it.isGuardian }) {
                familyMemberLists.filter { it.isGuardian }[0].userId == (activity.application as HealthApplication).mUserInfoRes.userId
            } else {
                true
            }

            PersonalDetailActivity.show(familyId,activity,familyMemberShipItem.id,familyMemberShipItem.userId.toLong(),sIsCurrentGuardian,
            familyMemberShipItem.isRemind,familyMemberShipItem.birthDay)
        }
    }

    override fun getItemCount(): Int {
        return familyMemberLists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_family_member, parent, false)
        return MemberShipViewHolder(view)
    }

    /**
     * Looks up the row's child views once per inflated layout so that binding does not repeat the
     * lookups.
     */
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var userProfile: ImageView = view.findViewById(R.id.userProfile)
        var nickName: TextView = view.findViewById(R.id.nickname)
        var fileIntegrity: TextView = view.findViewById(R.id.file_integrity)
        var remindAccount: TextView = view.findViewById(R.id.remind_account)
        var tvGuard: View = view.findViewById(R.id.isGuardian)
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
    }
}
